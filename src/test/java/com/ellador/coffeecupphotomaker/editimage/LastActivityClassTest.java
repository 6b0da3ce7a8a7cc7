/*
 * Robolectric tests of the share screen. Before each test a 32 px blue PNG is written under
 * external storage, and start() opens the screen with its path in extra_output. The tests check
 * that the picture loads, and that the third visit within a test asks for a rating that leads to
 * the store page. They also check that sharing builds a chooser around a content URI, and that the
 * result of the per-app button depends on the app being installed and the file existing.
 */
package com.ellador.coffeecupphotomaker.editimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;

import com.ellador.coffeecupphotomaker.R;
import com.ellador.coffeecupphotomaker.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LastActivityClassTest {
    private File picture;

    @Before
    public void savePicture() throws Exception {
        picture = TestSupport.writePng(new File(Environment.getExternalStorageDirectory(), "Album/IMG_1.png"),
                32, Color.BLUE);
    }

    private LastActivityClass start(String path) {
        return Robolectric.buildActivity(LastActivityClass.class, new Intent().putExtra("extra_output", path))
                .setup().get();
    }

    @Test
    public void showsThePictureAndEveryThirdVisitAsksToRate() throws Exception {
        LastActivityClass first = start(picture.getPath());
        // The drawable may arrive after setup, so this waits up to 10 s for it.
        assertTrue(TestSupport.waitFor(() -> first.squareImage.getDrawable() != null, 10000));
        assertNull(ShadowDialog.getLatestDialog());
        // The visit count outlives each activity instance: the second start shows no dialog and
        // the third does.
        start(picture.getPath());
        assertNull(ShadowDialog.getLatestDialog());
        LastActivityClass third = start(picture.getPath());
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        ((android.support.v7.app.AlertDialog) rate).getButton(Dialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> false, 50);
        Intent store = shadowOf(third).getNextStartedActivity();
        assertEquals("market://details?id=com.ellador.coffeecupphotomaker", store.getDataString());
    }

    @Test
    public void shareOffersAContentUriOfTheProviderAndAnAppNeedsToBeThereWithTheFile() {
        LastActivityClass activity = start(picture.getPath());
        activity.shareButton.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent in EXTRA_INTENT, and that intent's stream must be a
        // content URI under the app's provider authority.
        Uri stream = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.ellador.coffeecupphotomaker.provider", stream.getAuthority());

        // FileProvider keeps its paths for the process, so the same test goes on to one app.
        activity.whatsButton.performClick();
        assertEquals("App not Installed", ShadowToast.getTextOfLatestToast());

        // Installing a PackageInfo in the shadow package manager is what makes the app count as
        // present.
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(activity.getPackageManager()).installPackage(whatsApp);
        activity.whatsButton.performClick();
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals(Intent.ACTION_SEND, send.getAction());

        // With the app present, deleting the file switches the result to the missing-file toast,
        // so the file is checked on each tap.
        picture.delete();
        activity.whatsButton.performClick();
        assertEquals("File Not Available", ShadowToast.getTextOfLatestToast());
    }
}
