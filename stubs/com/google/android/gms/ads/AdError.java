// Stand-in for the Google Mobile Ads SDK, which no registry here serves.
package com.google.android.gms.ads;

/** Stand-in: the app reads nothing from an error. */
public class AdError {
}
