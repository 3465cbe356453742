/*
 * Shows a screen of six item buttons and routes both item navigation and closing through an AdMob
 * interstitial, with a banner and a consent form alongside. onResume starts an interstitial load
 * behind a progress layout, and either load outcome reveals the content and starts the banner. An
 * item button stores an intent and shows the ad, while finish() shows it with no intent pending;
 * the ad callbacks then call navigateAfterAd(), which uses pendingNavigation to open the stored
 * intent or close. The personalization flag is read from shared preferences in onCreate, changed
 * by the consent form, and applied to both ad requests.
 */
package com.eltara.mod_dogs_mcpe;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.net.MalformedURLException;
import java.net.URL;

public class MainActivity2 extends AppCompatActivity {

    /**
     * Public so other code can open the same preferences file; PERSONALIZED_KEY below holds the
     * only value this class stores there, a boolean.
     */
    public static final String PREFS_NAME = "yqggtczwq";
    private static final String PERSONALIZED_KEY = "f0pbnbd";

    /**
     * Hidden before any interstitial is shown, and made visible only by a successful banner load
     * in loadBannerAd().
     */
    private AdView bannerAdView;

    private ConsentForm consentForm;
    /**
     * Null means no ad is ready to show. It is set by a successful load and cleared on load
     * failure, show failure, or as soon as the ad is on screen, and onResume, showInterstitial()
     * and finish() all branch on it.
     */
    private InterstitialAd interstitialAd;
    /**
     * Read in onCreate before any request is built, so both ad requests use the stored choice.
     */
    private boolean personalizedAds;

    private LinearLayout progressLayout;
    private LinearLayout contentLayout;

    /**
     * True only between an item button press and the ad callback that consumes it; finish() sets
     * it back to false so a close never opens a stale nextIntent.
     */
    private boolean pendingNavigation;
    private Intent nextIntent;

    /**
     * Builds a request that matches the consent flag and loads the interstitial asynchronously;
     * the result arrives on one of the two callbacks below.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest;
        if (personalizedAds) {
            adRequest = new AdRequest.Builder().build();
        } else {
            // Non-personalized requests carry an "npa" extra set to "1" for the AdMob adapter;
            // personalized ones use a plain builder.
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }
        InterstitialAd.load(this, getString(R.string.Wlu8j5t5kfr77pwmj), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Both outcomes reveal the content and then start the banner, so the progress
                // layout never stays up and the banner is requested only once the interstitial
                // attempt has resolved.
                contentLayout.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.GONE);
                interstitialAd = null;
                loadBannerAd();
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                contentLayout.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.GONE);
                interstitialAd = ad;
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Clearing the ad here lets navigateAfterAd(), and a finish() it may
                        // trigger, take the path without an ad instead of trying to show a broken
                        // one.
                        interstitialAd = null;
                        navigateAfterAd();
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // interstitialAd is already null at this point because
                        // onAdShowedFullScreenContent cleared it when the ad appeared.
                        navigateAfterAd();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Clearing on show makes each loaded ad single use, so the next onResume
                        // loads a fresh one.
                        interstitialAd = null;
                    }
                });
                loadBannerAd();
            }
        });
    }

    /**
     * Used by the item buttons. With no ad ready it goes straight to navigateAfterAd(), so a press
     * never waits on an ad.
     */
    private void showInterstitial() {
        bannerAdView.setVisibility(View.GONE);
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            navigateAfterAd();
        }
    }

    /**
     * Builds a consent form that offers both the personalized and non-personalized options and
     * loads it; the form shows itself from onConsentFormLoaded.
     */
    private void loadConsentForm() {
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(getString(R.string.Hrtb5rl)); // Privacy policy url
        } catch (MalformedURLException e) {
            // the URL stays null
        }
        // If the privacy string did not parse, privacyUrl is still null when it is passed to the
        // builder.
        consentForm = new ConsentForm.Builder(this, privacyUrl)
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        // Called asynchronously after load(), so the form appears only once its
                        // content is ready.
                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormOpened() {
                        // Consent form was displayed.
                    }

                    @Override
                    public void onConsentFormClosed(
                            ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Any non-PERSONALIZED status, including non-personalized or unknown,
                        // stores false. commit() writes synchronously, so the value is on disk
                        // before the next onCreate reads it. The field follows the choice at once.
                        personalizedAds = consentStatus.equals(ConsentStatus.PERSONALIZED);
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                            getSharedPreferences(PREFS_NAME, MODE_PRIVATE)
                                    .edit()
                                    .putBoolean(PERSONALIZED_KEY, true)
                                    .commit();
                        } else {
                            getSharedPreferences(PREFS_NAME, MODE_PRIVATE)
                                    .edit()
                                    .putBoolean(PERSONALIZED_KEY, false)
                                    .commit();
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        // Consent form error.
                    }
                })
                .build();

        // Starts the asynchronous load. Errors arrive on onConsentFormError, which does nothing,
        // so a failed load shows no form.
        consentForm.load();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The progress layout covers the content until the load callback fires. Because a shown ad
        // is cleared, returning from the image viewer also triggers a new load.
        if (null == interstitialAd) {
            progressLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            loadInterstitialAd();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.wonsrklplocv, menu);
        return true;
    }

    /**
     * Acts as the single exit point after an interstitial: with a pending item it opens the stored
     * intent, otherwise it closes the screen.
     */
    private void navigateAfterAd() {
        if (pendingNavigation) {
            // startActivity leaves this activity on the back stack, so coming back resumes here
            // and reloads an ad.
            startActivity(nextIntent);
        } else {
            // This goes through the overridden finish(). interstitialAd is null on every path that
            // reaches here, so the screen closes.
            finish();
        }
    }

    /**
     * Builds the same kind of consent-dependent request as the interstitial, loads it, and then
     * attaches a listener that shows the view on success.
     */
    private void loadBannerAd() {
        AdRequest adRequest;
        if (personalizedAds) {
            adRequest = new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }
        bannerAdView.loadAd(adRequest);
        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bannerAdView.setVisibility(View.VISIBLE);
            }

            // A failed banner load leaves the view in its current state, which is hidden if an
            // interstitial was already shown.
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
            }
        });
    }

    /**
     * Closing the screen goes through the interstitial first when one is loaded. The ad's dismiss
     * or failure callback then calls navigateAfterAd(), which comes back here with interstitialAd
     * already nulled by onAdShowedFullScreenContent or the failure callback, so super.finish() runs
     * on that second pass.
     */
    @Override
    public void finish() {
        bannerAdView.setVisibility(View.GONE);
        // Clearing this flag makes the ad's dismiss callback close the screen rather than open an
        // intent left by an earlier item press.
        pendingNavigation = false;
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            super.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.haurfycchka8lgb);

        // The progress and content layouts must be assigned before onResume, which toggles their
        // visibility on the first resume.
        progressLayout = findViewById(R.id.I998fqc);
        bannerAdView = findViewById(R.id.bannerAdView);
        contentLayout = findViewById(R.id.Oqmh4nrckhyxpakm);

        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The stored choice defaults to true, so ads stay personalized until the consent form is
        // closed with any status other than PERSONALIZED. The form also updates the flag, so a
        // new choice takes effect on the next requests.
        personalizedAds = prefs.getBoolean(PERSONALIZED_KEY, true);

        // The back button calls the overridden finish(), so leaving the screen this way also shows
        // a ready interstitial.
        Button backButton = findViewById(R.id.s7istmfz);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The six buttons differ only in the "j6stc9f" extra that each one puts in nextIntent.
        Button itemButton1 = findViewById(R.id.D9gwbumrxu1n);
        Button itemButton2 = findViewById(R.id.Ea1cyedsyl9is9p9);
        Button itemButton3 = findViewById(R.id.d9fkyo9pd);
        Button itemButton4 = findViewById(R.id.Imhc3siroextnkm);
        Button itemButton5 = findViewById(R.id.Sqto3i5ebexv57);
        Button itemButton6 = findViewById(R.id.cfm31qwdb1hk1);

        // Sets pendingNavigation before showInterstitial(), so whichever callback ends the ad
        // opens nextIntent instead of closing the screen.
        itemButton1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pendingNavigation = true;
                // Each item button builds the same extras except "j6stc9f", which runs "1" to "6"
                // in button order. The intent is held until the interstitial closes or fails to
                // show.
                nextIntent = new Intent(MainActivity2.this, ImageViewerActivity.class);
                nextIntent.putExtra("fu0r3xeny5rm9", "3");
                nextIntent.putExtra("Kjbxfuej6gbwixq", "for");
                nextIntent.putExtra("j6stc9f", "1");
                // This extra comes from a string resource and is the same for all six buttons; the
                // other two shared extras are fixed literals.
                nextIntent.putExtra("asuzwaab7bn6zw", getString(R.string.Fqe0lgrcdbtkc));
                showInterstitial();
            }
        });

        // Same flow as the first button, with "j6stc9f" set to "2".
        itemButton2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pendingNavigation = true;
                nextIntent = new Intent(MainActivity2.this, ImageViewerActivity.class);
                nextIntent.putExtra("fu0r3xeny5rm9", "3");
                nextIntent.putExtra("Kjbxfuej6gbwixq", "for");
                nextIntent.putExtra("j6stc9f", "2");
                nextIntent.putExtra("asuzwaab7bn6zw", getString(R.string.Fqe0lgrcdbtkc));
                showInterstitial();
            }
        });

        // Same flow as the first button, with "j6stc9f" set to "3".
        itemButton3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pendingNavigation = true;
                nextIntent = new Intent(MainActivity2.this, ImageViewerActivity.class);
                nextIntent.putExtra("fu0r3xeny5rm9", "3");
                nextIntent.putExtra("Kjbxfuej6gbwixq", "for");
                nextIntent.putExtra("j6stc9f", "3");
                nextIntent.putExtra("asuzwaab7bn6zw", getString(R.string.Fqe0lgrcdbtkc));
                showInterstitial();
            }
        });

        // Same flow as the first button, with "j6stc9f" set to "4".
        itemButton4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pendingNavigation = true;
                nextIntent = new Intent(MainActivity2.this, ImageViewerActivity.class);
                nextIntent.putExtra("fu0r3xeny5rm9", "3");
                nextIntent.putExtra("Kjbxfuej6gbwixq", "for");
                nextIntent.putExtra("j6stc9f", "4");
                nextIntent.putExtra("asuzwaab7bn6zw", getString(R.string.Fqe0lgrcdbtkc));
                showInterstitial();
            }
        });

        // Same flow as the first button, with "j6stc9f" set to "5".
        itemButton5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pendingNavigation = true;
                nextIntent = new Intent(MainActivity2.this, ImageViewerActivity.class);
                nextIntent.putExtra("fu0r3xeny5rm9", "3");
                nextIntent.putExtra("Kjbxfuej6gbwixq", "for");
                nextIntent.putExtra("j6stc9f", "5");
                nextIntent.putExtra("asuzwaab7bn6zw", getString(R.string.Fqe0lgrcdbtkc));
                showInterstitial();
            }
        });

        // Same flow as the first button, with "j6stc9f" set to "6".
        itemButton6.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pendingNavigation = true;
                nextIntent = new Intent(MainActivity2.this, ImageViewerActivity.class);
                nextIntent.putExtra("fu0r3xeny5rm9", "3");
                nextIntent.putExtra("Kjbxfuej6gbwixq", "for");
                nextIntent.putExtra("j6stc9f", "6");
                nextIntent.putExtra("asuzwaab7bn6zw", getString(R.string.Fqe0lgrcdbtkc));
                showInterstitial();
            }
        });
    }

    /**
     * Handles two menu items: one reopens the consent form, and the other opens the privacy policy
     * string in a viewer through ACTION_VIEW.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.Prt2wm2hadajuil) {
            try {
                // Any exception thrown while building or loading the form is swallowed, so the
                // menu tap does nothing on error.
                loadConsentForm(); // Reopen consent dialog
            } catch (Exception ignored) {

            }
        } else if (id == R.id.zj15oeg0di) {
            Uri uri = Uri.parse(getString(R.string.Hrtb5rl));
            try {
                // When no app can handle the URI, startActivity throws; the exception is swallowed
                // and the screen stays as it was.
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (Exception ignored) {

            }
        }

        // Returns true for every item, including unknown ids, so the selection never reaches the
        // default handling.
        return true;
    }
}
