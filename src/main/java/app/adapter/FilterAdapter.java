/*
 * Shows filter previews, each an image and a name. The names come from one string-array resource
 * and the drawable resource names from another, matched by index. Binding looks up each drawable
 * by name at runtime. A tap on the image calls the hosting FilterPanel's onFilterSelected with the
 * position.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import editor.FilterPanel;

import com.ellador.coffeecupphotomaker.R;

/**
 * Filter Adapter class
 */
public class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    String filterDrawables[], filterNames[];
    private FilterPanel host;
    private Context context;

    public FilterAdapter(FilterPanel host, Context context) {
        this.host = host;
        this.context = context;
        // The two arrays are paired by index, so they must list filters in the same order.
        this.filterNames = this.host.getResources().getStringArray(R.array.filters);
        this.filterDrawables = this.host.getResources().getStringArray(R.array.filter_drawable_list);
    }

    @Override
    public int getItemCount() {
        // The count follows the drawable array. If the name array is shorter, binding a position
        // past its end throws ArrayIndexOutOfBoundsException.
        return filterDrawables.length;
    }

    @Override
    public int getItemViewType(int position) {
        // With only one type, onCreateViewHolder always builds a FilterViewHolder and the cast
        // below holds.
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        FilterViewHolder fvh = (FilterViewHolder) holder;
        String name = filterNames[position];
        fvh.nameView.setText(name);
        // A name such as "sepia" is looked up as "drawable/sepia" in the app's package. If no
        // drawable matches, getIdentifier returns 0 and getDrawable then throws
        // Resources.NotFoundException.
        int id = host.getResources().getIdentifier("drawable/" + filterDrawables[position],
                "drawable", context.getPackageName());
        fvh.imageView.setImageDrawable(host.getResources().getDrawable(id));
        // The position is stored as the image's tag as well as being captured by the click
        // listener.
        fvh.imageView.setTag(position);
        fvh.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                host.onFilterSelected(position);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder mHolder = null;
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_item, parent, false);
        mHolder = new FilterViewHolder(view);
        return mHolder;
    }

    public class FilterViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public TextView nameView;

        public FilterViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.filter_image);
            nameView = (TextView) itemView.findViewById(R.id.filter_name);
        }
    }
}
