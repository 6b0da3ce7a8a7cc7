package com.facebook.ads;

/** Stand-in for the Audience Network SDK (its served AAR needs libraries that aren't served): an ad. */
public interface Ad {
}
