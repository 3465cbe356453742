/*
 * Tests the first screen the launcher starts. It shows the consent form, stores the answer as a
 * boolean under "f0pbnbd" in its preferences, then starts MainActivity and finishes. A stored
 * answer skips the form on the next launch. A form error goes on to MainActivity with false stored
 * and no form shown.
 */
package com.eltara.mod_dogs_mcpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Launch and consent on start. */
@RunWith(RobolectricTestRunner.class)
public class ConsentSplashActivityTest {

    private static SharedPreferences consentPrefs() {
        return AppDriver.app().getSharedPreferences(ConsentSplashActivity.PREFS_NAME, Context.MODE_PRIVATE);
    }

    @Test
    public void launchAsksConsentStoresChoiceAndOpensMain() {
        Activity splash = AppDriver.launch();
        assertTrue(splash instanceof ConsentSplashActivity);

        AppDriver.chooseConsent(DialogInterface.BUTTON_POSITIVE);

        assertTrue(consentPrefs().getBoolean("f0pbnbd", false));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void storedChoiceSkipsTheFormOnTheNextLaunch() {
        AppDriver.launch();
        AppDriver.chooseConsent(DialogInterface.BUTTON_NEGATIVE);
        // Clears the last dialog so the null check below sees only what the second launch shows.
        ShadowAlertDialog.reset();

        Activity splash = AppDriver.launch();

        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The default of true makes this fail when nothing is stored, so it proves false was
        // stored.
        assertFalse(consentPrefs().getBoolean("f0pbnbd", true));
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void consentFormErrorGoesOnWithNonPersonalizedAds() {
        ConnectivityManager network =
                (ConnectivityManager) AppDriver.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, ConsentForm.load reports "No network" to its listener instead of
        // a loaded form.
        shadowOf(network).setActiveNetworkInfo(null);

        Activity splash = AppDriver.launch();

        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(consentPrefs().getBoolean("f0pbnbd", true));
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
