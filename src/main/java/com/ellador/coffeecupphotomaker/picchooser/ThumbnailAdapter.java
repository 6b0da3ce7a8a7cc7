/*
 * Feeds a grid with thumbnails for either folders or images, choosing the cell layout by the type
 * of the first list item. Folder cells reuse a ViewHolder cached in the view tag and show the
 * folder name with its image count. Image cells are a bare ImageView. Each thumbnail is loaded
 * from its file path through the ImageLoader singleton.
 */
package com.ellador.coffeecupphotomaker.picchooser;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellador.coffeecupphotomaker.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

class ThumbnailAdapter extends BaseAdapter {
    /**
     * Used only for image cells: images are cached in memory only, EXIF orientation is applied,
     * and power-of-two subsampling with RGB_565 pixels cuts bitmap memory.
     */
    private static final DisplayImageOptions displayOptions;
    private final Context      context;
    private final List<? extends ImageItem> items;
    private final LayoutInflater inflater;

    static {
        displayOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(true).cacheInMemory(true)
                .cacheOnDisk(false).considerExifParams(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    public ThumbnailAdapter(Context context, List<? extends ImageItem> list) {
        this.items = list;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int i) {
        return this.items.get(i);
    }

    /**
     * Ids are the item's hashCode. Neither ImageItem nor BucketItem overrides it, so this is each
     * object's identity hash.
     */
    public long getItemId(int i) {
        return this.items.get(i).hashCode();
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        // Each list holds only folders or only images, so the first item decides the cell type.
        // getView runs only for existing positions, so item 0 is present.
        if (this.items.get(0) instanceof BucketItem) {
            ViewHolder viewHolder;
            String label;
            if (view == null) {
                view = this.inflater.inflate(R.layout.bucketitem, null);
                viewHolder = new ViewHolder();
                viewHolder.icon = (ImageView) view.findViewById(R.id.icon);
                viewHolder.text = (TextView) view.findViewById(R.id.text);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            BucketItem bucketItem = (BucketItem) this.items.get(i);
            TextView textView = viewHolder.text;
            // For example, a folder with 5 rows shows "Camera - " followed by the images string
            // formatted with 5, while a folder with one image shows just its name.
            if (bucketItem.imageCount > 1) {
                label = bucketItem.name + " - " + this.context.getString(R.string.images, bucketItem.imageCount);
            } else {
                label = bucketItem.name;
            }
            textView.setText(label);
            // Folder covers load with the loader's default options, not displayOptions.
            ImageLoader.getInstance().displayImage("file://" + bucketItem.path, viewHolder.icon);
            return view;
        }
        if (view == null) {
            // The root of the imageitem layout is cast to ImageView below, so that layout must
            // consist of a single ImageView.
            view = this.inflater.inflate(R.layout.imageitem, null);
        }
        ImageLoader.getInstance().displayImage("file://" + this.items.get(i).path, (ImageView) view, displayOptions);
        return view;
    }

    private static class ViewHolder {
        private ImageView icon;
        private TextView  text;
    }
}
