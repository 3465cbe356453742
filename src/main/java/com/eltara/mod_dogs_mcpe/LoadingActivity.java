/*
 * Shows an image from the app's assets, chosen by intent extras, while a simulated progress count
 * runs on a background thread, then reveals a title and a continue button. The continue button
 * calls the overridden finish, which shows a held interstitial ad instead of closing, and the ad
 * callbacks call finish again to close the screen. onResume requests the interstitial when none is
 * held, and either load outcome then requests the banner. Both ad requests follow the
 * personalization flag read from shared preferences at creation, which the consent form in the
 * options menu can change.
 */
package com.eltara.mod_dogs_mcpe;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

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

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

public class LoadingActivity extends AppCompatActivity {

    /**
     * Same file name and key values as MainActivity, so the consent choice made on either screen
     * is read by the other.
     */
    public static final String PREFS_NAME = "yqggtczwq";
    private static final String PERSONALIZED_KEY = "f0pbnbd";
    String dogName;
    String imageCodeSuffix;
    private ProgressBar progressBar;
    private TextView progressText;
    private TextView titleText;
    private InterstitialAd interstitialAd;
    private ConsentForm consentForm;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, which
     * is the main thread, so posted runnables can touch views.
     */
    private Handler handler = new Handler();
    private boolean personalizedAds;
    /**
     * Written by the progress thread and read by the posted UI runnables. It is reset to 0 once
     * the count finishes.
     */
    private int progressCount = 0;
    private AdView bannerAd;
    String imageCodeMiddle;

    String imageCodePrefix;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nge0tchhi9mqokjk9);

        bannerAd = findViewById(R.id.bannerAdView);
        // Initialize SharedPreferences
        SharedPreferences sharedPreferences = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // Defaults to true, so requests stay personalized until the consent form stores a choice.
        personalizedAds = sharedPreferences.getBoolean(PERSONALIZED_KEY, true);

        titleText = findViewById(R.id.Cmd4k9qneosezp5t);

        imageCodeSuffix = getIntent().getStringExtra("j6stc9f");
        progressText = findViewById(R.id.kijy4evl4cuvlr);
        imageCodePrefix = getIntent().getStringExtra("fu0r3xeny5rm9");
        ImageView previewImageView = findViewById(R.id.Xzxyrwj);


        dogName = getIntent().getStringExtra("asuzwaab7bn6zw");
        progressBar = findViewById(R.id.Ewl4lsohc);


        // A missing name extra appears as the text "null" between the two string resources.
        titleText.setText(getString(R.string.otc2btr7ezy8nonkv) + " " + dogName + " " + getString(R.string.b7ffajdujeh));



        imageCodeMiddle = getIntent().getStringExtra("Kjbxfuej6gbwixq");

        // The asset path is the fixed prefix plus the three image codes. A missing extra becomes
        // "null" in the path, the open fails, and the image is set to null.
        Bitmap bitmapObj = loadAssetBitmap(this, "img/b15rfcbd3f" +imageCodePrefix+imageCodeMiddle+imageCodeSuffix+".jpg");
        //Set imageview with bitmap
        previewImageView.setImageBitmap(bitmapObj);
        previewImageView.setAdjustViewBounds(true);
        previewImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);




        final Button continueButton = findViewById(R.id.s7istmfz);

        // Both stay hidden until the final post after the count reaches 100 makes them visible.
        titleText.setVisibility(View.INVISIBLE);
        continueButton.setVisibility(View.INVISIBLE);
        // Show the progress bar
        progressBar.setVisibility(View.VISIBLE);
        progressText.setVisibility(View.VISIBLE);

        // Simulated progress: counts to 100 with random delays on a background thread
        Runnable progressRunnable = new Runnable() {

            @Override
            public void run() {
                // The count starts after an 838 ms pause. Each of the 100 steps then sleeps 6 ms
                // plus 1 to 152 ms, so 7 to 158 ms per step. The whole run takes about 1.5 s at
                // least, 16.6 s at most, and around 9 s on average, or less once the screen is
                // destroyed.
                SystemClock.sleep(838);
                // The isDestroyed check lets the thread end early when the screen goes away, so it
                // does not keep counting for a closed activity.
                while (progressCount < 100 && !isDestroyed()) {
                    Random random = new Random();
                    SystemClock.sleep(6);
                    SystemClock.sleep(random.nextInt(152) + 1);
                    progressCount++;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(progressCount);
                            // For example, at step 42 the text is "42", then the string resource,
                            // a space and the name.
                            progressText.setText(String.valueOf(progressCount) + getString(R.string.dczvsfwke)+" "+dogName);
                        }
                    }
                    );
                }
                // Posted after the loop ends for either reason. The handler runs posts in order,
                // so every step update, including 100, is shown before this one.
                handler.post(new Runnable() {
                                 @Override
                                 public void run() {
                                     // Update the UI after the progress completes
                                     progressText.setText("100% OK");
                                     // Because the reset runs last, it cannot be overwritten by a
                                     // queued step update.
                                     progressCount = 0;
                                     titleText.setVisibility(View.VISIBLE);
                                     continueButton.setVisibility(View.VISIBLE);

                                 }
                             }
                );



            }
        };
        // No reference to the thread is kept. It stops only by reaching 100 or through the
        // isDestroyed check.
        Thread progressThread = new Thread(progressRunnable);
        progressThread.start();

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hide the progress bar and text
                progressBar.setVisibility(View.INVISIBLE);
                progressText.setVisibility(View.INVISIBLE);
                progressText.setText("");
                // Calls the overridden finish, so with a loaded interstitial this shows the ad and
                // the screen closes only from an ad callback.
                finish();

            }
        });







    }


    /**
     * With personalization off, the "npa" extra set to "1" is attached for the AdMob adapter to
     * ask for non-personalized ads. Whether the load succeeds or fails, the banner is requested
     * afterwards, so the banner waits for the interstitial attempt to end.
     */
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

        // The ad unit id comes from a string resource, and the callback arrives later on the main
        // thread.
        InterstitialAd.load(this, getString(R.string.vofexlmne3mt), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd ad) {
                interstitialAd = ad;
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        // Handle failure to show ad
                        interstitialAd = null;
                        closeAfterAd();
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Ad dismissed
                        closeAfterAd();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Ad shown
                        interstitialAd = null;
                    }
                });
                loadBannerAd();
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                interstitialAd = null;
                // The field is cleared on failure, so finish closes directly and the next onResume
                // tries again.
                loadBannerAd();
            }
        });
    }


    /**
     * A malformed privacy URL leaves privacyURL null, and that null is passed to the builder. The
     * form is shown from onConsentFormLoaded, so nothing appears until loading completes.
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
                        // Consent form was opened
                    }
                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Any status other than PERSONALIZED stores false. The field is updated
                        // too, so the choice affects the next requests of this screen.
                        personalizedAds = consentStatus.equals(ConsentStatus.PERSONALIZED);
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                            // commit writes synchronously, so the value is on disk before the
                            // callback returns.
                            getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit().putBoolean(PERSONALIZED_KEY, true).commit();
                        } else {
                            getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit().putBoolean(PERSONALIZED_KEY, false).commit();
                        }
                    }
                    @Override
                    public void onConsentFormError(String errorDescription) {
                        // Consent form error occurred
                    }
                })
                .build();
        // Start loading the consent form
        consentForm.load();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The field is null after an ad was shown or failed, so each return to the foreground
        // after that requests a new ad. While an ad is held, no new request is made.
        if (interstitialAd == null) {
            loadInterstitialAd();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.wonsrklplocv, menu);
        return true;
    }



    /**
     * This calls the overridden finish(). It ends the screen only because the show or show-failure
     * callback already cleared interstitialAd. Otherwise the null check would try to show the same
     * ad again.
     */
    private void closeAfterAd() {
        // Close the activity after the ad is shown
        finish();
    }




    /**
     * Uses the same personalization rule as the interstitial request. The listener is attached
     * after loadAd and makes the banner visible once it loads, while a failed load leaves its
     * visibility unchanged.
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
    public void finish() {

        // The banner is hidden before the interstitial covers the screen or the screen closes.
        bannerAd.setVisibility(View.GONE);



        // With a held ad, the first call only shows it, and the close happens when an ad callback
        // calls finish again after the field has been cleared.
        if (interstitialAd != null) {
            // Show the interstitial ad
            interstitialAd.show(LoadingActivity.this);
        } else {
            // Interstitial ad not loaded, finish the activity normally
            super.finish();
        }
    }



    /**
     * The name is a path relative to the assets folder. A missing asset raises IOException, which
     * is printed and yields null. BitmapFactory.decodeStream can also return null for data it
     * cannot decode, so callers get null in either case.
     */
    public static Bitmap loadAssetBitmap(Context context, String strName)
    {
        AssetManager assetMngr = context.getResources().getAssets() ;
        InputStream istr ;
        Bitmap bitmap = null;
        try
        {
            istr = assetMngr.open(strName);
            bitmap = BitmapFactory.decodeStream(istr) ;
            istr.close();
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }

        return bitmap ;
    }









    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // One item opens the consent form and the other opens the privacy URL in a viewer.
        // Exceptions are swallowed, for example ActivityNotFoundException when no app can handle
        // the link. Every item returns true, including ones matched by neither branch.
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
