/*
 * Shows a row of color swatches followed by one extra "more" cell. getItemViewType returns 1 for
 * swatch positions and 2 for the position just past the last color. onCreateViewHolder and
 * onBindViewHolder both switch on that type to inflate and bind the matching holder. A swatch tap
 * reports its index and color int to ColorListener, and a tap on the trailing cell reports
 * onMoreColorClick. A null listener turns taps into no-ops.
 */
package app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import editor.ColorPanel;

import com.ellador.coffeecupphotomaker.R;

public class ColorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ColorPanel palette;
    private int[] colors;
    private ColorListener listener;

    public ColorAdapter(ColorPanel palette, int[] colors, ColorListener listener) {
        this.palette = palette;
        this.colors = colors;
        this.listener = listener;
    }

    private void bindColorViewHolder(ColorViewHolder viewHolder, final int position) {
        viewHolder.colorView.setBackgroundColor(colors[position]);
        viewHolder.colorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The color is read from the array at click time, not bind time, so an entry
                    // changed in place is reported with its new value.
                    listener.onColorSelected(position, colors[position]);
                }
            }
        });
    }

    private void bindMoreViewHolder(MoreColorViewHolder viewHolder, final int position) {
        viewHolder.moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position here always equals colors.length, for example 8 when there are
                    // eight colors.
                    listener.onMoreColorClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The extra item is the more cell. Eight colors give 9 items, with 0 to 7 as swatches and
        // 8 as more. An empty array still gives one item, the more cell at position 0.
        return colors.length + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the position one past the last color gets type 2. Every swatch index is below
        // colors.length.
        if (colors.length == position) {
            return 2;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The type is recomputed from the position, which matches the type the holder was created
        // for.
        switch (getItemViewType(position)) {
            case 1:
                bindColorViewHolder((ColorViewHolder) holder, position);
                break;
            case 2:
                bindMoreViewHolder((MoreColorViewHolder) holder, position);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder mHolder = null;
        // getItemViewType yields only 1 or 2, so these two cases cover every holder RecyclerView
        // asks for.
        switch (viewType) {
            case 1:
                View view1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_color_panel, parent, false);
                mHolder = new ColorViewHolder(view1);
                break;
            case 2:
                View view2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_color_more_panel,parent,false);
                mHolder = new MoreColorViewHolder(view2);
                break;
        }
        return mHolder;
    }

    public class ColorViewHolder extends RecyclerView.ViewHolder {

        View colorView;

        public ColorViewHolder(View view) {
            super(view);
            colorView = view.findViewById(R.id.color_panel_view);
        }

    }

    public class MoreColorViewHolder extends RecyclerView.ViewHolder {

        View moreView;

        public MoreColorViewHolder(View view) {
            super(view);
            moreView = view.findViewById(R.id.color_panel_more);
        }

    }

    public interface ColorListener {
        public void onColorSelected(int position, int color);

        public void onMoreColorClick(int position);
    }
}
