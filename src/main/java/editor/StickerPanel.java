/*
 * Gives StickerAdapter the drawable ids and, for each tapped position, adds a new ImageView of
 * that drawable to the canvasLayout of EditImageActivity. Every tap adds another sticker, and none
 * is removed here. Each sticker has its own MultiTouchListener, which moves and scales it through
 * its translation and scale, so the saved canvas shows it where the user left it.
 */
package editor;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.adapter.StickerAdapter;

import com.ellador.coffeecupphotomaker.R;
import com.ellador.coffeecupphotomaker.editimage.EditImageActivity;
import com.ellador.coffeecupphotomaker.editimage.multitouch.MultiTouchListener;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The stickers in a horizontal list; a tap puts one on the edit screen's canvas, where it can be
 * moved.
 */
public class StickerPanel extends Fragment {

    /**
     * Positions from the adapter index this list; any position outside 0 to 1 makes get throw.
     */
    private final ArrayList<Integer> stickerIds = new ArrayList<>(
            Arrays.asList(R.drawable.sticker_heart, R.drawable.sticker_star));

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(getActivity());
        list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(new StickerAdapter(this, stickerIds));
        return list;
    }

    /**
     * The sticker starts in the canvas's centre at a quarter of its width.
     */
    public void onStickerSelected(int position) {
        FrameLayout canvas = ((EditImageActivity) getActivity()).canvasLayout;
        ImageView sticker = new ImageView(getActivity());
        sticker.setImageResource(stickerIds.get(position));
        // One listener per sticker, since each listener keeps its own last touch point and finger
        // span.
        sticker.setOnTouchListener(new MultiTouchListener());
        // Integer division: a 1080-pixel canvas gives 270-pixel stickers.
        int size = canvas.getWidth() / 4;
        canvas.addView(sticker, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
    }
}
