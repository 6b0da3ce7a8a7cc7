/*
 * Robolectric tests of the editor, in native graphics mode so bitmaps and canvases draw real
 * pixels. Before each test a picture is put in FrameListClass.trimmedBitmap, the static hand-off
 * from the frame screen, and then the editor is built. The tests tap items in the filter, sticker
 * and colour panels, save through the menu and decode the saved JPEG. They check pixels at the
 * centre, where the picture is, and near a corner, where only the background shows.
 */
package com.ellador.coffeecupphotomaker.editimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.ellador.coffeecupphotomaker.R;
import com.ellador.coffeecupphotomaker.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditImageActivityTest {
    private static final int ORANGE = Color.rgb(255, 152, 0);
    private EditImageActivity activity;

    /** As FrameListClass hands it on: an orange square in the middle, transparent around it. */
    @Before
    public void start() throws Exception {
        // A 100 by 100 transparent bitmap with an orange 50 by 50 square from 25 to 74 on each
        // axis; it is set before the activity is built.
        Bitmap trimmed = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        trimmed.eraseColor(Color.TRANSPARENT);
        for (int x = 25; x < 75; x++) {
            for (int y = 25; y < 75; y++) {
                trimmed.setPixel(x, y, ORANGE);
            }
        }
        FrameListClass.trimmedBitmap = trimmed;
        activity = Robolectric.buildActivity(EditImageActivity.class).setup().get();
        TestSupport.waitFor(() -> false, 100);
    }

    /**
     * Each panel is a fragment whose root view is a RecyclerView, looked up by its container id.
     */
    private RecyclerView panel(int id) {
        return (RecyclerView) activity.getSupportFragmentManager().findFragmentById(id).getView();
    }

    private void tap(int panelId, int position, int viewId) throws Exception {
        // position is a child index among the laid-out rows, not an adapter position, so it only
        // reaches rows that are on screen.
        panel(panelId).getChildAt(position).findViewById(viewId).performClick();
        TestSupport.waitFor(() -> false, 50);
    }

    /**
     * Saves through the menu item and decodes the file named by the started intent's extra_output.
     */
    private Bitmap save() {
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_save));
        Intent share = shadowOf(activity).getNextStartedActivity();
        return BitmapFactory.decodeFile(share.getStringExtra("extra_output"));
    }

    /**
     * Checks blue, green and red at shifts 0, 8 and 16, each within 12 to allow for JPEG loss;
     * alpha is not compared. For example, expected ORANGE against an actual red of 249 differs by
     * 6 and passes.
     */
    private static void assertColor(int expected, int actual) {
        for (int shift = 0; shift <= 16; shift += 8) {
            assertEquals(Integer.toHexString(actual), (expected >> shift) & 0xFF, (actual >> shift) & 0xFF, 12);
        }
    }

    @Test
    public void saveWritesAJpegIntoTheAlbumAndOpensTheShareScreen() throws Exception {
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_save));
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(LastActivityClass.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getStringExtra("extra_output"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name)),
                saved.getParentFile());
        assertTrue(saved.getName().endsWith(".jpg"));
        Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
        int side = activity.canvasLayout.getWidth();
        assertEquals(side, picture.getWidth());
        assertColor(ORANGE, picture.getPixel(side / 2, side / 2));
        // Transparent parts of the picture come out white, so a corner pixel shows the background.
        assertColor(Color.WHITE, picture.getPixel(2, 2));
    }

    @Test
    public void aFilterRecoloursThePictureAndTheFirstLeavesIt() throws Exception {
        tap(R.id.filter_panel, 1, R.id.filter_image);
        int grey = save().getPixel(activity.canvasLayout.getWidth() / 2, activity.canvasLayout.getWidth() / 2);
        // Orange has red 255 and blue 0, so red and blue within 4 of each other shows that the
        // filter at position 1 has recoloured it; position 0 then brings the orange back.
        assertEquals(Color.red(grey), Color.blue(grey), 4);
        tap(R.id.filter_panel, 0, R.id.filter_image);
        assertColor(ORANGE, save().getPixel(activity.canvasLayout.getWidth() / 2, activity.canvasLayout.getWidth() / 2));
    }

    @Test
    public void aStickerAppearsOnTheSavedPicture() throws Exception {
        tap(R.id.sticker_panel, 0, R.id.img);
        int side = activity.canvasLayout.getWidth();
        assertColor(Color.rgb(229, 57, 53), save().getPixel(side / 2, side / 2));
    }

    @Test
    public void aColourFillsTheBackground() throws Exception {
        tap(R.id.color_panel, 2, R.id.color_panel_view);
        // The corner is checked because the picture covers the centre.
        assertColor(Color.RED, save().getPixel(2, 2));
    }

    @Test
    public void aTypedColourAppliesAndABadCodeChangesNothing() throws Exception {
        RecyclerView colours = panel(R.id.color_panel);
        // The last item opens a dialog for a typed colour code. It is scrolled to first because
        // RecyclerView only holds views for bound rows, and findViewHolderForAdapterPosition gives
        // null for any other row.
        int more = colours.getAdapter().getItemCount() - 1;
        colours.scrollToPosition(more);
        TestSupport.waitFor(() -> false, 50);
        View moreView = colours.findViewHolderForAdapterPosition(more).itemView;

        moreView.performClick();
        type("#00FF00");
        assertColor(Color.GREEN, save().getPixel(2, 2));

        moreView.performClick();
        type("#12");
        assertEquals("Not a colour code: #12", ShadowToast.getTextOfLatestToast());
        // After the bad code the background stays green from the previous entry.
        assertColor(Color.GREEN, save().getPixel(2, 2));
    }

    /**
     * Finds the dialog's text field by its type within the dialog window, fills it, and confirms
     * with the positive button.
     */
    private static void type(String code) throws Exception {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TestSupport.find(dialog.getWindow().getDecorView(), EditText.class).setText(code);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> false, 50);
    }
}
