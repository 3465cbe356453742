/*
 * Acts as a launch gate that settles ad consent before the main screen opens. onCreate asks the
 * consent SDK for the user's status. Inside the EEA or an unknown region, a stored personalized or
 * non-personalized choice goes straight to initAds, while an UNKNOWN status opens the consent form
 * first. Outside that region, and when the lookup fails, initAds runs directly. initAds saves the
 * chosen mode in shared preferences, initializes Mobile Ads, and starts MainActivity only once
 * initialization completes.
 */
package com.eltara.mod_dogs_mcpe;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.net.MalformedURLException;
import java.net.URL;

public class ConsentSplashActivity extends AppCompatActivity {
    /**
     * InterstitialGateActivity declares the same file name and key, so the flag written here is
     * the one it reads.
     */
    public static final String PREFS_NAME = "yqggtczwq";
    private static final String PERSONALIZED_KEY = "f0pbnbd";
    private ConsentForm consentForm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consent_splash);
        requestConsentInfo();
    }

    private void requestConsentInfo() {
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        String[] publisherIds = {getString(R.string.publisher_id)};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated.
                if (ConsentInformation.getInstance(getBaseContext()).isRequestLocationInEeaOrUnknown()) {
                    // An earlier answer of PERSONALIZED or NON_PERSONALIZED is reused without
                    // showing the form again.
                    switch (consentStatus) {
                        case UNKNOWN:
                            // No consent given yet; ask the user
                            showConsentForm();
                            break;
                        case NON_PERSONALIZED:
                            initAds(false);
                            break;
                        case PERSONALIZED:
                            initAds(true);
                            break;
                        default:
                            break;
                    }
                } else {
                    // Outside that region, personalized ads are used without asking.
                    initAds(true);
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // When the status cannot be fetched, non-personalized mode is the fallback, so
                // startup still continues to MainActivity.
                initAds(false);
            }
        });
    }

    private void initAds(boolean personalizedAds) {
        // commit() writes synchronously, so the flag is stored before MainActivity or the gate
        // screen can read it.
        getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit().putBoolean(PERSONALIZED_KEY, personalizedAds).commit();

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                // Navigation waits for Mobile Ads to finish initializing. finish() removes the
                // splash from the back stack, so Back does not return here.
                Intent mainActivity = new Intent(ConsentSplashActivity.this, MainActivity.class);
                startActivity(mainActivity);
                finish();
            }
        });
    }

    private void showConsentForm() {
        URL privacyUrl = null;
        try {
            // If the resource is not a valid URL, the exception is swallowed and privacyUrl stays
            // null when it is passed to the builder.
            privacyUrl = new URL(getString(R.string.privacy_policy_url));
        } catch (MalformedURLException e) {
        }

        consentForm = new ConsentForm.Builder(this, privacyUrl)
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        // The form is shown only after its content has loaded, which load() at the
                        // end of this method starts.
                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormOpened() {
                        // Consent form was displayed.
                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Any result other than PERSONALIZED, including an unchanged UNKNOWN, is
                        // treated as non-personalized.
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                            initAds(true);
                        } else {
                            initAds(false);
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        // A form error falls back to non-personalized, so startup is not blocked.
                        initAds(false);
                    }
                })
                .build();

        consentForm.load();
    }
}
