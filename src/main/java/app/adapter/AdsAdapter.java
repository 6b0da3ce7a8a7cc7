/*
 * Shows a list of ad entries in a RecyclerView, each row holding a name and a logo image that
 * Glide loads. A tap on a row goes to the listener as its position. onCreateViewHolder inflates
 * the row, and AdsViewHolder looks up its two views once. onBindViewHolder then fills those views
 * from the list entry at that position. getItemCount caps the rows at six, so entries past index 5
 * are never bound.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import common.AdItem;

import com.bumptech.glide.Glide;
import com.ellador.coffeecupphotomaker.R;

import java.util.ArrayList;

/**
 * Adapter for the ads list, showing at most six entries.
 */
public class AdsAdapter extends RecyclerView.Adapter {

    /**
     * The caller's list is kept by reference, so the caller's later changes to it show here once
     * the adapter is notified.
     */
    private ArrayList<AdItem> ads;
    Context context;
    OnAdClickListener listener;

    public AdsAdapter(Context context, ArrayList<AdItem> ads, OnAdClickListener listener) {
        this.ads = ads;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createAdsViewHolder(viewGroup, i);
    }

    public AdsViewHolder createAdsViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ads_adapter, viewGroup, false);
        return new AdsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because every holder this adapter creates comes from createAdsViewHolder.
        bindViewHolder((AdsViewHolder) viewHolder, position);
    }

    public void bindViewHolder(AdsViewHolder holder, final int position) {
        holder.nameView.setText(ads.get(position).getName());
        Glide.with(context).load(ads.get(position).getLogo()).into(holder.logoView);
        // Each bind sets a new listener, replacing the one from the holder's earlier row. The
        // listener captures the position as it was at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so the constructor must receive a
                // non-null one.
                listener.onAdClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // With 10 ads the count is 6 and only positions 0 to 5 are bound. With 4 ads the count is
        // 4.
        if (ads.size() > 6)
            return 6;
        return ads.size();
    }

    public class AdsViewHolder extends RecyclerView.ViewHolder {

        ImageView logoView;
        TextView nameView;

        public AdsViewHolder(View view) {
            super(view);
            this.logoView = (ImageView) view.findViewById(R.id.imgLogo);
            this.nameView = (TextView) view.findViewById(R.id.txtName);
        }
    }

    public interface OnAdClickListener {
        public void onAdClick(int position);
    }
}
