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
import com.ellador.coffeecupphotomaker.editimage.multitouch.MultiTouchListener;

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
        return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private FrameListClass start() throws Exception {
        File picture = TestSupport.writePng(File.createTempFile("picture", ".png"), 64, Color.rgb(255, 152, 0));
        Intent intent = new Intent().putExtra("file_path", picture.getPath());
        FrameListClass activity = Robolectric.buildActivity(FrameListClass.class, intent).setup().get();
        assertTrue(TestSupport.waitFor(() -> activity.frameAdapter != null
                && activity.frameList.getChildCount() == 2, 10000));
        return activity;
    }

    @Test
    public void showsThePictureAndTheFramesAndATapOverlaysAnother() throws Exception {
        FrameListClass activity = start();
        assertEquals(64, bitmapOf(activity.editImageView).getWidth());
        assertEquals(2, activity.frameBitmaps.size());
        assertSame(activity.frameBitmaps.get(0), bitmapOf(activity.missImageView));
        activity.frameList.getChildAt(1).findViewById(R.id.imgFrame).performClick();
        assertSame(activity.frameBitmaps.get(1), bitmapOf(activity.missImageView));
    }

    @Test
    public void saveTrimsTheComposedSquareAndOpensTheEditor() throws Exception {
        FrameListClass activity = start();
        int side = activity.mainFrame.getWidth();
        activity.frameList.getChildAt(1).findViewById(R.id.imgFrame).performClick();
        FrameListClass.trimmedBitmap = null;
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_save));
        assertTrue(TestSupport.waitFor(() -> FrameListClass.trimmedBitmap != null, 10000));
        // The square frame reaches all four edges: nothing to trim, nothing lost.
        assertEquals(side, FrameListClass.trimmedBitmap.getWidth());
        assertEquals(side, FrameListClass.trimmedBitmap.getHeight());
        assertEquals(EditImageActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Without a frame, only the 64 px picture in the middle stays, whole.
        activity.missImageView.setImageDrawable(null);
        FrameListClass.trimmedBitmap = null;
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_save));
        assertTrue(TestSupport.waitFor(() -> FrameListClass.trimmedBitmap != null, 10000));
        assertEquals(64, FrameListClass.trimmedBitmap.getWidth());
        assertEquals(64, FrameListClass.trimmedBitmap.getHeight());
        assertEquals(Color.rgb(255, 152, 0), FrameListClass.trimmedBitmap.getPixel(63, 63));
    }

    @Test
    public void dragMovesAndTwoFingersScale() {
        View view = new View(org.robolectric.RuntimeEnvironment.getApplication());
        MultiTouchListener listener = new MultiTouchListener();
        long t = SystemClock.uptimeMillis();
        listener.onTouch(view, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        listener.onTouch(view, MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 40, 30, 0));
        assertEquals(30f, view.getTranslationX(), 0.01f);
        assertEquals(20f, view.getTranslationY(), 0.01f);
        listener.onTouch(view, twoFingers(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100));
        listener.onTouch(view, twoFingers(t, MotionEvent.ACTION_MOVE, 200));
        assertEquals(2f, view.getScaleX(), 0.01f);
        assertEquals(2f, view.getScaleY(), 0.01f);
    }

    private static MotionEvent twoFingers(long t, int action, float spread) {
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        properties[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[1].x = spread;
        return MotionEvent.obtain(t, t, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void aFileThatDoesNotDecodeGivesNull() throws Exception {
        File text = File.createTempFile("notes", ".png");
        Files.write(text.toPath(), "not a picture".getBytes());
        assertNull(BitmapUtils.decodeFile(text.getPath()));
    }
}
