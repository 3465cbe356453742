// Stand-in for the Google Mobile Ads SDK, which no registry here serves.
package com.google.android.gms.ads.initialization;

/** Stand-in: the app reads nothing from the status. */
public interface InitializationStatus {
}
