/*
 * Shows Bitmaps that are already decoded as frame previews, and reports a tap on an image to
 * FrameListener with its position. The bitmaps are set directly on each ImageView without Glide.
 * Every bitmap therefore stays referenced by the list for as long as the adapter holds it.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ellador.coffeecupphotomaker.R;

import java.util.ArrayList;

/**
 * Frame Adapter
 */
public class FrameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    ArrayList<Bitmap> bitmaps;
    FrameListener listener;
    private Context context;

    public FrameAdapter(ArrayList<Bitmap> bitmaps, Context context, FrameListener listener) {
        this.context = context;
        this.bitmaps = bitmaps;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // One cell per bitmap; an empty list shows nothing.
        return bitmaps.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A single type means onCreateViewHolder always builds a FrameViewHolder, so the cast on
        // bind holds.
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        FrameViewHolder fvh = (FrameViewHolder) holder;
        fvh.imageView.setImageBitmap(bitmaps.get(position));
        fvh.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is not null-checked, so the constructor needs a non-null one.
                listener.onFrameClick(position);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder mHolder = null;
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.frame_item, parent, false);
        mHolder = new FrameViewHolder(view);
        return mHolder;
    }

    public class FrameViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;

        public FrameViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.imgFrame);
        }
    }

    public interface FrameListener {
        void onFrameClick(int position);
    }
}
