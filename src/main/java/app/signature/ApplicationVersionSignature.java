package app.signature;

import com.bumptech.glide.load.Key;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Provides {@link Key} signatures that change with the current application version.
 */
public final class ApplicationVersionSignature {
    /**
     * Static, so one signature per package name is kept for the life of the class, including a
     * random fallback once it has been stored.
     */
    private static final ConcurrentHashMap<String, Key> signatureCache =
            new ConcurrentHashMap<>();

    /**
     * Returns a {@link Key} based on the version code of the given app, cached per package name.
     */
    public static Key getVersionSignature(Context context) {
        String packageName = context.getPackageName();

        // Two threads may both build a signature, but putIfAbsent keeps only the first one stored,
        // and both callers return that same instance.
        Key result = signatureCache.get(packageName);
        if (result == null) {
            result = buildVersionSignature(context);
            Key alreadyCached = signatureCache.putIfAbsent(packageName, result);
            if (alreadyCached != null) {
                result = alreadyCached;
            }
        }
        return result;
    }

    private static Key buildVersionSignature(Context context) {
        // Stays null when the package cannot be found, which selects the random fallback below.
        PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Falls back to a random value when the package info is unavailable.
        String versionCode = info != null ? String.valueOf(info.versionCode)
                : UUID.randomUUID().toString();

        return new StringSignature(versionCode);
    }
}
