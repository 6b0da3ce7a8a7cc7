package com.ellador.coffeecupphotomaker;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import catalog.CatalogServer;
import com.android.providers.media.MediaProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.nio.file.Paths;

/**
 * Starts the app as the launcher does, with the catalogue and media stand-ins, and saves the home
 * screen, once the promoted apps' icons are drawn, as target/screenshots/home.png. Run alone: mvn -B -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        CatalogServer catalog = new CatalogServer(Paths.get("stubs/catalog/apps.txt"));
        System.setProperty("catalog.url", catalog.url());
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        SplashActivity home = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // Until every promoted app's icon, served by the catalogue too, is drawn.
        assertTrue(TestSupport.waitFor(() -> home.adsList.getChildCount() > 0 && iconsShown(home), 20000));
        TestSupport.waitFor(() -> false, 1000);
        System.out.println("Home screen: " + TestSupport.screenshot(home.getWindow().getDecorView(), "home"));
        catalog.stop();
    }

    private static boolean iconsShown(SplashActivity home) {
        for (int i = 0; i < home.adsList.getChildCount(); i++) {
            if (((ImageView) home.adsList.getChildAt(i).findViewById(R.id.imgLogo)).getDrawable() == null) {
                return false;
            }
        }
        return true;
    }
}
