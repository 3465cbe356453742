/*
 * Shows an item's title and asset image, then on a button press runs two simulated progress bars
 * on a background thread, each step a random sleep, and reveals a continue button when both reach
 * 100. Pressing continue resets the screen and shows a cached interstitial ad. LoadingActivity is
 * launched with the same four intent extras when the ad is dismissed or fails to show, or at once
 * if no ad is loaded. Interstitial and banner requests share the personalizedAds flag, read from
 * shared preferences at creation and changed by the consent form in the options menu. finish() is
 * overridden so leaving the screen also shows a loaded interstitial first.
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

public class AdLoadingActivity extends AppCompatActivity {

    private ProgressBar firstProgressBar;
    private ProgressBar secondProgressBar;
    private TextView titleText;
    private TextView firstStatusText;
    private TextView secondStatusText;
    private Button startButton;
    private Button continueButton;

    private ConsentForm consentForm;

    /**
     * Created while the activity is constructed on the main thread, so runnables posted from the
     * progress thread run on the UI thread.
     */
    private Handler uiHandler = new Handler();

    /**
     * Both counters run from 0 to 100. They are incremented by the progress thread, read by posted
     * runnables and reset to 0 by the finishing runnables and the continue click, with no
     * synchronisation between them.
     */
    private int firstProgress = 0;
    private int secondProgress = 0;

    /**
     * Built only in the continue click, together with setting launchNextOnClose, so openNextScreen
     * never starts it before it exists.
     */
    private Intent nextIntent;

    /**
     * The four extras are forwarded unchanged to LoadingActivity; the three code parts also form
     * the asset image path.
     */
    String itemName;
    String imageCodePrefix;
    String imageCodeMiddle;
    String imageCodeSuffix;

    private AdView adView;

    private InterstitialAd interstitialAd;
    /**
     * Read by openNextScreen when an interstitial closes: true after continue, to launch the next
     * screen, and false once finish() runs, to close this one.
     */
    private boolean launchNextOnClose;
    /**
     * When false, every ad request carries the npa=1 network extra, AdMob's flag for
     * non-personalized ads.
     */
    private boolean personalizedAds;

    public static final String PREFS_NAME = "yqggtczwq";
    private static final String PERSONALIZED_ADS_KEY = "f0pbnbd";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yb7chf9lqmgdp);

        adView = findViewById(R.id.bannerAdView);

        SharedPreferences adPrefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // The choice is read here; a change made on the consent form updates the field as well,
        // so it affects the next requests of this screen.
        personalizedAds = adPrefs.getBoolean(PERSONALIZED_ADS_KEY, true);

        firstProgressBar = findViewById(R.id.Ewl4lsohc);
        secondProgressBar = findViewById(R.id.Tg0acyg1g1hylo);

        titleText = findViewById(R.id.bbrtyiat);

        firstStatusText = findViewById(R.id.kijy4evl4cuvlr);
        secondStatusText = findViewById(R.id.Xl3frqid);

        startButton = findViewById(R.id.zv2slq5yt5rufm2a4);
        continueButton = findViewById(R.id.xb3sze4brbulm);

        // A missing extra is null, and string concatenation then renders it as the text "null" in
        // the title and in the asset path.
        itemName = getIntent().getStringExtra("asuzwaab7bn6zw");
        imageCodePrefix = getIntent().getStringExtra("fu0r3xeny5rm9");
        imageCodeMiddle = getIntent().getStringExtra("Kjbxfuej6gbwixq");
        imageCodeSuffix = getIntent().getStringExtra("j6stc9f");

        titleText.setText(getString(R.string.Sl7oup9uybaecd5) + " " + itemName);

        ImageView imageView = findViewById(R.id.Xzxyrwj);

        // With prefix "a", middle "b" and suffix "c" the path is "img/b15rfcbd3fabc.jpg".
        String assetImagePath = "img/b15rfcbd3f" + imageCodePrefix + imageCodeMiddle + imageCodeSuffix + ".jpg";
        // Returns null when the asset cannot be opened or decoded, and setImageBitmap(null) then
        // leaves the view empty.
        Bitmap bitmap = loadAssetBitmap(this, assetImagePath);
        imageView.setImageBitmap(bitmap);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // Hidden until the progress thread's last posted runnable shows it.
        continueButton.setVisibility(View.INVISIBLE);

        // Built once and reused; every start press runs it on a new thread.
        Runnable progressTask = new Runnable() {
            @Override
            public void run() {
                // Runs on a background thread, so sleeping here does not block the UI; every view
                // update is posted to the main thread through uiHandler. Both loops end early once
                // the screen is destroyed.
                SystemClock.sleep(812);
                // Each step sleeps 6 ms plus 1 to 157 ms, since nextInt(157) yields 0 to 156, so
                // 100 steps take between 0.7 s and 16.3 s, about 8.5 s on average.
                while (firstProgress < 100 && !isDestroyed()) {
                    Random random = new Random();
                    SystemClock.sleep(6);
                    SystemClock.sleep(random.nextInt(157) + 1); 
                    // The runnable reads the field when it runs, not when it is posted, so the bar
                    // may show a later value than the one that caused the post.
                    firstProgress++;

                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            firstProgressBar.setProgress(firstProgress);
                            firstStatusText.setText(
                                String.valueOf(firstProgress) + 
                                getString(R.string.snlwybmmps) + 
                                " " + itemName
                            );
                        }
                    });
                }

                // First progress finished
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        firstStatusText.setText("100% OK");
                        // Runs after the loop has stopped writing the field, so the next start
                        // press begins this bar from zero.
                        firstProgress = 0;
                    }
                });
                
                // Pause before the second bar appears.
                SystemClock.sleep(1730);

                // Start second progress
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        secondProgressBar.setVisibility(View.VISIBLE);
                        secondStatusText.setVisibility(View.VISIBLE);
                    }
                });

                // Each step sleeps 3 ms plus 1 to 135 ms, so 100 steps take between 0.4 s and 13.8
                // s.
                while (secondProgress < 100 && !isDestroyed()) {
                    Random random = new Random();
                    SystemClock.sleep(3);
                    SystemClock.sleep(random.nextInt(135) + 1);
                    secondProgress++;

                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            secondProgressBar.setProgress(secondProgress);
                            secondStatusText.setText(
                                String.valueOf(secondProgress) + 
                                getString(R.string.rw30aw0qt6oub) + 
                                " " + itemName
                            );
                        }
                    });
                }

                // Second progress finished
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // This is the only place the continue button becomes visible, after both
                        // loops have ended.
                        continueButton.setVisibility(View.VISIBLE);
                        secondStatusText.setText("100% OK");
                        secondProgress = 0;
                    }
                });
            }
        };

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the bars are cleared here; the counters were already zeroed by the
                // finishing runnables or the continue click.
                firstProgressBar.setProgress(0);
                secondProgressBar.setProgress(0);

                firstProgressBar.setVisibility(View.VISIBLE);
                firstStatusText.setVisibility(View.VISIBLE);

                startButton.setBackgroundResource(R.drawable.m7njy6rffit);
                // Disabled so a second thread cannot run on the same counters; only the continue
                // click enables it again.
                startButton.setEnabled(false);
                continueButton.setVisibility(View.INVISIBLE);

                Thread progressThread = new Thread(progressTask);
                progressThread.start();
            }
        });

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns the screen to its initial state, so coming back from the next screen
                // shows the start button ready.
                firstProgress = 0;
                secondProgress = 0;

                firstStatusText.setText("");
                secondStatusText.setText("");

                startButton.setBackgroundResource(R.drawable.rz9weyhcqol2qfjcv);
                startButton.setEnabled(true);
                continueButton.setVisibility(View.INVISIBLE);

                firstProgressBar.setVisibility(View.INVISIBLE);
                secondProgressBar.setVisibility(View.INVISIBLE);

                firstStatusText.setVisibility(View.INVISIBLE);
                secondStatusText.setVisibility(View.INVISIBLE);

                // Launch next activity
                launchNextOnClose = true;
                // The extras go out under the same keys they were received with.
                nextIntent = new Intent(AdLoadingActivity.this, LoadingActivity.class);
                nextIntent.putExtra("asuzwaab7bn6zw", itemName);
                nextIntent.putExtra("Kjbxfuej6gbwixq", imageCodeMiddle);
                nextIntent.putExtra("j6stc9f", imageCodeSuffix);
                nextIntent.putExtra("fu0r3xeny5rm9", imageCodePrefix);

                // When an ad is loaded, the next screen opens from its dismiss or fail-to-show
                // callback; otherwise it opens right away.
                showInterstitialAd();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Load interstitial ad
        if (interstitialAd == null) {
            // onAdShowedFullScreenContent clears the field, so returning to this screen after an
            // ad loads a fresh one.
            loadInterstitialAd();
        }
    }

    // Loads interstitial ad
    private void loadInterstitialAd() {
        // The banner is requested from both load outcomes, so it is loaded only after the
        // interstitial has either loaded or failed.
        AdRequest adRequest;
        if (personalizedAds) {
            adRequest = new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }
        String adUnitId = getString(R.string.vofexlmne3mt);

        InterstitialAd.load(this,
                adUnitId,
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitialAd = null;
                        loadBannerAd();
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd loadedAd) {
                        interstitialAd = loadedAd;
                        // Registered before any show, routing both dismiss and fail-to-show into
                        // openNextScreen, whose action depends on launchNextOnClose at that
                        // moment.
                        interstitialAd.setFullScreenContentCallback(
                                new FullScreenContentCallback() {
                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        interstitialAd = null;
                                        openNextScreen();
                                    }

                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        openNextScreen();
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // Clearing the field on show means each loaded ad is shown
                                        // once and onResume loads a new one.
                                        interstitialAd = null;
                                    }
                                });
                        loadBannerAd();
                    }
                });
    }

    // Shows interstitial ad
    private void showInterstitialAd() {
        // Hidden before the ad or the next screen; only a later banner onAdLoaded shows it again.
        adView.setVisibility(View.GONE);
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            // The next screen should still be launched even if the ad couldn't be shown
            openNextScreen();
        }
    }

    // Show ads consent dialog
    private void loadConsentForm() {
        URL privacyUrl = null;
        try {
            // If the string is not a valid URL, privacyUrl stays null and is passed to the builder
            // as it is.
            privacyUrl = new URL(getString(R.string.Hrtb5rl));
        } catch (MalformedURLException e) {
        }
        // The form is stored in the field before load() is called, so onConsentFormLoaded can show
        // it.
        consentForm = new ConsentForm.Builder(this, privacyUrl).withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormOpened() {
                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Consent status has been updated, apply and save it
                        personalizedAds = consentStatus.equals(ConsentStatus.PERSONALIZED);
                        // Any status other than PERSONALIZED, such as NON_PERSONALIZED or UNKNOWN,
                        // stores false; commit writes synchronously, and only requests made
                        // afterwards use the new value.
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                            getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit().putBoolean(PERSONALIZED_ADS_KEY, true).commit();
                        } else {
                            getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit().putBoolean(PERSONALIZED_ADS_KEY, false).commit();
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();
        consentForm.load();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.wonsrklplocv, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // One item opens the consent form and the other opens the privacy page in a browser;
        // exceptions from either, such as no activity to handle the view intent, are swallowed.
        if (item.getItemId() == R.id.Prt2wm2hadajuil) {
            try {
                loadConsentForm();
            } catch (Exception ignored) {
            }
        } else if (item.getItemId() == R.id.zj15oeg0di) {
            Uri webpage = Uri.parse(getString(R.string.Hrtb5rl));
            Intent webIntent = new Intent(Intent.ACTION_VIEW, webpage);
            try {
                startActivity(webIntent);
            } catch (Exception ignored) {
            }
        }
        // Returns true for every item, so unmatched ids are also reported as handled.
        return true;
    }

    // Launches the next screen
    private void openNextScreen() {
        // After continue this starts LoadingActivity and leaves this activity in the back stack;
        // otherwise it goes on to finish().
        if (launchNextOnClose) {
            startActivity(nextIntent);
        } else {
            finish();
        }
    }

    // Loads banner ad
    private void loadBannerAd() {
        AdRequest adRequest;
        if (personalizedAds) {
            adRequest = new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }
        // The banner stays hidden until a load succeeds; a failed load leaves its visibility
        // unchanged.
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Make sure only loaded ads are shown
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
            }
        });
    }

    @Override
    public void finish() {
        // Hidden so the banner does not remain on screen while the closing interstitial shows.
        adView.setVisibility(View.GONE);
        // Clearing this flag first makes the dismiss and fail-to-show callbacks call finish()
        // again instead of launching the next screen; by then onAdShowedFullScreenContent or the
        // fail-to-show callback has nulled the ad, so the second call reaches super.finish().
        launchNextOnClose = false;
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            super.finish();
        }
    }

    // Load bitmap from assets
    public static Bitmap loadAssetBitmap (Context context, String filePath) {
        // Returns null when the file cannot be opened, after printing the IOException, or when
        // BitmapFactory cannot decode the stream.
        AssetManager assetManager = context.getResources().getAssets();
        InputStream inputStream;
        Bitmap bitmap = null;
        try {
            inputStream = assetManager.open(filePath);
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
