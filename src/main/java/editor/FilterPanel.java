/*
 * Lists the filters through FilterAdapter, which is given this fragment, and applies a tap as a
 * ColorMatrixColorFilter on the pictureView of EditImageActivity, or clears it for position 0. The
 * bitmap itself is not changed here; the filter is drawn with the view, so saving the canvas
 * captures it.
 */
package editor;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.adapter.FilterAdapter;

import com.ellador.coffeecupphotomaker.editimage.EditImageActivity;

/**
 * The filters of R.array.filters in a horizontal list; a tap recolours the edit screen's picture.
 */
public class FilterPanel extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(getActivity());
        list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(new FilterAdapter(this, getActivity()));
        return list;
    }

    /**
     * The first filter leaves the picture as it came; the others are grey, sepia and negative.
     */
    public void onFilterSelected(int position) {
        ((EditImageActivity) getActivity()).pictureView.setColorFilter(
                position == 0 ? null : new ColorMatrixColorFilter(filterMatrix(position)));
    }

    /**
     * Any position other than 1 or 2 falls to the negative matrix.
     */
    private static ColorMatrix filterMatrix(int position) {
        ColorMatrix matrix = new ColorMatrix();
        switch (position) {
            case 1:
                matrix.setSaturation(0);
                break;
            case 2:
                matrix.setSaturation(0);
                ColorMatrix tint = new ColorMatrix();
                // Scales red, green and blue by 1, 0.85 and 0.65, so a grey of 200 becomes 200,
                // 170, 130, a warm brown.
                tint.setScale(1f, 0.85f, 0.65f, 1f);
                matrix.postConcat(tint);
                break;
            default:
                // Each colour channel c becomes 255 - c with alpha kept, so red 255,0,0 turns into
                // cyan 0,255,255.
                matrix.set(new float[]{-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0});
        }
        return matrix;
    }
}
