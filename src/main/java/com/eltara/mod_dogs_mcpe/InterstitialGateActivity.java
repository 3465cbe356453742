/*
 * Shows six item buttons behind an interstitial ad. Picking one shows the loaded ad and opens
 * ImageViewerActivity when the ad is dismissed, or opens the viewer at once if no ad is loaded.
 * Each onResume without a cached ad hides the buttons behind a progress view and loads a new
 * interstitial. Once loading ends, either way, the buttons return and a banner is requested.
 * openNextOnDismiss and nextIntent, set by item clicks and cleared by finish(), decide whether
 * dismissal opens the viewer or closes this screen. A stored personalized flag, changeable through
 * the consent menu, selects standard or non-personalized requests.
 */
package com.eltara.mod_dogs_mcpe;

import android.content.Intent;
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

public class InterstitialGateActivity extends AppCompatActivity {
    /**
     * These are the same file name and key as in ConsentSplashActivity, so both screens read and
     * write one stored flag.
     */
    public static final String PREFS_NAME = "yqggtczwq";
    private static final String PERSONALIZED_KEY = "f0pbnbd";
    /**
     * progressLayout and buttonsLayout are toggled as a pair. Progress shows while an interstitial
     * loads, and the buttons appear only after loading succeeds or fails, so no item can be picked
     * mid-load.
     */
    private LinearLayout progressLayout;
    private LinearLayout buttonsLayout;
    private AdView bannerAdView;
    private boolean personalizedAds;
    /**
     * nextIntent is null until an item is clicked. It is started only when openNextOnDismiss is
     * true, and each click sets both together.
     */
    private Intent nextIntent;
    /**
     * This is true after an item click and false after finish(). openNextScreen uses it to choose
     * between opening the viewer and closing.
     */
    private boolean openNextOnDismiss;
    /**
     * This is non-null only from a successful load until the ad is shown or fails to show.
     * onResume reloads whenever it is null.
     */
    private InterstitialAd interstitialAd;
    private ConsentForm consentForm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interstitial_gate);
        progressLayout = findViewById(R.id.progress_layout);
        bannerAdView = findViewById(R.id.bannerAdView);
        buttonsLayout = findViewById(R.id.buttons_layout);
        // Read once per creation and defaults to personalized when nothing was stored. A change
        // made through the consent menu is saved to preferences and updates this field, so it
        // applies to the next requests.
        personalizedAds = getSharedPreferences(PREFS_NAME, MODE_PRIVATE).getBoolean(PERSONALIZED_KEY, true);

        Button backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Button itemButton1 = findViewById(R.id.item_button_1);
        Button itemButton2 = findViewById(R.id.item_button_2);
        Button itemButton3 = findViewById(R.id.item_button_3);
        Button itemButton4 = findViewById(R.id.item_button_4);
        Button itemButton5 = findViewById(R.id.item_button_5);
        Button itemButton6 = findViewById(R.id.item_button_6);

        // All six handlers build the same viewer intent and differ only in the j6stc9f extra, "1"
        // through "6"; for example, the third button sends "3". The flag is set before
        // showInterstitialAd, so a dismissal or a failed show opens the viewer rather than closing
        // the screen.
        itemButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNextOnDismiss = true;
                nextIntent = new Intent(InterstitialGateActivity.this, ImageViewerActivity.class);
                nextIntent.putExtra("fu0r3xeny5rm9", "2");
                nextIntent.putExtra("Kjbxfuej6gbwixq", "for");
                nextIntent.putExtra("j6stc9f", "1");
                nextIntent.putExtra("asuzwaab7bn6zw", getString(R.string.content_extra));
                showInterstitialAd();
            }
        });
        itemButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNextOnDismiss = true;
                nextIntent = new Intent(InterstitialGateActivity.this, ImageViewerActivity.class);
                nextIntent.putExtra("fu0r3xeny5rm9", "2");
                nextIntent.putExtra("Kjbxfuej6gbwixq", "for");
                nextIntent.putExtra("j6stc9f", "2");
                nextIntent.putExtra("asuzwaab7bn6zw", getString(R.string.content_extra));
                showInterstitialAd();
            }
        });
        itemButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNextOnDismiss = true;
                nextIntent = new Intent(InterstitialGateActivity.this, ImageViewerActivity.class);
                nextIntent.putExtra("fu0r3xeny5rm9", "2");
                nextIntent.putExtra("Kjbxfuej6gbwixq", "for");
                nextIntent.putExtra("j6stc9f", "3");
                nextIntent.putExtra("asuzwaab7bn6zw", getString(R.string.content_extra));
                showInterstitialAd();
            }
        });
        itemButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNextOnDismiss = true;
                nextIntent = new Intent(InterstitialGateActivity.this, ImageViewerActivity.class);
                nextIntent.putExtra("fu0r3xeny5rm9", "2");
                nextIntent.putExtra("Kjbxfuej6gbwixq", "for");
                nextIntent.putExtra("j6stc9f", "4");
                nextIntent.putExtra("asuzwaab7bn6zw", getString(R.string.content_extra));
                showInterstitialAd();
            }
        });
        itemButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNextOnDismiss = true;
                nextIntent = new Intent(InterstitialGateActivity.this, ImageViewerActivity.class);
                nextIntent.putExtra("fu0r3xeny5rm9", "2");
                nextIntent.putExtra("Kjbxfuej6gbwixq", "for");
                nextIntent.putExtra("j6stc9f", "5");
                nextIntent.putExtra("asuzwaab7bn6zw", getString(R.string.content_extra));
                showInterstitialAd();
            }
        });
        itemButton6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNextOnDismiss = true;
                nextIntent = new Intent(InterstitialGateActivity.this, ImageViewerActivity.class);
                nextIntent.putExtra("fu0r3xeny5rm9", "2");
                nextIntent.putExtra("Kjbxfuej6gbwixq", "for");
                nextIntent.putExtra("j6stc9f", "6");
                nextIntent.putExtra("asuzwaab7bn6zw", getString(R.string.content_extra));
                showInterstitialAd();
            }
        });
    }

    /**
     * The request type follows the current personalizedAds value, so a consent change affects the
     * next load but not an ad already held.
     */
    private void loadInterstitial() {
        final AdRequest adRequest;
        if (personalizedAds) {
            adRequest = new AdRequest.Builder().build();
        } else {
            // Request non-personalized ads
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }

        InterstitialAd.load(this, getString(R.string.interstitial_ad_unit_id), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                // On success the ad is kept and given callbacks that send dismissal and failure to
                // show through openNextScreen.
                buttonsLayout.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.GONE);
                interstitialAd = ad;
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // A failed show still carries out the pending action, so the click or Back
                        // press still leads somewhere.
                        interstitialAd = null;
                        openNextScreen();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Clearing the reference here means the next onResume, after returning
                        // from the viewer, loads a fresh ad, and a later finish() closes instead
                        // of showing this ad again.
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        openNextScreen();
                    }
                });

                // The banner is requested only after the interstitial attempt ends: on success
                // here, or on failure below.
                loadBannerAd();
            }
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                buttonsLayout.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.GONE);
                // With no ad, showInterstitialAd and finish() proceed directly, and the next
                // onResume tries loading again.
                interstitialAd = null;
                loadBannerAd();
            }
        });
    }

    private void showInterstitialAd() {
        // The banner is hidden before either path and stays hidden until a later loadBannerAd
        // succeeds.
        bannerAdView.setVisibility(View.GONE);
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            openNextScreen();
        }
    }

    private void showConsentForm() {
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(getString(R.string.privacy_policy_url));
        } catch (MalformedURLException e) {
        }

        consentForm = new ConsentForm.Builder(this, privacyUrl)
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormOpened() {
                        // Consent form was displayed.
                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Anything but PERSONALIZED, including UNKNOWN, switches the following
                        // interstitial and banner requests to non-personalized.
                        personalizedAds = consentStatus.equals(ConsentStatus.PERSONALIZED);
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                            // Applied to personalizedAds and stored. commit() writes
                            // synchronously.
                            getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit().putBoolean(PERSONALIZED_KEY, true).commit();
                        } else {
                            getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit().putBoolean(PERSONALIZED_KEY, false).commit();
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        // Consent form error.
                    }
                })
                .build();

        consentForm.load();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Exceptions from building or loading the form are swallowed, so the menu tap does nothing
        // instead of crashing.
        if (id == R.id.action_consent) {
            try {
                showConsentForm();
            } catch (Exception e) {
            }
            return true;
        }

        if (id == R.id.action_privacy_policy) {
            Uri uri = Uri.parse(getString(R.string.privacy_policy_url));
            try {
                // If no app can handle the link, startActivity throws ActivityNotFoundException,
                // which is caught here.
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (Exception e) {
            }
            return true;
        }

        // Every item, handled or not, is reported as consumed.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning from the viewer finds the ad either nulled by onAdShowedFullScreenContent or
        // never loaded, so a new one is loaded behind the progress view. An unused cached ad is
        // kept as is.
        if (interstitialAd == null) {
            progressLayout.setVisibility(View.VISIBLE);
            buttonsLayout.setVisibility(View.GONE);
            loadInterstitial();
        }

    }

    private void openNextScreen() {
        // Example: tapping item 2 with an ad loaded sets the flag, then the ad shows and is
        // nulled, and dismissal lands here and starts the viewer over this screen. Back pressed
        // with an ad loaded instead goes through finish(), which cleared the flag, so dismissal
        // lands here and calls finish() again, which now closes.
        if (openNextOnDismiss) {
            startActivity(nextIntent);
        } else {
            finish();
        }
    }

    private void loadBannerAd() {
        final AdRequest adRequest;
        if (personalizedAds) {
            adRequest = new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }

        // Each call reloads the same AdView. It becomes visible only when a banner arrives, and
        // failures leave it hidden.
        bannerAdView.loadAd(adRequest);
        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bannerAdView.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
            }
        });
    }

    /**
     * Back and the back button show a pending interstitial instead of closing. openNextOnDismiss
     * is cleared so dismissal calls finish() again. By then interstitialAd has been nulled in
     * onAdShowedFullScreenContent, so super.finish() runs. If the ad fails to show, the failure
     * callback nulls it as well, so finish() does not try to show it again.
     */
    @Override
    public void finish() {
        bannerAdView.setVisibility(View.GONE);
        openNextOnDismiss = false;
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            super.finish();
        }
    }
}
