/*
 * Tests the options menu of every screen. The policy item must view the policy address, and the
 * consent item must open the form whose answer is stored under MainActivity's preferences and used
 * by banners loaded later. The field personalized holds the last answer; chooseOtherConsent flips
 * it before each form, so each check expects the opposite of the one before it, and the checks
 * must run in their written order. InterstitialGateActivity uses other menu ids and another policy
 * string.
 */
package com.eltara.mod_dogs_mcpe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The privacy policy and the consent form from the options menu of every screen. */
@RunWith(RobolectricTestRunner.class)
public class OptionsMenuTest {
    /**
     * Starts false in each test, matching the non-personalized answer that launchToMain gives; the
     * second test sets it to true after its positive answer.
     */
    private boolean personalized;

    @Test
    public void everyScreensMenuOpensThePolicyAndStoresAConsentChoice() {
        MainActivity main = AppDriver.launchToMain();
        checkMenu(main);
        for (int category : new int[] {R.id.x7hznnc7xi, R.id.Uvae2udlbyxq, R.id.Lesofnvtqdkec}) {
            AppDriver.click(main, category);
            checkMenu(AppDriver.next(main));
        }
        AppDriver.click(main, R.id.yiwwcczzrof3hn);
        Activity gate = AppDriver.next(main);
        checkMenu(gate, R.id.action_privacy_policy, R.id.action_consent, R.string.privacy_policy_url);

        AppDriver.click(gate, R.id.item_button_1);
        Activity stage = AppDriver.next(gate);
        // Checks each of the first three stages, then passes it; after the loop, stage is the
        // fourth screen.
        for (int start : new int[] {R.id.Zc8ldzocut, R.id.Pdmutegpd, R.id.zv2slq5yt5rufm2a4}) {
            checkMenu(stage);
            stage = AppDriver.passStage(stage, start);
        }
        checkMenu(stage);
        AppDriver.idleUntil(stage.findViewById(R.id.kijy4evl4cuvlr), "100% OK");
    }

    @Test
    public void aChoiceAppliesToTheAdsThatTheScreenLoadsWhenTheUserComesBack() {
        Activity splash = AppDriver.launch();
        AppDriver.chooseConsent(DialogInterface.BUTTON_POSITIVE);
        personalized = true;
        checkNextAds(shadowOf(splash).getNextStartedActivity(), R.id.Prt2wm2hadajuil, R.id.x7hznnc7xi);
        checkNextAds(screen(AdSupportedMenuActivity.class), R.id.Prt2wm2hadajuil, R.id.D9gwbumrxu1n);
        checkNextAds(screen(InterstitialGateActivity.class), R.id.action_consent, R.id.item_button_1);
        checkNextAds(screen(MainActivity2.class), R.id.Prt2wm2hadajuil, R.id.D9gwbumrxu1n);
        // The item screen needs the category and item extras. Its ad button is the next button,
        // which appears only after runStage.
        checkNextAds(screen(ImageViewerActivity.class).putExtra("fu0r3xeny5rm9", "1")
                .putExtra("Kjbxfuej6gbwixq", "for").putExtra("j6stc9f", "1"), R.id.Prt2wm2hadajuil, R.id.xb3sze4brbulm);
    }

    private static Intent screen(Class<? extends Activity> screen) {
        return new Intent(AppDriver.app(), screen).putExtra("asuzwaab7bn6zw", "x");
    }

    /**
     * Opens the screen, chooses the other consent on its form, lets the button show the screen's ad,
     * and checks the banner that the screen loads when the user comes back.
     */
    private void checkNextAds(Intent intent, int consentItem, int adButton) {
        // The controller is kept so the screen can be paused and resumed after the choice.
        ActivityController<? extends Activity> controller = AppDriver.startControlled(intent);
        Activity screen = controller.get();
        chooseOtherConsent(screen, consentItem);
        if (screen instanceof ImageViewerActivity) {
            AppDriver.runStage(screen, R.id.Zc8ldzocut);
        }
        AppDriver.click(screen, adButton);
        // Pausing and resuming makes the screen load its banner again, now under the new choice.
        controller.pause().resume();
        AppDriver.idle();

        // Example: the first call flips personalized from true to false, so the banner must carry
        // "1".
        assertEquals(screen.getClass().getSimpleName(), personalized ? null : "1", AppDriver.npaOfBanner(screen));
    }

    private void chooseOtherConsent(Activity screen, int consentItem) {
        // The flip comes first, so the form is answered with the new value: positive for true,
        // negative for false.
        personalized = !personalized;
        shadowOf(screen).clickMenuItem(consentItem);
        AppDriver.idle();
        AppDriver.chooseConsent(personalized ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE);
    }

    private void checkMenu(Activity screen) {
        checkMenu(screen, R.id.zj15oeg0di, R.id.Prt2wm2hadajuil, R.string.Hrtb5rl);
    }

    /** The policy item opens its address; the consent item's form stores the other choice each time. */
    private void checkMenu(Activity screen, int policyItem, int consentItem, int policyAddress) {
        String name = screen.getClass().getSimpleName();
        shadowOf(screen).clickMenuItem(policyItem);
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(name, Intent.ACTION_VIEW, view.getAction());
        assertEquals(name, screen.getString(policyAddress), view.getDataString());

        chooseOtherConsent(screen, consentItem);
        assertEquals(name, personalized, AppDriver.app()
                .getSharedPreferences(MainActivity.PREFS_NAME, Context.MODE_PRIVATE).getBoolean("f0pbnbd", !personalized));
    }
}
