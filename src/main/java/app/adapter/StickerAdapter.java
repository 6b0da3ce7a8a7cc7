/*
 * Shows stickers given as drawable resource ids. Glide loads each into its cell using the host
 * StickerPanel's activity. A tap on a sticker calls the panel's onStickerSelected with its
 * position. onCreateViewHolder always builds a StickerViewHolder, so the cast in onBindViewHolder
 * holds.
 */
package app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import editor.StickerPanel;

import com.bumptech.glide.Glide;
import com.ellador.coffeecupphotomaker.R;

import java.util.ArrayList;

/**
 * Sticker Adapter class
 */
public class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    ArrayList<Integer> stickerIds;
    private StickerPanel host;

    public StickerAdapter(StickerPanel host, ArrayList<Integer> stickerIds) {
        this.host = host;
        this.stickerIds = stickerIds;
    }

    @Override
    public int getItemCount() {
        // One cell per id; the list is stored by reference from the constructor.
        return stickerIds.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        StickerViewHolder svh = (StickerViewHolder) holder;
        // The element is an Integer, which Glide's load treats as a resource id rather than a URL
        // or path.
        Glide.with(host.getActivity()).load(stickerIds.get(position)).into(svh.imageView);
        svh.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback passes the list index, not the resource id, so the panel must read
                // the id from the same list.
                host.onStickerSelected(position);
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_sticker_item, parent, false);
        vh = new StickerViewHolder(view);
        return vh;
    }

    public class StickerViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public StickerViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.img);
        }

    }
}
