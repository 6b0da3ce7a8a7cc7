/*
 * Lists the images of one folder in a grid, newest modified first, and hands the chosen image's
 * path, date taken and size to the hosting activity. The folder id comes from the "bucket"
 * argument, which SelectPictureActivity.showBucket sets before adding this fragment.
 */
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

import com.ellador.coffeecupphotomaker.R;

import java.util.ArrayList;
import java.util.List;

public class ImageFragment extends Fragment {
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.gallery, null);
        // The projection's order fixes the indexes read below: 0 is the file path, 1 the display
        // name, 2 the date taken and 3 the size.
        Cursor query = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_data", "_display_name", "datetaken", "_size"},
                "bucket_id = ?", new String[]{String.valueOf(getArguments().getInt("bucket"))},
                "date_modified DESC");
        // The capacity is the row count, or zero when no cursor came back; in that case the grid
        // is simply empty.
        final List<ImageItem> images = new ArrayList<>(query != null ? query.getCount() : 0);
        if (query != null) {
            if (query.moveToFirst()) {
                while (!query.isAfterLast()) {
                    images.add(new ImageItem(query.getString(1), query.getString(0), query.getString(2),
                            query.getLong(3)));
                    query.moveToNext();
                }
            }
            query.close();
        }
        GridView gridView = view.findViewById(R.id.grid);
        gridView.setAdapter(new ThumbnailAdapter(getActivity(), images));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // The position indexes images directly, because the adapter shows the list in the same
            // order; the cast assumes SelectPictureActivity hosts this fragment.
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                ((SelectPictureActivity) getActivity()).onPictureSelected(images.get(position).path,
                        images.get(position).dateTaken, images.get(position).size);
            }
        });
        return view;
    }
}
