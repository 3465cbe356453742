/*
 * Shows an ad-supported screen that loads an interstitial on each resume without one, requests a
 * banner once that load settles, and plays the interstitial when the user leaves. The
 * personalized-ads choice is read from private preferences in onCreate and can be changed through
 * a consent form opened from the options menu. That choice decides whether each ad request carries
 * the non-personalized extra. Leaving always goes through the overridden finish(): with an
 * interstitial waiting it shows the ad, and the ad's callbacks call finish() again once the field
 * is cleared, so the second call closes the activity.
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

public class AdConsentActivity extends AppCompatActivity
{

    public static final String PREFS_NAME = "yqggtczwq";
    private static final String PERSONALIZED_ADS_KEY = "f0pbnbd";
    private ConsentForm consentForm;
    /**
     * True builds plain requests, false adds the npa extra; set in onCreate and again when the
     * consent form closes.
     */
    private boolean personalizedAds;
    private AdView bannerAd;
    /**
     * Non-null only between a successful load and the moment the ad shows or fails to show;
     * finish() uses it to choose between showing the ad and closing.
     */
    private InterstitialAd interstitialAd;
    private LinearLayout loadingLayout;
    private LinearLayout contentLayout;

    private void loadInterstitialAd()
    {
        AdRequest adRequest;

        // The AdMob network extra npa set to "1" requests non-personalized ads; loadBannerAd
        // builds the same two request shapes.
        if(personalizedAds)
            adRequest = new AdRequest.Builder().build();
        else
        {
            Bundle bundle = new Bundle();
            bundle.putString("npa", "1");
            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, bundle).build();
        }

        // Both outcomes reveal the content and then call loadBannerAd, so the banner is only
        // requested after the interstitial load has settled.
        InterstitialAd.load(this, getString(R.string.zvenmcoffqnewkyle), adRequest, new InterstitialAdLoadCallback()
        {
            @Override
            public void onAdFailedToLoad(LoadAdError e)
            {
                // Load failure still reveals the content and the banner; with
                // interstitialAd null, finish() then closes the activity directly.
                contentLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                interstitialAd = null;

                loadBannerAd();
            }

            @Override
            public void onAdLoaded(final InterstitialAd ad)
            {
                contentLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                interstitialAd = ad;

                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback()
                {
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError e)
                    {
                        // Cleared before exitActivity so that finish() takes the super.finish()
                        // path instead of trying to show this ad again.
                        interstitialAd = null;
                        exitActivity();
                    }

                    @Override
                    public void onAdDismissedFullScreenContent()
                    {
                        // The field was already cleared when the ad showed, so this finish()
                        // closes the activity.
                        exitActivity();
                    }

                    @Override
                    public void onAdShowedFullScreenContent()
                    {
                        // Clearing here means a shown ad is never shown twice, and it lets the
                        // dismissal's finish() close the screen.
                        interstitialAd = null;
                    }
                });

                loadBannerAd();
            }
        });
    }

    private void showConsentForm()
    {
        URL privacyUrl = null;
        try
        {
            // On a malformed URL, privacyUrl stays null and is still passed to the builder.
            privacyUrl = new URL(getString(R.string.Hrtb5rl));
        }
        catch(MalformedURLException e)
        {
            // Ignore it
        }

        consentForm = new ConsentForm.Builder(AdConsentActivity.this, privacyUrl)
                .withListener(new ConsentFormListener()
                {
                    @Override
                    public void onConsentFormLoaded()
                    {
                        // The form appears only after its asynchronous load succeeds; load errors
                        // reach onConsentFormError and nothing is shown.
                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormOpened()
                    {
                        // Ignore it
                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus status, Boolean userPrefersAdFree)
                    {
                        // Any status other than PERSONALIZED, including unknown or a dismissed
                        // form, is saved as non-personalized, and applies to the next requests.
                        personalizedAds = status.equals(ConsentStatus.PERSONALIZED);
                        if(status.equals(ConsentStatus.PERSONALIZED))
                        {
                            // commit() writes synchronously, so the next onCreate reads the new
                            // choice.
                            getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(PERSONALIZED_ADS_KEY, true).commit();
                        }
                        else
                        {
                            getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(PERSONALIZED_ADS_KEY, false).commit();
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription)
                    {
                        // Ignore it
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption().build();
        consentForm.load();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // A loaded ad that has not been shown survives a pause, so returning to the screen does
        // not reload it. A null field, on the first resume or after a show, hides the content
        // behind the loading view until the new load settles.
        if(interstitialAd == null)
        {
            loadingLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            loadInterstitialAd();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.wonsrklplocv, menu);

        return true;
    }

    private void exitActivity()
    {
        // Calls the overridden finish(), which closes the activity only when no interstitial is
        // waiting.
        finish();
    }

    private void loadBannerAd()
    {
        AdRequest adRequest;

        if(personalizedAds)
            adRequest = new AdRequest.Builder().build();
        else
        {
            Bundle bundle = new Bundle();
            bundle.putString("npa", "1");
            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, bundle).build();
        }
        bannerAd.loadAd(adRequest);
        // Only a successful load makes the banner visible; a failure leaves its visibility
        // unchanged.
        bannerAd.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded()
            {
                bannerAd.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError)
            {
                // Ignore it
            }
        });
    }

    @Override
    public void finish()
    {
        // The banner is hidden on every call, whether the ad is shown next or the activity closes.
        bannerAd.setVisibility(View.GONE);

        // Example: with a loaded ad, the first call shows it and keeps the activity open.
        // Dismissal then calls finish() again with the field null, and super.finish() closes the
        // activity.
        if(interstitialAd != null)
            interstitialAd.show(this);
        else
            super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t366t41v);

        loadingLayout = findViewById(R.id.I998fqc);
        bannerAd = findViewById(R.id.bannerAdView);
        contentLayout = findViewById(R.id.Oqmh4nrckhyxpakm);

        SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Personalized ads are the default until the consent form stores a choice. A choice made
        // later also updates the field, so it applies to the next requests of this screen.
        personalizedAds = settings.getBoolean(PERSONALIZED_ADS_KEY, true);

        // The button leaves through finish(), so a waiting interstitial is shown first.
        Button noThanksButton = findViewById(R.id.s7istmfz);
        noThanksButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        if(id == R.id.zj15oeg0di)
        {
            // Opens the privacy URL in any app that handles ACTION_VIEW; exceptions, such as when
            // no app can handle it, are swallowed.
            Uri uri = Uri.parse(getString(R.string.Hrtb5rl));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try
            {
                startActivity(intent);
            }
            catch(Exception exception)
            {
                // Ignore it
            }
        }
        else if(id == R.id.Prt2wm2hadajuil)
        {
            try
            {
                // Failures while building or loading the form are swallowed and leave the saved
                // choice unchanged.
                showConsentForm();
            }
            catch(Exception exception)
            {
                // Ignore it
            }
        }

        // Every item, including unknown ids, is reported as handled.
        return true;
    }

}
