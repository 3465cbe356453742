// Stand-in for the Google Mobile Ads SDK, which no registry here serves: the banner is a plain
// placeholder box, and no ad is fetched.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/** Stand-in banner: a grey box saying "Ad"; every load succeeds on the main thread. */
public class AdView extends TextView {
    private AdListener adListener;
    private AdRequest adRequest;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.LTGRAY);
    }

    /** Reports onAdLoaded to the listener set by the time the main thread runs it. */
    public void loadAd(AdRequest request) {
        adRequest = request;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    /** The request of the last loadAd call, or null before any. */
    public AdRequest getAdRequest() {
        return adRequest;
    }
}
