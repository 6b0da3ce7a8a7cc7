/*
 * Robolectric tests of the home screen. start() serves a catalogue string from a local HTTP server
 * and puts its address in the catalog.url system property before it builds the activity, so each
 * test chooses what the promoted-apps fetch returns; "{}" is used where the list does not matter.
 * The tests cover the promoted-app list and its hidden state, the native ad, the rate, gallery and
 * album buttons with their storage permission flow, and the exit sheet on back.
 */
package com.ellador.coffeecupphotomaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellador.coffeecupphotomaker.picchooser.SelectPictureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Order matters: assertArrayEquals compares this array element by element with the permissions
     * the activity requests.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    private SplashActivity start(String catalog) throws Exception {
        System.setProperty("catalog.url", TestSupport.serve(catalog));
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    @Test
    public void promotedAppsShownAndATapOpensTheLink() throws Exception {
        StringBuilder apps = new StringBuilder();
        // Builds seven entries, App0 to App6, each with a path ending in its index. The list is
        // expected to show six, with App4 as the fifth row, so the first six are kept in catalogue
        // order.
        for (int i = 0; i < 7; i++) {
            apps.append(i == 0 ? "" : ",").append("{\"name\":\"App").append(i)
                    .append("\",\"icn\":\"x\",\"path\":\"https://a.example/").append(i).append("\"}");
        }
        SplashActivity home = start("{\"apilist\":[" + apps + "]}");
        // The catalogue arrives over HTTP, so this runs the looper for up to 10 s of real time
        // until the first row appears.
        assertTrue(TestSupport.waitFor(() -> home.adsList.getChildCount() > 0, 10000));
        assertEquals(View.VISIBLE, home.adsLayout.getVisibility());
        assertEquals(6, home.adsList.getAdapter().getItemCount());
        View fifth = home.adsList.getChildAt(4);
        assertEquals("App4", ((TextView) fifth.findViewById(R.id.txtName)).getText().toString());
        fifth.performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://a.example/4", opened.getDataString());
    }

    @Test
    public void aBadCatalogueKeepsTheSectionHidden() throws Exception {
        // Three bad catalogues: text that is not JSON, an entry without a path, and an object
        // without an apilist. Each must leave the section GONE after 1.5 s of looper runs, and the
        // catalogue doubles as the assertion message.
        for (String catalog : new String[]{"not json", "{\"apilist\":[{\"name\":\"Mug\",\"icn\":\"x\"}]}",
                "{\"apps\":[]}"}) {
            SplashActivity home = start(catalog);
            TestSupport.waitFor(() -> false, 1500);
            assertEquals(catalog, View.GONE, home.adsLayout.getVisibility());
        }
    }

    @Test
    public void theNativeAdReplacesThePlaceholder() throws Exception {
        SplashActivity home = start("{}");
        TestSupport.waitFor(() -> false, 200);
        // The placeholder is GONE and the ad container holds exactly one child.
        assertEquals(View.GONE, home.topNativeLayout.getVisibility());
        assertEquals(1, ((LinearLayout) home.findViewById(R.id.native_ad_container)).getChildCount());
    }

    @Test
    public void rateOpensTheStorePage() throws Exception {
        SplashActivity home = start("{}");
        home.rateButton.performClick();
        assertEquals("market://details?id=com.ellador.coffeecupphotomaker",
                shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void galleryGoesThroughTheInterstitialToTheChooser() throws Exception {
        // The permissions are granted before start, so the gallery tap goes straight on without a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        SplashActivity home = start("{}");
        home.galleryButton.performClick();
        assertEquals(SelectPictureActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void albumAsksForStorageThenOpensTheAlbum() throws Exception {
        SplashActivity home = start("{}");
        home.albumButton.performClick();
        assertArrayEquals(STORAGE, shadowOf(home).getLastRequestedPermission().requestedPermissions);
        // Robolectric records the request but does not answer it, so the test calls
        // onRequestPermissionsResult itself with both permissions granted.
        home.onRequestPermissionsResult(SplashActivity.REQUEST_MULTI_PERMISSIONS, STORAGE,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(MyAlbumActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDeniedRequestSaysSo() throws Exception {
        SplashActivity home = start("{}");
        home.galleryButton.performClick();
        // One denial out of the two is enough to bring up the denial toast.
        home.onRequestPermissionsResult(SplashActivity.REQUEST_MULTI_PERMISSIONS, STORAGE,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backShowsTheExitSheet() throws Exception {
        SplashActivity home = start("{}");
        home.onBackPressed();
        assertTrue(home.exitDialog.isShowing());
        // The sheet's ad container gets its one child after a short looper run. No only closes the
        // sheet, while Yes after a second back finishes the activity.
        TestSupport.waitFor(() -> false, 50);
        assertEquals(1, ((LinearLayout) home.exitDialog.findViewById(R.id.native_ad_container)).getChildCount());
        home.exitDialog.findViewById(R.id.btnNo).performClick();
        assertFalse(home.exitDialog.isShowing());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        home.exitDialog.findViewById(R.id.btnYes).performClick();
        assertTrue(home.isFinishing());
    }
}
