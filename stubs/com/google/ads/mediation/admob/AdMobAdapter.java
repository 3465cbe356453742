// Stand-in for the Google Mobile Ads SDK's AdMob adapter, which no registry here serves.
package com.google.ads.mediation.admob;

/** Stand-in: only names the adapter whose network extras a request carries. */
public class AdMobAdapter {
}
