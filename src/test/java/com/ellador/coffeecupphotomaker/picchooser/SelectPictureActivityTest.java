/*
 * Robolectric tests of the picture chooser, which reads from the media provider registered before
 * each test. The test pictures are written with set modification times. One test walks from the
 * bucket grid to a bucket's pictures, starts FrameListClass with the chosen file_path, and pops
 * back to the buckets. The other checks that with no pictures the screen shows a toast and
 * finishes.
 */
package com.ellador.coffeecupphotomaker.picchooser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.widget.GridView;
import android.widget.TextView;

import com.android.providers.media.MediaProvider;
import com.ellador.coffeecupphotomaker.R;
import com.ellador.coffeecupphotomaker.TestSupport;
import com.ellador.coffeecupphotomaker.editimage.FrameListClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SelectPictureActivityTest {
    @Before
    public void registerMediaProvider() {
        // Registers MediaProvider under the media authority so the activity's queries have a
        // provider to answer them.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
    }

    /**
     * An 8 px red PNG whose modification time, in milliseconds, sets its place in the newest-first
     * order.
     */
    private static File picture(String folder, String name, long modified) throws Exception {
        File file = TestSupport.writePng(new File(Environment.getExternalStorageDirectory(), folder + "/" + name),
                8, Color.RED);
        file.setLastModified(modified);
        return file;
    }

    /**
     * The bucket and picture grids share the grid id, so this one lookup after a short looper run
     * serves both.
     */
    private static GridView grid(SelectPictureActivity activity) throws Exception {
        TestSupport.waitFor(() -> false, 100);
        return activity.findViewById(R.id.grid);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void bucketsListedThenPicturesNewestFirstThenOneOpensTheFrames() throws Exception {
        // Three pictures go in Camera, one in Download and one in Backup/Camera, whose folder name
        // is also Camera.
        picture("Camera", "old.png", 1_000_000_000L);
        File newest = picture("Camera", "new.jpg", 3_000_000_000L);
        picture("Camera", "mid.png", 2_000_000_000L);
        picture("Download", "one.png", 1_000_000_000L);
        picture("Backup/Camera", "copy.png", 1_500_000_000L);
        SelectPictureActivity activity = Robolectric.buildActivity(SelectPictureActivity.class).setup().get();
        GridView buckets = grid(activity);
        assertEquals(3, buckets.getAdapter().getCount());
        TextView camera = buckets.getAdapter().getView(0, null, buckets).findViewById(R.id.text);
        // The expected order is Camera, Backup/Camera, then Download. The three-picture bucket
        // shows its count, while the one-picture buckets show only their name.
        assertEquals("Camera - 3 pictures", camera.getText().toString());
        // A second folder of the same name is a bucket of its own.
        TextView backup = buckets.getAdapter().getView(1, null, buckets).findViewById(R.id.text);
        assertEquals("Camera", backup.getText().toString());
        TextView download = buckets.getAdapter().getView(2, null, buckets).findViewById(R.id.text);
        assertEquals("Download", download.getText().toString());
        // The whole label shows in its column, over as many lines as it takes.
        camera = buckets.getChildAt(0).findViewById(R.id.text);
        // A layout height equal to the view height means the text view is tall enough for every
        // line of its label.
        assertEquals(camera.getLayout().getHeight(), camera.getHeight());

        buckets.performItemClick(null, 0, 0);
        GridView pictures = grid(activity);
        assertEquals(3, pictures.getAdapter().getCount());
        String[] names = new String[3];
        for (int i = 0; i < 3; i++) {
            names[i] = ((ImageItem) pictures.getAdapter().getItem(i)).name;
        }
        // Modification times of 3, 2 and 1 billion ms put new.jpg, mid.png and old.png in that
        // order.
        assertEquals("new.jpg mid.png old.png", String.join(" ", names));
        // Every tile is as high as its column is wide, whatever its picture.
        assertEquals(3, pictures.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(pictures.getColumnWidth(), pictures.getChildAt(i).getHeight());
        }

        pictures.performItemClick(null, 0, 0);
        Intent frames = shadowOf(activity).getNextStartedActivity();
        assertEquals(FrameListClass.class.getName(), frames.getComponent().getClassName());
        // Position 0 holds the newest picture, so its path is the one passed on.
        assertEquals(newest.getPath(), frames.getStringExtra("file_path"));

        // Popping the back stack brings back the bucket grid with its three buckets.
        activity.getSupportFragmentManager().popBackStackImmediate();
        assertEquals(3, grid(activity).getAdapter().getCount());
    }

    @Test
    public void noPicturesSaysSoAndCloses() throws Exception {
        SelectPictureActivity activity = Robolectric.buildActivity(SelectPictureActivity.class).setup().get();
        assertEquals(activity.getString(R.string.no_images), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
