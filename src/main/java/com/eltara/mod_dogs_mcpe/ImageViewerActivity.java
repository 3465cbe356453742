/*
 * Shows one bundled image chosen by intent extras, runs a two-stage simulated progress sequence
 * when the start button is pressed, then lets the user continue to ProgressLoadingActivity.
 * Interstitial and banner ads run around this flow, with personalization set by a stored consent
 * flag that the options menu can change. Leaving the screen, either forward through the next
 * button or back through finish(), first shows a loaded interstitial. The ad's dismiss or
 * show-failure callback then calls proceedToNext, which reads openNextScreen to choose between
 * opening nextIntent and finishing. A one-time rating dialog may also appear in onCreate once the
 * clock passes a threshold held in a string resource.
 */
package com.eltara.mod_dogs_mcpe;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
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

public class ImageViewerActivity extends AppCompatActivity {
	/**
	 * Holds a loaded ad until it is shown or fails to show; both cases reset it to null, so null
	 * means nothing is ready and onResume requests a new one.
	 */
	private InterstitialAd interstitialAd;
	/**
	 * Set true only by the next button and false by finish(), so the same ad callbacks can either
	 * open nextIntent or end the activity.
	 */
	private boolean openNextScreen;
	private Intent nextIntent;

	String imageCodeMiddle;
	String imageCodePrefix;
	String itemName;

	private Button startButton;
	private Button nextButton;
	private ProgressBar progressBar;
	private ProgressBar secondProgressBar;
	private TextView progressText;
	private TextView secondProgressText;
	private TextView titleText;
	/**
	 * Written on the worker thread and read by runnables posted to the main thread; both counters
	 * go back to 0 when their stage completes and again when the next button is pressed.
	 */
	private int progress = 0;
	private int secondProgress = 0;
	/**
	 * Created during field initialization in the activity, so it binds to the main looper and
	 * every post runs on the UI thread.
	 */
	private Handler handler = new Handler();

	String imageCodeSuffix;
	private static final String RATING_SHOWN_KEY = "Hvqvocdln";
	public static final String MYPREFS_RTNG = "Deb3cc1umhibpwm";
	public static final String CONSENT_PREFS = "yqggtczwq";
	private static final String SHARED_MYPREFS_RTNG_SHWD = "zb8vhvmm9ujgk";
	public static final String RATING_PREFS = "Zngv4rao";
	private ConsentForm consentForm;
	private AdView bannerAdView;
	private static final String PERSONALIZED_ADS_KEY = "f0pbnbd";
	private boolean personalizedAds;

	/**
	 * The banner is requested only from this load's callbacks, on success or failure, so the
	 * banner never loads before an interstitial attempt has finished.
	 */
	private void loadInterstitialAd() {
		AdRequest adRequest;
		if (personalizedAds) {
			adRequest = new AdRequest.Builder().build();
		} else {
            Bundle extras = new Bundle();
            // The AdMob "npa" extra set to "1" requests non-personalized ads whenever consent did
            // not store personalization.
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }
		InterstitialAd.load(this, getString(R.string.jlf1imvz), adRequest, new InterstitialAdLoadCallback() {
			@Override
			public void onAdLoaded(InterstitialAd ad) {
				interstitialAd = ad;
				interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
					@Override
					public void onAdFailedToShowFullScreenContent(AdError adError) {
						interstitialAd = null;
						proceedToNext();
					}

					@Override
					public void onAdDismissedFullScreenContent() {
						// onAdShowedFullScreenContent has already set interstitialAd to null, so
						// if proceedToNext reaches finish() here, finish() calls super.finish()
						// instead of showing the ad again.
						proceedToNext();
					}

					@Override
					public void onAdShowedFullScreenContent() {
						interstitialAd = null;
					}
				});
				// The full-screen callback is attached before any show() call, so every close or
				// failure is routed through proceedToNext.
				loadBannerAd();
			}

			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError) {
				interstitialAd = null;
				loadBannerAd();
			}
		});
	}

	private void showInterstitialAndProceed() {
		// The banner is hidden before the interstitial appears; loadBannerAd shows it again only
		// after a later successful load.
		bannerAdView.setVisibility(View.GONE);
		if (interstitialAd != null) {
			interstitialAd.show(ImageViewerActivity.this);
		} else {
			proceedToNext();
		}
	}

	private void showConsentForm() {
		URL privacyUrl = null;
		try {
			// If the resource is not a valid URL, privacyUrl remains null and is still passed to
			// the builder.
			privacyUrl = new URL(getString(R.string.Hrtb5rl));
		} catch (MalformedURLException e) {

		}
		consentForm = new ConsentForm.Builder(this, privacyUrl).withPersonalizedAdsOption().withNonPersonalizedAdsOption().withListener(new ConsentFormListener() {
			@Override
			public void onConsentFormLoaded() {
				// The form is shown only after it has loaded asynchronously, so load() below is
				// what triggers the display.
				consentForm.show();
			}

			@Override
			public void onConsentFormOpened() {
			}

			@Override
			public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
				// Applied to personalizedAds as well as stored, so the next requests follow it.
				personalizedAds = consentStatus.equals(ConsentStatus.PERSONALIZED);
				if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
					getSharedPreferences(CONSENT_PREFS, MODE_PRIVATE).edit().putBoolean(PERSONALIZED_ADS_KEY, true).commit();
				} else {
					getSharedPreferences(CONSENT_PREFS, MODE_PRIVATE).edit().putBoolean(PERSONALIZED_ADS_KEY, false).commit();
				}
			}

			@Override
			public void onConsentFormError(String errorDescription) {

			}
		}).build();
		consentForm.load();
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Runs on first start and after returning from the next screen, since the shown ad was
		// cleared and needs replacing.
		if (interstitialAd == null) {
			loadInterstitialAd();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.wonsrklplocv, menu);
		return true;
	}

	private void proceedToNext() {
		if (openNextScreen) {
			// The activity stays on the back stack here; only the other branch ends it.
			startActivity(nextIntent);
		} else {
			finish();
		}
	}

	private void loadBannerAd() {
		AdRequest adRequest;
		if (personalizedAds) {
			adRequest = new AdRequest.Builder().build();
		} else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }
		bannerAdView.loadAd(adRequest);
		// The listener is set after loadAd, and the banner becomes visible only when a load
		// succeeds; failures leave its visibility unchanged.
		bannerAdView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				bannerAdView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError) {

			}
		});
	}

	@Override
	public void finish() {
		bannerAdView.setVisibility(View.GONE);
		openNextScreen = false;
		if (interstitialAd != null) {
			interstitialAd.show(ImageViewerActivity.this);
		} else {
			super.finish();
		}
	}

	/**
	 * Returns null when the asset cannot be opened or decoded, and the caller passes that null
	 * straight to the ImageView.
	 */
	public static Bitmap loadAssetBitmap(Context context, String path) {
		AssetManager assetManager = context.getResources().getAssets();
		InputStream inputStream = null;
		Bitmap bitmap = null;
		try {
			inputStream = assetManager.open(path);
			bitmap = BitmapFactory.decodeStream(inputStream);
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rgutba2y);

		bannerAdView = findViewById(R.id.bannerAdView);
		// With no stored choice this defaults to true, meaning personalized requests.
		personalizedAds = getSharedPreferences(CONSENT_PREFS, Context.MODE_PRIVATE).getBoolean(PERSONALIZED_ADS_KEY, true);
		secondProgressText = findViewById(R.id.Xl3frqid);
		titleText = findViewById(R.id.bbrtyiat);
		imageCodeSuffix = getIntent().getStringExtra("j6stc9f");
		startButton = findViewById(R.id.Zc8ldzocut);
		progressText = findViewById(R.id.kijy4evl4cuvlr);
		imageCodePrefix = getIntent().getStringExtra("fu0r3xeny5rm9");
		nextButton = findViewById(R.id.xb3sze4brbulm);
		ImageView imageView = findViewById(R.id.Xzxyrwj);
		secondProgressBar = findViewById(R.id.Tg0acyg1g1hylo);
		itemName = getIntent().getStringExtra("asuzwaab7bn6zw");
		progressBar = findViewById(R.id.Ewl4lsohc);

		titleText.setText(getString(R.string.lm1vkpcom7) + " " + itemName);
		imageCodeMiddle = getIntent().getStringExtra("Kjbxfuej6gbwixq");

		// The path joins the fixed prefix and the three extras in prefix, middle, suffix order; a
		// missing extra becomes the text "null" in the file name.
		Bitmap bitmap = loadAssetBitmap(this, "img/b15rfcbd3f" + imageCodePrefix + imageCodeMiddle + imageCodeSuffix + ".jpg");
		imageView.setImageBitmap(bitmap);
		imageView.setAdjustViewBounds(true);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

		nextButton.setVisibility(View.INVISIBLE);
		// Runs two simulated progress stages in the background, then reveals the next button
		Runnable progressRunnable = new Runnable() {
			// Runs on a worker thread; every view update is posted through handler to the main
			// thread. Both loops end early once the screen is destroyed.
			public void run() {
				SystemClock.sleep(707);
				while (progress < 100 && !isDestroyed()) {
					Random random = new Random();
					SystemClock.sleep(7);
					// Each step sleeps 7 ms plus 1 to 365 ms, so 8 to 372 ms, and the 100 steps
					// last about 0.8 to 37 seconds.
					SystemClock.sleep(random.nextInt(365) + 1);
					progress++;

					handler.post(new Runnable() {
						@Override
						public void run() {
							progressBar.setProgress(progress);
							progressText.setText(String.valueOf(progress) + getString(R.string.degdloqyqths4xg) + " " + itemName);
						}
					});
				}

				handler.post(new Runnable() {
					@Override
					public void run() {
						progressText.setText("100% OK");
						// The reset happens inside the posted runnable, after the queued updates
						// from the loop, so the bar is not repainted with 0.
						progress = 0;
					}
				});

				SystemClock.sleep(1688);
				handler.post(new Runnable() {
					@Override
					public void run() {
						secondProgressBar.setVisibility(View.VISIBLE);
						secondProgressText.setVisibility(View.VISIBLE);
					}
				});

				while (secondProgress < 100 && !isDestroyed()) {
					Random random = new Random();
					SystemClock.sleep(4);
					// Each step takes 4 ms plus 1 to 184 ms, so 5 to 188 ms, which makes this
					// stage at most about half as long as the first.
					SystemClock.sleep(random.nextInt(184) + 1);
					secondProgress++;

					handler.post(new Runnable() {
						@Override
						public void run() {
							secondProgressBar.setProgress(secondProgress);
							secondProgressText.setText(String.valueOf(secondProgress) + getString(R.string.fjrbfri0zqkzuenlp) + " " + itemName);
						}
					});
				}

				handler.post(new Runnable() {
					@Override
					public void run() {
						// The next button appears only after both stages finish, even if the
						// activity was destroyed and the loops ended early.
						nextButton.setVisibility(View.VISIBLE);
						secondProgressText.setText("100% OK");
						secondProgress = 0;
					}
				});
			}
		};

		long nowSeconds = System.currentTimeMillis() / 1000;
		startButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				progressBar.setProgress(0);
				secondProgressBar.setProgress(0);
				progressBar.setVisibility(View.VISIBLE);
				progressText.setVisibility(View.VISIBLE);
				startButton.setBackgroundResource(R.drawable.m7njy6rffit);
				// Disabling start stops a second worker thread from running the same counters
				// until the next button enables it again.
				startButton.setEnabled(false);
				nextButton.setVisibility(View.INVISIBLE);
				new Thread(progressRunnable).start();
			}
		});

		// Compares current epoch seconds with the resource value parsed as a long; the stored flag
		// limits the dialog to one appearance.
		if (nowSeconds > Long.parseLong(getString(R.string.hrkbgidhu6y)) && !getSharedPreferences(RATING_PREFS, MODE_PRIVATE).getBoolean(RATING_SHOWN_KEY, false)) {
			try {
				AlertDialog.Builder alertBuilder = new AlertDialog.Builder(ImageViewerActivity.this);
				LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				View layout = inflater.inflate(R.layout.dwlrimglfgjgirsw, null);
				final RatingBar ratingBar = layout.findViewById(R.id.kbjpm76i);
				alertBuilder.setCancelable(false);
				alertBuilder.setPositiveButton(getString(R.string.Lgfrugeh0c5sdim), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only ratings of four stars or more open the store listing; lower ratings
						// show a toast.
						if (ratingBar.getRating() >= 4) {
							try {
								startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getApplicationContext().getPackageName())));
							} catch (ActivityNotFoundException anfe) {
								// Falls back to the web listing when no app handles the market
								// scheme.
								startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
							}
						} else {
							Toast.makeText(ImageViewerActivity.this, getString(R.string.Zkwdnvti), Toast.LENGTH_LONG).show();
						}
					}
				});

				alertBuilder.setMessage(getString(R.string.Sodwy73cmwyy));
				alertBuilder.setTitle(getString(R.string.vwfntsa));
				alertBuilder.setView(layout);
				alertBuilder.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Written even when building or showing the dialog threw an exception, so a failed
			// attempt is not repeated.
			getSharedPreferences(RATING_PREFS, MODE_PRIVATE).edit().putBoolean(RATING_SHOWN_KEY, true).commit();
		}

		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				progress = 0;
				secondProgress = 0;
				progressText.setText("");
				secondProgressText.setText("");
				startButton.setBackgroundResource(R.drawable.rz9weyhcqol2qfjcv);
				startButton.setEnabled(true);
				nextButton.setVisibility(View.INVISIBLE);
				progressBar.setVisibility(View.INVISIBLE);
				secondProgressBar.setVisibility(View.INVISIBLE);
				progressText.setVisibility(View.INVISIBLE);
				secondProgressText.setVisibility(View.INVISIBLE);
				// Must be set before showInterstitialAndProceed so the ad's close callback opens
				// the next screen instead of finishing.
				openNextScreen = true;
				nextIntent = new Intent(ImageViewerActivity.this, ProgressLoadingActivity.class);
				// Forwards the same four extras this screen received, under the same keys.
				nextIntent.putExtra("asuzwaab7bn6zw", itemName);
				nextIntent.putExtra("Kjbxfuej6gbwixq", imageCodeMiddle);
				nextIntent.putExtra("j6stc9f", imageCodeSuffix);
				nextIntent.putExtra("fu0r3xeny5rm9", imageCodePrefix);

				showInterstitialAndProceed();
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.Prt2wm2hadajuil:
				try {
					showConsentForm();
				} catch (Exception e) {

				}
				return true;
			case R.id.zj15oeg0di:
				Uri uri = Uri.parse(getString(R.string.Hrtb5rl));
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, uri));
				} catch (Exception e) {

				}
				return true;
		}
		// Unmatched items are also reported as handled, so the default handling in super is never
		// called.
		return true;
	}
}
