/*
 * Robolectric tests of the album screen. Each test writes its files into the album folder under
 * external storage before it starts the activity, so the listing the activity makes at start sees
 * them. start() then runs the main looper so the loaded list reaches the adapter and the views.
 * The tests check which files are listed, which of the album and empty layouts shows, what a tile
 * tap starts and what a confirmed delete does.
 */
package com.ellador.coffeecupphotomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;

import com.ellador.coffeecupphotomaker.editimage.LastActivityClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MyAlbumActivityTest {
    /**
     * The album folder is the external storage root plus the app_name string, the same folder the
     * editor's save is expected to write into.
     */
    private static File album() {
        return new File(Environment.getExternalStorageDirectory(),
                RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }

    /**
     * Writes size zero bytes, so only the name and the length matter; the parent folders are made
     * first because Files.write does not create them.
     */
    private static File file(String name, int size) throws Exception {
        File file = new File(album(), name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[size]);
        return file;
    }

    private static MyAlbumActivity start() throws Exception {
        MyAlbumActivity activity = Robolectric.buildActivity(MyAlbumActivity.class).setup().get();
        // A condition that is never true makes waitFor run the paused main looper for the full 100
        // ms; its false result is ignored.
        TestSupport.waitFor(() -> false, 100);
        return activity;
    }

    @Test
    public void listsOnlyPicturesOverAKilobyteAndATileOpensTheShareScreen() throws Exception {
        File picture = file("IMG_1.jpg", 2000);
        file("small.png", 1024);
        file("notes.txt", 2000);
        file("b.jpeg", 1500);
        file("c.png", 1500);
        file("d.gif", 1500);
        new File(album(), "sub.jpg").mkdirs();
        MyAlbumActivity activity = start();
        // Four of the seven entries count: IMG_1.jpg, b.jpeg, c.png and d.gif. small.png is
        // exactly 1024 bytes and so not over a kilobyte, notes.txt is not a picture and sub.jpg is
        // a folder.
        assertEquals(4, activity.adapter.getItemCount());
        assertEquals(View.VISIBLE, activity.albumLayout.getVisibility());
        assertEquals(View.GONE, activity.emptyLayout.getVisibility());

        // The tile is found by the file's path rather than a fixed position, so the test does not
        // depend on list order.
        int position = activity.imagePaths.indexOf(picture.getPath());
        activity.albumList.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imgLogo).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(LastActivityClass.class.getName(), share.getComponent().getClassName());
        assertEquals(picture.getPath(), share.getStringExtra("extra_output"));
    }

    @Test
    public void deleteAsksThenRemovesTheFileAndTheLastBringsTheEmptyView() throws Exception {
        File picture = file("IMG_1.jpg", 2000);
        MyAlbumActivity activity = start();
        activity.albumList.getChildAt(0).findViewById(R.id.imgDelete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Nothing is deleted until the dialog's positive button is pressed; the looper run after
        // it lets the list and the layouts update.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> false, 100);
        assertFalse(picture.exists());
        assertEquals(0, activity.adapter.getItemCount());
        assertEquals(View.VISIBLE, activity.emptyLayout.getVisibility());
        assertEquals(View.GONE, activity.albumLayout.getVisibility());
    }

    @Test
    public void anEmptyAlbumShowsTheEmptyViewAndTheBanner() throws Exception {
        MyAlbumActivity activity = start();
        assertEquals(View.VISIBLE, activity.emptyLayout.getVisibility());
        assertEquals(View.GONE, activity.albumLayout.getVisibility());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.native_ad_container)).getChildCount());
    }
}
