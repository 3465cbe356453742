/*
 * Displays an item's label and an asset image chosen by intent extras, then, once the start button
 * is tapped, drives two progress bars from a background thread with random sleeps and posts each
 * update to the main thread. When both bars finish, the next button appears. Tapping it resets the
 * screen and shows an interstitial ad, then opens AdLoadingActivity with the same four extras. A
 * stored consent flag, which the options-menu form can change, decides whether ad requests ask for
 * non-personalized ads. openNextOnExit decides whether closing the interstitial opens the next
 * screen or finishes this one.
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

public class ProgressLoadingActivity extends AppCompatActivity {
    /**
     * Name of the preferences file that holds the consent flag under CONSENT_KEY.
     */
    public static final String PREFS_NAME = "yqggtczwq";
    private static final String CONSENT_KEY = "f0pbnbd";
    /**
     * Null until a load succeeds, and null again once an ad has shown or failed to show; onResume
     * reloads only while it is null.
     */
    private InterstitialAd interstitialAd;
    private Intent nextIntent;
    /**
     * The next button sets this to true and finish sets it to false; openNextOrFinish reads it to
     * choose between starting nextIntent and finishing.
     */
    private boolean openNextOnExit;
    private AdView adView;
    private boolean personalizedAds;
    private TextView progressText;
    private TextView secondStatusText;
    private Button startButton;
    private Button nextButton;
    private ProgressBar progressBar;
    private ProgressBar secondProgressBar;
    /**
     * The background thread increments this and the main thread resets it; posted runnables read
     * the field when they run, not its value when they were posted.
     */
    private int progress = 0;
    private int secondProgress = 0;
    /**
     * Created with the activity on the main thread, so posted runnables run there and may touch
     * views.
     */
    private Handler uiHandler = new Handler();
    private ConsentForm consentForm;
    String itemLabel;
    String imageCodeMiddle;
    private TextView titleText;
    String imageCodeSuffix;
    String imageCodePrefix;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wi278kzm6rt0);

        adView = findViewById(R.id.bannerAdView);
        SharedPreferences consentPrefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		// With no stored choice, requests default to personalized ads.
		personalizedAds = consentPrefs.getBoolean(CONSENT_KEY, true);
        secondStatusText = findViewById(R.id.Xl3frqid);
        titleText = findViewById(R.id.bbrtyiat);
        imageCodeSuffix = getIntent().getStringExtra("j6stc9f");
        startButton = findViewById(R.id.Pdmutegpd);
        progressText = findViewById(R.id.kijy4evl4cuvlr);
        imageCodePrefix = getIntent().getStringExtra("fu0r3xeny5rm9");
        nextButton = findViewById(R.id.xb3sze4brbulm);
        ImageView backgroundImage = findViewById(R.id.Xzxyrwj);
        secondProgressBar = findViewById(R.id.Tg0acyg1g1hylo);
        itemLabel = getIntent().getStringExtra("asuzwaab7bn6zw");
        progressBar = findViewById(R.id.Ewl4lsohc);

        titleText.setText(getString(R.string.Kp78kwfka) + " " + itemLabel);
        imageCodeMiddle = getIntent().getStringExtra("Kjbxfuej6gbwixq");

        // If an extra is absent, string concatenation puts "null" into the path; a missing asset
        // makes loadAssetBitmap return null, leaving the view without an image.
        backgroundImage.setImageBitmap(loadAssetBitmap(this, "img/b15rfcbd3f" + imageCodePrefix + imageCodeMiddle + imageCodeSuffix + ".jpg"));
        backgroundImage.setAdjustViewBounds(true);
        backgroundImage.setScaleType(ImageView.ScaleType.FIT_CENTER);

		 nextButton.setVisibility(Button.INVISIBLE);
		  Runnable progressTask = new Runnable() {
            @Override
            public void run() {
                // The first bar takes 100 steps of 8 to 337 ms each (7 + 1..330), after an 830 ms
                // delay, so roughly 0.8 to 33.7 s plus the delay. Both loops end early once the
                // screen is destroyed.
                SystemClock.sleep(830);
                // isDestroyed is checked on each step, so the thread stops sleeping and posting
                // once the screen is gone.
                while (progress < 100 && !isDestroyed()) {
                    Random random = new Random();
					SystemClock.sleep(7);
                    SystemClock.sleep(random.nextInt(330) + 1);
                    progress++;
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(progress);
							progressText.setText(String.valueOf(progress) + getString(R.string.Gdozubx2ktd8k8z) + " " + itemLabel);
                        }
                    });
                }
				uiHandler.post(new Runnable() {
					@Override public void run() {
					progressText.setText("100% OK");
					// The reset happens inside the posted runnable because the main-thread queue
					// runs in order: every earlier progress update has shown its value before
					// progress drops to 0 for the next run.
					progress = 0;
					}
				});
				
				// A 1.74 s pause comes before the second bar is made visible.
				SystemClock.sleep(1740);
				uiHandler.post(new Runnable() {
					@Override public void run() {
					secondProgressBar.setVisibility(ProgressBar.VISIBLE);
                    secondStatusText.setVisibility(TextView.VISIBLE);
					}
				});
				
				 while (secondProgress < 100 && !isDestroyed()) {Random random2 = new Random();
				 // The second bar takes 100 steps of 5 to 176 ms each (4 + 1..172), about 0.5 to
				 // 17.6 s.
				 SystemClock.sleep(4);
				 SystemClock.sleep(random2.nextInt(172) + 1);
				 secondProgress++;
				 uiHandler.post(new Runnable() {
					@Override public void run() {
					secondProgressBar.setProgress(secondProgress);
					secondStatusText.setText(String.valueOf(secondProgress) + getString(R.string.N4lpalfbtzuqdvub) + " " + itemLabel);
					}
				});
				 } uiHandler.post(new Runnable() {
					@Override public void run() {
					// This runs after the second loop ends, whether it reached 100 or stopped
					// because the screen was destroyed.
					nextButton.setVisibility(Button.VISIBLE);
                    secondStatusText.setText("100% OK");
					secondProgress = 0;
					}
				});
				}
		 };
			startButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) { 
				progressBar.setProgress(0);
				secondProgressBar.setProgress(0);
				 progressBar.setVisibility(ProgressBar.VISIBLE);
                 progressText.setVisibility(TextView.VISIBLE);
				 startButton.setBackgroundResource(R.drawable.m7njy6rffit);
				// Disabling start while the thread runs keeps a second thread off the same
				// progress fields; the next button enables it again.
				startButton.setEnabled(false);
				nextButton.setVisibility(Button.INVISIBLE);
				Thread backgroundThread = new Thread(progressTask);
				backgroundThread.start(); 
				}}); 
				
				nextButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
				// Clearing these lets the next start count from zero, and hiding the views returns
				// the screen to its first look.
				progress = 0;
				secondProgress = 0;
				progressText.setText("");
                secondStatusText.setText("");
				startButton.setBackgroundResource(R.drawable.rz9weyhcqol2qfjcv);
				startButton.setEnabled(true);
				nextButton.setVisibility(Button.INVISIBLE);
				progressBar.setVisibility(ProgressBar.INVISIBLE);
                secondProgressBar.setVisibility(ProgressBar.INVISIBLE);
				progressText.setVisibility(TextView.INVISIBLE);
                secondStatusText.setVisibility(TextView.INVISIBLE);
				openNextOnExit = true;
                // The intent is built before showInterstitialAd, so openNextOrFinish can use it
                // even when no ad is held and it is called at once.
                nextIntent = new Intent(ProgressLoadingActivity.this, AdLoadingActivity.class);
                nextIntent.putExtra("asuzwaab7bn6zw", itemLabel);
                nextIntent.putExtra("Kjbxfuej6gbwixq", imageCodeMiddle);
                nextIntent.putExtra("j6stc9f", imageCodeSuffix);
                nextIntent.putExtra("fu0r3xeny5rm9", imageCodePrefix);
				showInterstitialAd();
				}});	}
	/**
	 * Sets the npa extra when personalizedAds is false. The banner load is chained to either
	 * outcome, so one banner request follows each interstitial load attempt.
	 */
	private void loadInterstitialAd() {
        AdRequest adRequest;
        if (personalizedAds) {
            adRequest = new AdRequest.Builder().build(); } 
			else { Bundle extras = new Bundle();
            	extras.putString("npa", "1");
            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build(); }
        InterstitialAd.load(this, getString(R.string.d87k3uf),adRequest,new InterstitialAdLoadCallback() {
				@Override
				public void onAdFailedToLoad(LoadAdError adError) {
					interstitialAd = null;
					loadBannerAd();
				}
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                // Clearing the field in onAdShowedFullScreenContent stops the same ad from being
                // shown twice and lets onResume load a fresh one.
                interstitialAd = ad;
				interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
						@Override
						public void onAdFailedToShowFullScreenContent(AdError adError) {
							interstitialAd = null;
							// A failed show continues the flow the same way a dismissal does.
							openNextOrFinish(); }
						@Override
						public void onAdShowedFullScreenContent() {
							interstitialAd = null; }
						@Override
						public void onAdDismissedFullScreenContent() {
							openNextOrFinish(); }; });
				loadBannerAd();
			}; }); }
    private void showInterstitialAd() {
        // The banner is hidden before the full-screen ad. With no ad loaded, the flow moves on
        // straight away.
        adView.setVisibility(View.GONE);
        if (interstitialAd != null) {
            interstitialAd.show(this); }
			else { openNextOrFinish(); } }
    private void showConsentForm() {
        URL privacyUrl = null;
        // A malformed privacy URL string leaves privacyUrl null for the builder.
        try { privacyUrl = new URL(getString(R.string.Hrtb5rl)); } 
		catch (MalformedURLException e) { }
        // build assigns consentForm before load is called, so onConsentFormLoaded can reach the
        // field and show the form.
        consentForm = new ConsentForm.Builder(this, privacyUrl)
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .withListener(new ConsentFormListener() {
						@Override
						public void onConsentFormLoaded() {
							consentForm.show(); }
						@Override
						public void onConsentFormOpened() {}
						@Override
						public void onConsentFormClosed(ConsentStatus consentStatus,Boolean userPrefersAdFree) {
							// The choice is stored synchronously and set in personalizedAds, so it
							// takes effect on the next requests.
							personalizedAds = consentStatus.equals(ConsentStatus.PERSONALIZED);
							if(consentStatus.equals(ConsentStatus.PERSONALIZED)){ getSharedPreferences(PREFS_NAME,MODE_PRIVATE).edit().putBoolean(CONSENT_KEY,true).commit(); }else{ getSharedPreferences(PREFS_NAME,MODE_PRIVATE).edit().putBoolean(CONSENT_KEY,false).commit(); } }
				@Override
				public void onConsentFormError(String errorDescription) {} }).build();
		consentForm.load(); }
    @Override public void onResume() {
        super.onResume();
        // Each return to the screen, including after an interstitial closes, loads an ad if none
        // is held.
        if (interstitialAd == null) {
            loadInterstitialAd();
        }
    }

        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
            getMenuInflater().inflate(R.menu.wonsrklplocv, menu);
            return true; }
			/**
			 * Example: the user taps next, so openNextOnExit is true; AdLoadingActivity starts and
			 * this screen stays in the back stack.
			 */
			private void openNextOrFinish(){
        if(openNextOnExit){
            startActivity(nextIntent); }
		else { finish();}}

    private void loadBannerAd() {
        AdRequest adRequest;
        if (personalizedAds) {
            adRequest = new AdRequest.Builder().build(); } 

		else { Bundle extra = new Bundle();
            	extra.putString("npa", "1");
            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extra).build(); }
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE); }
            @Override
            public void onAdFailedToLoad(LoadAdError error) {}
        });}
		@Override
        public void finish() {
            adView.setVisibility(View.GONE);
			openNextOnExit = false;
		    if (interstitialAd != null) {
                interstitialAd.show(this); } 
			else {
                super.finish();
            }

        }

        /**
         * Returns null when the asset can't be opened, after printing the stack trace.
         * BitmapFactory also returns null for data it can't decode.
         */
        public static Bitmap loadAssetBitmap(Context context, String fileName) {
            AssetManager assetManager = context.getResources().getAssets();
            Bitmap bitmap = null;
            try{ InputStream istr = assetManager.open(fileName);
                bitmap = BitmapFactory.decodeStream(istr);
                istr.close(); } 
			catch (IOException e) { e.printStackTrace(); }
            return bitmap;
        }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
		// Any exception, such as no app being able to open the privacy link, is swallowed. Every
		// item returns true, marking it as handled.
		try{
        if (id == R.id.Prt2wm2hadajuil) {
    		showConsentForm(); }
    	if(id == R.id.zj15oeg0di){
       		Uri uri = Uri.parse(getString(R.string.Hrtb5rl));
        	startActivity(new Intent(Intent.ACTION_VIEW, uri)); }} catch(Exception ignored){}
        return true; }
}
