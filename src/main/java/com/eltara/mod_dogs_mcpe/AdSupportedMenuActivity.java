/*
 * Shows a menu of six buttons that open ImageViewerActivity, with an interstitial ad placed in
 * front of both navigation and closing, and a banner ad below the menu. While no interstitial is
 * held, the content stays hidden behind a progress layout until a load succeeds or fails, and
 * either outcome reveals the menu and starts the banner load. A click stores the next intent and
 * sets launchNextOnClose, then showInterstitial either shows the ad or goes straight to
 * proceedAfterAd, which dismissal and show failure also reach. Requests ask for non-personalized
 * ads unless the stored or newly chosen consent is personalized.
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

public class AdSupportedMenuActivity extends AppCompatActivity {
    /**
     * Name of the private SharedPreferences file where the consent choice is stored under
     * CONSENT_KEY.
     */
    public static final String PREFS_NAME = "yqggtczwq";
    private static final String CONSENT_KEY = "f0pbnbd";

    private ConsentForm consentForm;
    private LinearLayout progressLayout;
    private LinearLayout contentLayout;
    private AdView bannerAd;
    /**
     * Chooses whether ad requests carry the "npa" extra. It is read from preferences in onCreate
     * and overwritten when the consent form closes.
     */
    private boolean personalizedAds;
    /**
     * Non-null only between a successful load and the moment the ad is shown or fails to show.
     * onResume, showInterstitial and finish all branch on it.
     */
    private InterstitialAd interstitialAd;
    /**
     * Button clicks set this to true. finish resets it to false, so an ad dismissed after a close
     * request ends the activity instead of starting nextIntent.
     */
    private boolean launchNextOnClose;
    /**
     * Built by the most recent button click and read only when launchNextOnClose is true.
     */
    private Intent nextIntent;


    /**
     * Both load callbacks reveal the content and start the banner, so the menu becomes usable
     * whether or not an ad arrives.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest;
        if (personalizedAds) {
            adRequest = new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            // "npa" set to "1" in the AdMobAdapter extras requests non-personalized ads.
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }

        InterstitialAd.load(this, getString(R.string.m18to6ysavque), adRequest,
                new InterstitialAdLoadCallback() {

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        contentLayout.setVisibility(View.VISIBLE);
                        progressLayout.setVisibility(View.GONE);
                        // The callbacks are attached here, before any show, so dismissal and show
                        // failure always route back through proceedAfterAd.
                        interstitialAd = ad;
                        interstitialAd.setFullScreenContentCallback(
                                new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // The reference was already cleared in
                                        // onAdShowedFullScreenContent, so the next onResume
                                        // fetches a new ad.
                                        proceedAfterAd();
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        // Cleared so that neither finish nor a later click tries
                                        // to show the same ad again. Proceeding anyway keeps the
                                        // pending click or close from being lost.
                                        interstitialAd = null;
                                        proceedAfterAd();
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // An interstitial is shown only once. Clearing it here
                                        // makes the next finish call super.finish, and makes
                                        // onResume load a replacement.
                                        interstitialAd = null;
                                    }
                                });
                        // The banner starts only after the interstitial has settled.
                        loadBannerAd();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        contentLayout.setVisibility(View.VISIBLE);
                        progressLayout.setVisibility(View.GONE);
                        interstitialAd = null;
                        loadBannerAd();
                    }

                });

    }

    /**
     * Hides the banner before any full-screen ad. Without a held ad, the click's navigation
     * happens at once.
     */
    private void showInterstitial() {
        bannerAd.setVisibility(View.GONE);
        if (interstitialAd != null)
            interstitialAd.show(this);
        else {
            proceedAfterAd();
        }
    }

    private void loadConsentForm() {
        URL privacyUrl = null;
        try {
            // If the resource is not a valid URL, privacyUrl stays null and is passed to the
            // builder as it is.
            privacyUrl = new URL(getString(R.string.Hrtb5rl));
        } catch (MalformedURLException e) {
        }

        consentForm = new ConsentForm.Builder(this, privacyUrl)
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {

                        // The form is displayed as soon as it finishes loading, so one menu tap
                        // both loads and shows it.
                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormOpened() {

                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Any status other than PERSONALIZED, including unknown, counts as
                        // non-personalized. The new value affects only later requests; an
                        // interstitial already loaded keeps the setting it was requested with.
                        personalizedAds = consentStatus.equals(ConsentStatus.PERSONALIZED);
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                            // commit writes synchronously, so the choice is on disk before the
                            // callback returns and onCreate reads it next time.
                            getSharedPreferences(PREFS_NAME, MODE_PRIVATE)
                                    .edit()
                                    .putBoolean(CONSENT_KEY, true).commit();
                        } else {
                            getSharedPreferences(PREFS_NAME, MODE_PRIVATE)
                                    .edit()
                                    .putBoolean(CONSENT_KEY, false).commit();                                        }

                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {

                    }
                })
                .build();

        consentForm.load();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only reloads when no ad is held. After an ad has been shown, the reference is null, so
        // returning from ImageViewerActivity hides the content and fetches a new interstitial
        // before the buttons are usable again.
        if (interstitialAd == null) {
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
     * Trace: a button click sets the flag to true, so ImageViewerActivity starts and this activity
     * stays beneath it. After finish, the flag is false, and this calls finish again;
     * interstitialAd is now null, so super.finish really closes the activity.
     */
    private void proceedAfterAd () {
        if (launchNextOnClose)
            startActivity(nextIntent);
        else
            finish();
    }

    /**
     * Same personalization rule as the interstitial request, so both ads follow the one consent
     * value.
     */
    private void loadBannerAd() {
        AdRequest bannerAdRequest;
        if (personalizedAds) {
            bannerAdRequest = new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            bannerAdRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }
        bannerAd.loadAd(bannerAdRequest);

        bannerAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                // The banner appears only after a successful load. showInterstitial and finish
                // hide it again.
                bannerAd.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {

            }
        });

    }
    /**
     * Every close request passes through here. If an ad is held, it is shown, and its dismissal
     * calls proceedAfterAd, which calls finish a second time. With the reference cleared by then,
     * the activity finally closes.
     */
    @Override
    public void finish () {
        bannerAd.setVisibility(View.GONE);
        launchNextOnClose = false;
        if (interstitialAd != null)
            interstitialAd.show(this);
        else
            super.finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The three layouts and the banner looked up below must exist in this layout, or the later
        // field accesses fail.
        setContentView(R.layout.mf3cfaw);

        progressLayout = findViewById(R.id.I998fqc);
        bannerAd = findViewById(R.id.bannerAdView);
        contentLayout = findViewById(R.id.Oqmh4nrckhyxpakm);
        // If no choice has been stored yet, personalized ads are used. A choice saved from the
        // consent form also updates the field, so it applies to the next requests.
        personalizedAds = getSharedPreferences(PREFS_NAME, MODE_PRIVATE).getBoolean(CONSENT_KEY, true);



        // The close button uses the overridden finish, so an interstitial can appear before the
        // activity closes.
        findViewById(R.id.s7istmfz).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });

        Button itemButton1 = findViewById(R.id.D9gwbumrxu1n);
        Button itemButton2 = findViewById(R.id.Ea1cyedsyl9is9p9);
        Button itemButton3 = findViewById(R.id.d9fkyo9pd);
        Button itemButton4 = findViewById(R.id.Imhc3siroextnkm);
        Button itemButton5 = findViewById(R.id.Sqto3i5ebexv57);
        Button itemButton6 = findViewById(R.id.cfm31qwdb1hk1);
        // The six button handlers are identical except for the "j6stc9f" extra, which runs from
        // "1" for the first button to "6" for the sixth.
        itemButton1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                launchNextOnClose = true;
                nextIntent = new Intent(AdSupportedMenuActivity.this,
                        ImageViewerActivity.class);
                nextIntent.putExtra("fu0r3xeny5rm9", "1");
                nextIntent.putExtra("Kjbxfuej6gbwixq", "for");
                nextIntent.putExtra("j6stc9f", "1");
                // This extra comes from a string resource, so every button sends the same value.
                nextIntent.putExtra("asuzwaab7bn6zw", getString(R.string.lm9e5qp));
                // The intent starts only after the ad is dismissed, fails to show, or was never
                // loaded.
                showInterstitial();
            }

        });

        itemButton2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                launchNextOnClose = true;
                nextIntent = new Intent(AdSupportedMenuActivity.this,
                        ImageViewerActivity.class);
                nextIntent.putExtra("fu0r3xeny5rm9", "1");
                nextIntent.putExtra("Kjbxfuej6gbwixq", "for");
                nextIntent.putExtra("j6stc9f", "2");
                nextIntent.putExtra("asuzwaab7bn6zw", getString(R.string.lm9e5qp));
                showInterstitial();
            }

        });

        itemButton3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
               launchNextOnClose = true;
                nextIntent = new Intent(AdSupportedMenuActivity.this,
                        ImageViewerActivity.class);
                nextIntent.putExtra("fu0r3xeny5rm9", "1");
                nextIntent.putExtra("Kjbxfuej6gbwixq", "for");
                nextIntent.putExtra("j6stc9f", "3");
                nextIntent.putExtra("asuzwaab7bn6zw", getString(R.string.lm9e5qp));
                showInterstitial();
            }

        });


        itemButton4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
               launchNextOnClose = true;
                nextIntent = new Intent(AdSupportedMenuActivity.this,
                        ImageViewerActivity.class);
                nextIntent.putExtra("fu0r3xeny5rm9", "1");
                nextIntent.putExtra("Kjbxfuej6gbwixq", "for");
                nextIntent.putExtra("j6stc9f", "4");
                nextIntent.putExtra("asuzwaab7bn6zw", getString(R.string.lm9e5qp));
                showInterstitial();
            }

        });

        itemButton5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                launchNextOnClose = true;
                nextIntent = new Intent(AdSupportedMenuActivity.this,
                        ImageViewerActivity.class);
                nextIntent.putExtra("fu0r3xeny5rm9", "1");
                nextIntent.putExtra("Kjbxfuej6gbwixq", "for");
                nextIntent.putExtra("j6stc9f", "5");
                nextIntent.putExtra("asuzwaab7bn6zw", getString(R.string.lm9e5qp));
                showInterstitial();
            }

        });


        itemButton6.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                launchNextOnClose = true;
                nextIntent = new Intent(AdSupportedMenuActivity.this,
                        ImageViewerActivity.class);
                nextIntent.putExtra("fu0r3xeny5rm9", "1");
                nextIntent.putExtra("Kjbxfuej6gbwixq", "for");
                nextIntent.putExtra("j6stc9f", "6");
                nextIntent.putExtra("asuzwaab7bn6zw", getString(R.string.lm9e5qp));
                showInterstitial();
            }

        });
    }

    /**
     * Every item, including unknown ids, returns true, so each selection is reported as handled.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.Prt2wm2hadajuil:
                try {
                    // Exceptions from building or loading the consent form are caught and dropped,
                    // and the menu still returns true.
                    loadConsentForm();
                } catch (Exception e) {
                }
                return true;
            case R.id.zj15oeg0di:
                // The same string resource also supplies the consent form's privacy URL.
                Uri uri = Uri.parse(getString(R.string.Hrtb5rl));
                try {
                    // If no app can handle the view intent, the exception is caught and nothing is
                    // opened.
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (Exception e) {
                }
                return true;

            default:
                return true;
        }
    }
}
