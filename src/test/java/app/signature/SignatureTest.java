/*
 * Checks the cache signature keys under Robolectric. Equal strings must make equal keys with the
 * same cache-key bytes, and the empty signature must add no bytes. The version signature must be
 * built from the package's versionCode and then reused.
 */
package app.signature;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.bumptech.glide.load.Key;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.security.MessageDigest;

@RunWith(RobolectricTestRunner.class)
public class SignatureTest {
    /**
     * Feeds a key's cache-key bytes into a fresh SHA-256 digest, so keys are compared by what they
     * contribute.
     */
    private static byte[] digest(Key key) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        key.updateDiskCacheKey(digest);
        return digest.digest();
    }

    @Test
    public void equalStringsGiveEqualKeysAndTheSameDigestInput() throws Exception {
        assertEquals(new StringSignature("v1"), new StringSignature("v1"));
        assertEquals(new StringSignature("v1").hashCode(), new StringSignature("v1").hashCode());
        assertArrayEquals(digest(new StringSignature("v1")), digest(new StringSignature("v1")));
        assertNotEquals(new StringSignature("v1"), new StringSignature("v2"));
        // A digest with nothing fed in equals one taken after EmptySignature's update, showing
        // that it writes no bytes.
        assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(), digest(EmptySignature.getInstance()));
    }

    @Test
    public void versionSignatureComesFromTheVersionCodeAndIsCachedPerPackage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        info.versionCode = 42;
        Shadows.shadowOf(context.getPackageManager()).installPackage(info);
        Key key = ApplicationVersionSignature.getVersionSignature(context);
        assertEquals(new StringSignature("42"), key);
        info.versionCode = 43;
        Shadows.shadowOf(context.getPackageManager()).installPackage(info);
        // The package now reports 43, yet the same key returns: the first result is cached, and
        // later version changes are not read.
        assertSame(key, ApplicationVersionSignature.getVersionSignature(context));
    }
}
