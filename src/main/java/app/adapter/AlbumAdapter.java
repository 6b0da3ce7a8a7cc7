/*
 * Shows image paths as a grid of square thumbnails that Glide loads, each with a delete icon. A
 * tap on the image reports onAlbumClick with the position, and a tap on the icon reports
 * onAlbumDelete with it. The constructor reads the screen width once into itemSize. Each bind
 * sizes the cell and its image to half of that width, so two cells span the screen.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import common.ScreenUtils;

import com.bumptech.glide.Glide;
import com.ellador.coffeecupphotomaker.R;

import java.util.ArrayList;

public class AlbumAdapter extends RecyclerView.Adapter {

    /**
     * Holds the full screen width in pixels, not the cell size; binds divide it by two.
     */
    int itemSize;
    private ArrayList<String> paths;
    Context context;
    AlbumListener listener;

    public AlbumAdapter(Context context, ArrayList<String> paths, AlbumListener listener) {
        this.paths = paths;
        this.context = context;
        this.listener = listener;
        // Read only here, so a later change in screen width keeps the old cell size until a new
        // adapter is built.
        itemSize = ScreenUtils.getScreenWidth(this.context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createAlbumViewHolder(viewGroup, i);
    }

    public AlbumViewHolder createAlbumViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.album_adapter, viewGroup, false);
        return new AlbumViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindViewHolder((AlbumViewHolder) viewHolder, position);
    }

    public void bindViewHolder(AlbumViewHolder holder, final int position) {
        // Each path string is passed straight to Glide, which resolves and decodes it off the main
        // thread.
        Glide.with(context).load(paths.get(position)).into(holder.logoView);
        holder.logoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onAlbumClick(position);
            }
        });
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the position is reported; removing the path from the list and notifying the
                // adapter are not done here.
                listener.onAlbumDelete(position);
            }
        });
        // For a 1080-pixel-wide screen, each cell is 540 by 540. Integer division means a
        // 1081-pixel screen also gives 540. Layout params are rebuilt on every bind.
        holder.container.setLayoutParams(new LinearLayout.LayoutParams(itemSize / 2, itemSize / 2));
        holder.logoView.setLayoutParams(new RelativeLayout.LayoutParams(itemSize / 2, itemSize / 2));
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    public class AlbumViewHolder extends RecyclerView.ViewHolder {

        ImageView logoView, deleteView;
        RelativeLayout container;

        public AlbumViewHolder(View view) {
            super(view);
            this.logoView = (ImageView) view.findViewById(R.id.imgLogo);
            this.deleteView = (ImageView) view.findViewById(R.id.imgDelete);
            this.container = (RelativeLayout) view.findViewById(R.id.relMain);
        }
    }

    public interface AlbumListener {
        public void onAlbumClick(int position);

        public void onAlbumDelete(int position);
    }
}
