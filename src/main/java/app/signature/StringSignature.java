/*
 * Wraps a non-null string as a Glide cache Key. Its UTF-8 bytes are fed into the disk-cache
 * digest, and equals and hashCode compare the string alone. Two signatures with equal text
 * therefore act as the same key.
 */
package app.signature;

import com.bumptech.glide.load.Key;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

/**
 * A signature backed by a {@link String}, added to the digest as UTF-8 bytes.
 */
public class StringSignature implements Key {
    private final String signature;

    public StringSignature(String signature) {
        // Rejecting null here means equals, hashCode and the digest update can dereference the
        // field without checks.
        if (signature == null) {
            throw new NullPointerException("Signature cannot be null!");
        }
        this.signature = signature;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest)
            throws UnsupportedEncodingException {
        // UTF-8 gives the same bytes on every device, so the digest for a given string stays
        // stable.
        messageDigest.update(signature.getBytes("UTF-8"));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing exact classes makes a subclass with the same string unequal to a plain
        // StringSignature.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        StringSignature that = (StringSignature) o;
        return signature.equals(that.signature);
    }

    @Override
    public int hashCode() {
        return signature.hashCode();
    }

    @Override
    public String toString() {
        return "StringSignature{" +
                "signature='" + signature + '\'' +
                '}';
    }
}
