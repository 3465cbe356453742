/*
 * Tests MainActivity's buttons. The four category buttons each start a fixed screen class, the
 * privacy button views the policy address, and the exit button finishes the screen. The consent
 * button reopens the form; the answer changes both the stored "f0pbnbd" flag and the "npa" extra
 * of banners on screens created afterwards. The last test builds the screen by hand to follow the
 * interstitial: content stays hidden behind the progress view until the looper runs, the first
 * click waits for the ad, and the next click goes on at once.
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
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The main menu: categories, privacy policy, consent, exit, and its ads. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void categoryButtonsOpenTheFourCategories() {
        MainActivity main = AppDriver.launchToMain();
        // buttons and screens are parallel arrays: the button at index i must open screens[i].
        int[] buttons = {R.id.x7hznnc7xi, R.id.yiwwcczzrof3hn, R.id.Uvae2udlbyxq, R.id.Lesofnvtqdkec};
        Class<?>[] screens = {AdSupportedMenuActivity.class, InterstitialGateActivity.class,
                MainActivity2.class, AdConsentActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            AppDriver.click(main, buttons[i]);
            Activity category = AppDriver.next(main);
            assertEquals(screens[i], category.getClass());
            // InterstitialGateActivity shows its content in buttons_layout, while the other three
            // use Oqmh4nrckhyxpakm.
            int content = category instanceof InterstitialGateActivity ? R.id.buttons_layout : R.id.Oqmh4nrckhyxpakm;
            assertEquals(View.VISIBLE, category.findViewById(content).getVisibility());
        }
    }

    @Test
    public void privacyButtonOpensThePolicyAddress() {
        MainActivity main = AppDriver.launchToMain();

        AppDriver.click(main, R.id.j5upe92tuw5tvaot);

        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(main.getString(R.string.Hrtb5rl), view.getDataString());
    }

    @Test
    public void consentChoiceAppliesToScreensCreatedLater() {
        MainActivity main = AppDriver.launchToMain();

        AppDriver.click(main, R.id.Sdnp52u0bgx8j);
        AppDriver.chooseConsent(DialogInterface.BUTTON_POSITIVE);
        assertTrue(consentStored());
        // Personalized ads put no "npa" extra on the banner request, so null is expected;
        // non-personalized ads give "1".
        assertNull(npaOfBannerOnNewScreen(main));

        AppDriver.click(main, R.id.Sdnp52u0bgx8j);
        AppDriver.chooseConsent(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(consentStored());
        assertEquals("1", npaOfBannerOnNewScreen(main));
    }

    @Test
    public void exitButtonClosesTheMainScreen() {
        MainActivity main = AppDriver.launchToMain();

        AppDriver.click(main, R.id.su9hys8i6wqp7u3w);

        assertTrue(main.isFinishing());
    }

    @Test
    public void contentWaitsForTheInterstitialWhichShowsOnceBeforeTheClickGoesOn() {
        Activity splash = AppDriver.launch();
        AppDriver.chooseConsent(DialogInterface.BUTTON_NEGATIVE);
        Intent intent = shadowOf(splash).getNextStartedActivity();
        // Built without setup or idling, so the progress view can be seen before the posted work
        // runs.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).create().start().resume().get();
        View progress = main.findViewById(R.id.I998fqc);
        View content = main.findViewById(R.id.Oqmh4nrckhyxpakm);
        View banner = main.findViewById(R.id.bannerAdView);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(View.GONE, content.getVisibility());

        AppDriver.idle();
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(View.VISIBLE, banner.getVisibility());

        // With an interstitial loaded, the click goes on once the ad is closed.
        main.findViewById(R.id.x7hznnc7xi).performClick();
        // The banner is hidden and nothing has started yet; the click's screen starts only after
        // the looper runs.
        assertEquals(View.GONE, banner.getVisibility());
        assertNull(shadowOf(main).getNextStartedActivity());
        AppDriver.idle();
        assertEquals(AdSupportedMenuActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The ad was shown once; with none loaded the next click goes on at once.
        main.findViewById(R.id.yiwwcczzrof3hn).performClick();
        assertEquals(InterstitialGateActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private static boolean consentStored() {
        // The default of false means the check passes only when true was stored.
        return AppDriver.app().getSharedPreferences(MainActivity.PREFS_NAME, Context.MODE_PRIVATE)
                .getBoolean("f0pbnbd", false);
    }

    /** Opens the fourth category and returns the "npa" extra of its banner's request. */
    private static String npaOfBannerOnNewScreen(MainActivity main) {
        AppDriver.click(main, R.id.Lesofnvtqdkec);
        return AppDriver.npaOfBanner(AppDriver.next(main));
    }
}
