package com.ellador.coffeecupphotomaker.picchooser;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.ellador.coffeecupphotomaker.R;

import java.util.ArrayList;
import java.util.List;

public class BucketFragment extends Fragment {
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        BucketItem bucketItem = null;
        View view = layoutInflater.inflate(R.layout.gallery, null);
        // Columns by index are 0 path, 1 bucket name and 2 bucket id. Within a bucket the
        // newest-modified row comes first, so it supplies the thumbnail path.
        Cursor query = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_data", "bucket_display_name", "bucket_id"}, null, null,
                "bucket_display_name ASC, date_modified DESC");
        List<BucketItem> buckets = new ArrayList<>();
        if (query != null) {
            if (query.moveToFirst()) {
                // Rows are sorted by bucket name, and the rows of one bucket are counted together
                while (!query.isAfterLast()) {
                    // Grouping compares ids, so two folders with the same display name stay two
                    // items; their rows may interleave, so the item is looked up among all.
                    bucketItem = null;
                    for (BucketItem item : buckets) {
                        if (item.bucketId == query.getInt(2)) {
                            bucketItem = item;
                        }
                    }
                    if (bucketItem == null) {
                        bucketItem = new BucketItem(query.getString(1), query.getString(0), "",
                                query.getInt(2));
                        buckets.add(bucketItem);
                    } else {
                        bucketItem.imageCount++;
                    }
                    query.moveToNext();
                }
            }
            query.close();
        }
        // This branch covers both no images and a null cursor: a short toast is shown and the
        // hosting activity closes.
        if (buckets.isEmpty()) {
            Toast.makeText(getActivity(), R.string.no_images, Toast.LENGTH_SHORT).show();
            getActivity().finish();
        } else {
            GridView gridView = view.findViewById(R.id.grid);
            gridView.setAdapter(new ThumbnailAdapter(getActivity(), buckets));
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                // The position indexes buckets directly, because the adapter shows the list in
                // the same order.
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    ((SelectPictureActivity) getActivity()).showBucket(buckets.get(position).bucketId);
                }
            });
        }
        return view;
    }
}
