package cs;

/** Stand-in for ExoPlayer's assertions (not served): the not-null check. */
public final class a_2 {
    public static <T> T a(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
