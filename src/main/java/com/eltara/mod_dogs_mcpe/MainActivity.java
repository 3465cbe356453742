/*
 * Home screen with privacy, consent and exit buttons plus four buttons that each open a different
 * screen after an interstitial ad. On each resume without a held ad, the content is hidden behind
 * a progress layout while an interstitial loads, and either load outcome reveals the content and
 * then requests a banner. A screen button stores its target in nextIntent and calls
 * showInterstitialThenOpen, which shows the held ad, or opens the target at once when there is
 * none. The ad's dismiss or show-failure callback then starts the stored intent. The
 * personalization flag uses the same preference file and key as LoadingActivity, and the consent
 * form updates it.
 */
package com.eltara.mod_dogs_mcpe;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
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

public class MainActivity extends AppCompatActivity {

    public static final String PREFS_NAME = "yqggtczwq";
    private static final String PERSONALIZED_KEY = "f0pbnbd";
    /**
     * Each screen button overwrites this field. It is read later by openNextScreen, possibly from
     * an ad callback, so the most recently pressed button decides which screen opens.
     */
    private Intent nextIntent;
    private AdView bannerAd;
    private InterstitialAd interstitialAd;
    private ConsentForm consentForm;
    private boolean personalizedAds;
    private LinearLayout contentLayout;

    private LinearLayout progressLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied before setContentView so the layout is inflated with this theme.
        setTheme(R.style.Kmny1wnlnhr0c4);
        setContentView(R.layout.activity_main);
        progressLayout = findViewById(R.id.I998fqc);
        bannerAd = findViewById(R.id.bannerAdView);
        contentLayout = findViewById(R.id.Oqmh4nrckhyxpakm);

        // Initialize SharedPreferences
        SharedPreferences sharedPreferences = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // Defaults to true, so requests are personalized until the consent form stores a choice.
        personalizedAds = sharedPreferences.getBoolean(PERSONALIZED_KEY, true);

        Button privacyButton = findViewById(R.id.j5upe92tuw5tvaot);
        Button consentButton = findViewById(R.id.Sdnp52u0bgx8j);
        Button exitButton = findViewById(R.id.su9hys8i6wqp7u3w);

        privacyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = getString(R.string.Hrtb5rl);
                Uri webpage = Uri.parse(url);
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                    startActivity(intent);
                } catch (Exception ex) {

                }

            }
        });


        consentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    showConsentForm();
                } catch (Exception ex) {

                }
            }
        });



        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish is not overridden here, so exit closes the screen without an ad.
                finish();
            }
        });



        Button firstCategoryButton = findViewById(R.id.x7hznnc7xi);
        Button secondCategoryButton = findViewById(R.id.yiwwcczzrof3hn);
        Button thirdCategoryButton = findViewById(R.id.Uvae2udlbyxq);
        Button fourthCategoryButton = findViewById(R.id.Lesofnvtqdkec);



        firstCategoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intents carry no extras. Only the target class differs between the four
                // buttons.
                nextIntent = new Intent(MainActivity.this, AdSupportedMenuActivity.class);
                showInterstitialThenOpen();

            }
        });


        secondCategoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextIntent = new Intent(MainActivity.this, InterstitialGateActivity.class);
                showInterstitialThenOpen();
            }
        });



        thirdCategoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextIntent = new Intent(MainActivity.this, MainActivity2.class);
                showInterstitialThenOpen();
            }
        });



        fourthCategoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextIntent = new Intent(MainActivity.this, AdConsentActivity.class);
                showInterstitialThenOpen();
            }
        });




    }


    private void loadInterstitialAd() {
        AdRequest adRequest;
        if(personalizedAds) {
            adRequest = new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }

        // Both load outcomes swap the views set in onResume (contentLayout shown, progressLayout
        // hidden) and then request the banner. The banner is therefore requested only after the
        // interstitial attempt ends.
        InterstitialAd.load(this, getString(R.string.Lomtw8slvzfw21), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd ad) {
                contentLayout.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.GONE);
                interstitialAd = ad;
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        // Cleared so the next onResume loads a new ad. The target screen still
                        // opens even though the ad never appeared.
                        interstitialAd = null;
                        openNextScreen();
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // The field was already cleared when the ad showed, so the next onResume
                        // requests a fresh interstitial.
                        openNextScreen();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Clearing at show time keeps a second button press from reusing an ad
                        // that has already been shown.
                        interstitialAd = null;
                    }
                });
                loadBannerAd();
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                contentLayout.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.GONE);
                interstitialAd = null;
                // The banner is still requested when the interstitial fails, so a banner can
                // appear without an interstitial.
                loadBannerAd();
            }
        });
    }


    private void showInterstitialThenOpen() {
        // The banner stays hidden until a later banner load makes it visible again.
        bannerAd.setVisibility(View.GONE);

        if (interstitialAd != null) {
            // The target screen opens from the ad's dismiss or show-failure callback, not here.
            interstitialAd.show(MainActivity.this);
        } else {
            openNextScreen();
        }
    }


    /**
     * A malformed privacy URL leaves privacyURL null for the builder. The form shows itself only
     * after it finishes loading.
     */
    private void showConsentForm() {
        URL privacyURL = null;
        try {
            privacyURL = new URL(getString(R.string.Hrtb5rl));
        } catch (MalformedURLException e) {
        }

        consentForm = new ConsentForm.Builder(this, privacyURL)
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        consentForm.show();
                    }
                    @Override
                    public void onConsentFormOpened() {
                    }
                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Any status other than PERSONALIZED stores false. personalizedAds is
                        // updated too, so the new choice applies to the next requests.
                        personalizedAds = consentStatus.equals(ConsentStatus.PERSONALIZED);
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                            // commit writes synchronously, so the choice is on disk before the
                            // callback returns.
                            getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit().putBoolean(PERSONALIZED_KEY, true).commit();
                        } else {
                            getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit().putBoolean(PERSONALIZED_KEY, false).commit();
                        }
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

        // While an ad is held, the content stays visible and nothing is reloaded. Otherwise the
        // progress layout covers the content until either load callback swaps them back.
        if (interstitialAd == null ) {
            progressLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        loadInterstitialAd();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.wonsrklplocv, menu);
        return true;
    }

    private void openNextScreen() {
        // This screen is not finished, so going back returns here and onResume runs again and
        // reloads an ad once none is held.
        startActivity(nextIntent);
    }




    /**
     * With personalization off, the "npa" extra is attached as in the interstitial request. A
     * failed banner load leaves the banner as it was.
     */
    private void loadBannerAd() {
        AdRequest bannerAdRequest;
        if(personalizedAds) {
            bannerAdRequest = new AdRequest.Builder().build();
        } else {
            // Create non-personalized ad request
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
                // Make the banner ad visible when it finishes loading
                bannerAd.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {

            }
        });
    }




    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Both items repeat what the consent and privacy buttons do, and any exception is
        // swallowed. The method returns true for every item.
        if (id == R.id.Prt2wm2hadajuil) {
            try {
                showConsentForm();
            } catch (Exception ex) {

            }
        } else if (id == R.id.zj15oeg0di) {
            String url = getString(R.string.Hrtb5rl);
            Uri webpage = Uri.parse(url);
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                startActivity(intent);
            } catch (Exception ex) {

            }

        }

        return true;
    }

}
