/*
 * Robolectric tests of the frame screen. start() writes a 64 px orange PNG, passes its path as
 * file_path and waits until the picture and the two frames are loaded. The tests check that a
 * tapped frame is overlaid on the picture, and that save puts the trimmed composition into the
 * static FrameListClass.trimmedBitmap and starts the editor. They also check that touches sent
 * through the window drag and pinch-scale the picture, and that BitmapUtils.decodeFile gives null
 * for a file that is not a picture.
 */
package com.ellador.coffeecupphotomaker.editimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.ellador.coffeecupphotomaker.R;
import com.ellador.coffeecupphotomaker.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.nio.file.Files;

import utils.BitmapUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameListClassTest {
    private static Bitmap bitmapOf(ImageView view) {
        // Gives null for an empty image view; any other drawable is taken to be a BitmapDrawable.
        return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private FrameListClass start() throws Exception {
        File picture = TestSupport.writePng(File.createTempFile("picture", ".png"), 64, Color.rgb(255, 152, 0));
        Intent intent = new Intent().putExtra("file_path", picture.getPath());
        FrameListClass activity = Robolectric.buildActivity(FrameListClass.class, intent).setup().get();
        // Ready means the adapter is set and both frame tiles are laid out; up to 10 s of real
        // time are allowed.
        assertTrue(TestSupport.waitFor(() -> activity.frameAdapter != null
                && activity.frameList.getChildCount() == 2, 10000));
        return activity;
    }

    @Test
    public void showsThePictureAndTheFramesAndATapOverlaysAnother() throws Exception {
        FrameListClass activity = start();
        assertEquals(64, bitmapOf(activity.editImageView).getWidth());
        assertEquals(2, activity.frameBitmaps.size());
        // assertSame checks identity: the overlay must be the very bitmap object held in
        // frameBitmaps, and the first frame is shown before any tap.
        assertSame(activity.frameBitmaps.get(0), bitmapOf(activity.frameImageView));
        activity.frameList.getChildAt(1).findViewById(R.id.imgFrame).performClick();
        assertSame(activity.frameBitmaps.get(1), bitmapOf(activity.frameImageView));
    }

    @Test
    public void saveTrimsTheComposedSquareAndOpensTheEditor() throws Exception {
        FrameListClass activity = start();
        // The square's side is read before saving, to compare with the trimmed result.
        int side = activity.mainFrame.getWidth();
        activity.frameList.getChildAt(1).findViewById(R.id.imgFrame).performClick();
        // Cleared first, so the wait below sees only the bitmap that this save produces.
        FrameListClass.trimmedBitmap = null;
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_save));
        assertTrue(TestSupport.waitFor(() -> FrameListClass.trimmedBitmap != null, 10000));
        // The square frame reaches all four edges: nothing to trim, nothing lost.
        assertEquals(side, FrameListClass.trimmedBitmap.getWidth());
        assertEquals(side, FrameListClass.trimmedBitmap.getHeight());
        assertEquals(EditImageActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Without a frame, only the 64 px picture in the middle stays, whole.
        activity.frameImageView.setImageDrawable(null);
        FrameListClass.trimmedBitmap = null;
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_save));
        assertTrue(TestSupport.waitFor(() -> FrameListClass.trimmedBitmap != null, 10000));
        assertEquals(64, FrameListClass.trimmedBitmap.getWidth());
        assertEquals(64, FrameListClass.trimmedBitmap.getHeight());
        // Compared exactly, with no tolerance, since the result is a bitmap rather than a decoded
        // JPEG; the far corner (63, 63) being orange shows that no edge row or column was cut.
        assertEquals(Color.rgb(255, 152, 0), FrameListClass.trimmedBitmap.getPixel(63, 63));
    }

    @Test
    public void dragMovesAndTwoFingersScale() throws Exception {
        // Through the window: the frame screen scrolls, since it is taller than the window.
        FrameListClass activity = start();
        View window = activity.getWindow().getDecorView();
        View picture = activity.editImageView;
        int[] at = new int[2];
        picture.getLocationInWindow(at);
        // The picture's centre in window coordinates, since the events go to the decor view.
        float x = at[0] + picture.getWidth() / 2f, y = at[1] + picture.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Four moves of 10 by 6 add up to 40 by 24, the translation expected after the up event,
        // so the picture follows the finger one to one.
        for (int step = 1; step <= 4; step++) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x + 10 * step, y + 6 * step, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x + 40, y + 24, 0));
        assertEquals(40f, picture.getTranslationX(), 0.01f);
        assertEquals(24f, picture.getTranslationY(), 0.01f);

        // Fingers 100 px apart around the moved picture's centre spread to 150 px, then rest.
        x += 40;
        y += 24;
        // The first finger goes down at x - 50 and the second joins at x + 50, for a 100 px gap.
        // The gap then becomes 120 and then 150, and 150 / 100 gives the expected scale of 1.5.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x - 50, y, 0));
        // ACTION_POINTER_DOWN with pointer index 1 in the index bits marks the second finger
        // joining.
        window.dispatchTouchEvent(twoFingers(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, 50));
        window.dispatchTouchEvent(twoFingers(t, MotionEvent.ACTION_MOVE, x, y, 60));
        window.dispatchTouchEvent(twoFingers(t, MotionEvent.ACTION_MOVE, x, y, 75));
        assertEquals(1.5f, picture.getScaleX(), 0.01f);
        // A further move at the same gap must leave both scales at 1.5.
        window.dispatchTouchEvent(twoFingers(t, MotionEvent.ACTION_MOVE, x, y, 75));
        assertEquals(1.5f, picture.getScaleX(), 0.01f);
        assertEquals(1.5f, picture.getScaleY(), 0.01f);
    }

    /** Two fingers on a level, halfGap either side of (x, y), in window coordinates. */
    private static MotionEvent twoFingers(long t, int action, float x, float y, float halfGap) {
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        // Id 0 keeps the first finger's id from its down event, and id 1 gives the second finger a
        // new one.
        properties[0].id = 0;
        properties[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = x - halfGap;
        coords[1].x = x + halfGap;
        coords[0].y = coords[1].y = y;
        // Two pointers, no meta or button state, a precision of 1 on both axes, and zero for
        // device, edge flags, source and flags.
        return MotionEvent.obtain(t, t, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void aFileThatDoesNotDecodeGivesNull() throws Exception {
        File text = File.createTempFile("notes", ".png");
        // A .png name with text inside: the name alone does not make the file decode.
        Files.write(text.toPath(), "not a picture".getBytes());
        assertNull(BitmapUtils.decodeFile(text.getPath()));
    }
}
