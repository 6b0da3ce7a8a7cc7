package com.facebook.ads;

/** Stand-in for the Audience Network SDK: why an ad failed; the stand-in never fails. */
public class AdError {
}
