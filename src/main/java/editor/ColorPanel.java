/*
 * Builds a horizontal colour list from COLORS, with this fragment as the adapter's listener, and
 * applies each pick to the canvasLayout background of EditImageActivity. A typed code goes through
 * the same onColorSelected once it parses. Because the colour sits on the canvas view, saving the
 * canvas includes it. The host must be EditImageActivity, since both paths cast getActivity() to
 * it.
 */
package editor;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import app.adapter.ColorAdapter;

import com.ellador.coffeecupphotomaker.editimage.EditImageActivity;

/**
 * Background colours in a horizontal list, then "more" for a typed colour code; the colour fills
 * the canvas behind the framed picture.
 */
public class ColorPanel extends Fragment implements ColorAdapter.ColorListener {

    /**
     * Eight preset ARGB colour ints, handed to the adapter in this order.
     */
    private static final int[] COLORS = {Color.WHITE, Color.BLACK, Color.RED, Color.YELLOW,
            Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(getActivity());
        list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(new ColorAdapter(this, COLORS, this));
        return list;
    }

    /**
     * The position is unused; the colour int itself sets the background.
     */
    @Override
    public void onColorSelected(int position, int color) {
        ((EditImageActivity) getActivity()).canvasLayout.setBackgroundColor(color);
    }

    /**
     * Asks for a code such as #RRGGBB; one that doesn't parse changes nothing and says so.
     */
    @Override
    public void onMoreColorClick(final int position) {
        // Declared final so the OK handler can read its text later.
        final EditText input = new EditText(getActivity());
        input.setHint("#RRGGBB");
        new AlertDialog.Builder(getActivity())
                .setTitle("Colour code")
                .setView(input)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String code = input.getText().toString().trim();
                        try {
                            // Color.parseColor takes #RRGGBB or #AARRGGBB, so #80FF0000 gives
                            // half-transparent red; bad hex digits throw NumberFormatException, a
                            // subclass of the caught IllegalArgumentException.
                            onColorSelected(position, Color.parseColor(code));
                        } catch (IllegalArgumentException e) {
                            Toast.makeText(getActivity(), "Not a colour code: " + code,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}
