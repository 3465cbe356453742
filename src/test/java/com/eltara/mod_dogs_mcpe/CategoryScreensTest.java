/*
 * Tests the category screens that the main menu opens. Each item button must start
 * ImageViewerActivity with four string extras: the category's code, "for", the item's 1-based
 * number and the category's item name. Each back or close button must finish the screen. Two tests
 * leave a screen with an interstitial loaded, once fresh and once past its expiry, and expect it
 * to finish either way. Every test reaches its screens from the launcher through AppDriver, so the
 * consent form has always been answered for non-personalized ads first.
 */
package com.eltara.mod_dogs_mcpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The category screens. */
@RunWith(RobolectricTestRunner.class)
public class CategoryScreensTest {
    /**
     * Used in this order by the first and third categories, so the button at index n must send
     * item number n + 1.
     */
    private static final int[] ITEM_BUTTONS = {R.id.D9gwbumrxu1n, R.id.Ea1cyedsyl9is9p9, R.id.d9fkyo9pd,
            R.id.Imhc3siroextnkm, R.id.Sqto3i5ebexv57, R.id.cfm31qwdb1hk1};
    /**
     * Buttons of the InterstitialGateActivity category, in the same order as ITEM_BUTTONS.
     */
    private static final int[] GATE_BUTTONS = {R.id.item_button_1, R.id.item_button_2, R.id.item_button_3,
            R.id.item_button_4, R.id.item_button_5, R.id.item_button_6};

    @Test
    public void itemButtonsOpenTheItemScreenWithTheirExtrasAndBackCloses() {
        checkCategory(R.id.x7hznnc7xi, ITEM_BUTTONS, R.id.s7istmfz, "1", R.string.lm9e5qp);
        checkCategory(R.id.yiwwcczzrof3hn, GATE_BUTTONS, R.id.back_button, "2", R.string.content_extra);
        checkCategory(R.id.Uvae2udlbyxq, ITEM_BUTTONS, R.id.s7istmfz, "3", R.string.Fqe0lgrcdbtkc);
    }

    private static void checkCategory(int categoryButton, int[] itemButtons, int backButton,
                                      String code, int itemName) {
        Activity category = AppDriver.openCategory(categoryButton);
        // Example: the third button (n = 2) must send "3" under "j6stc9f".
        for (int n = 0; n < itemButtons.length; n++) {
            AppDriver.click(category, itemButtons[n]);
            // getNextStartedActivity takes the intent off the queue, so each pass reads only the
            // intent its own click started.
            Intent item = shadowOf(category).getNextStartedActivity();
            assertEquals(ImageViewerActivity.class.getName(), item.getComponent().getClassName());
            assertEquals(code, item.getStringExtra("fu0r3xeny5rm9"));
            assertEquals("for", item.getStringExtra("Kjbxfuej6gbwixq"));
            assertEquals(String.valueOf(n + 1), item.getStringExtra("j6stc9f"));
            assertEquals(category.getString(itemName), item.getStringExtra("asuzwaab7bn6zw"));
        }
        AppDriver.click(category, backButton);
        assertTrue(category.isFinishing());
    }

    @Test
    public void leavingWithALoadedInterstitialClosesAfterTheAd() {
        Activity category = AppDriver.openCategory(R.id.Uvae2udlbyxq);

        // Clicked directly, without AppDriver.click, so the looper has not run yet and the screen
        // must still be open while the banner is hidden.
        category.findViewById(R.id.s7istmfz).performClick();
        assertFalse(category.isFinishing());
        assertEquals(View.GONE, category.findViewById(R.id.bannerAdView).getVisibility());
        // Running the posted work lets the screen finish, and it must not start any other screen.
        AppDriver.idle();

        assertTrue(category.isFinishing());
        assertNull(shadowOf(category).getNextStartedActivity());
    }

    @Test
    public void leavingWhenTheLoadedInterstitialHasExpiredStillCloses() {
        MainActivity main = AppDriver.launchToMain();
        // Pairs each category button with the button that leaves that screen; the gate screen
        // leaves by back_button, the others by s7istmfz.
        int[][] categories = {{R.id.x7hznnc7xi, R.id.s7istmfz}, {R.id.yiwwcczzrof3hn, R.id.back_button},
                {R.id.Uvae2udlbyxq, R.id.s7istmfz}, {R.id.Lesofnvtqdkec, R.id.s7istmfz}};
        for (int[] category : categories) {
            AppDriver.click(main, category[0]);
            Activity screen = AppDriver.next(main);
            AppDriver.leaveWithExpiredAd(screen, () -> screen.findViewById(category[1]).performClick());
        }
    }

    @Test
    public void fourthCategoryShowsItsContentOnceTheAdSettlesAndItsButtonCloses() {
        MainActivity main = AppDriver.launchToMain();
        AppDriver.click(main, R.id.Lesofnvtqdkec);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Only create, start and resume run, with no idling, so the state from before the posted
        // work ran can be checked.
        Activity fourth = Robolectric.buildActivity(AdConsentActivity.class, intent).create().start().resume().get();
        View content = fourth.findViewById(R.id.Oqmh4nrckhyxpakm);
        assertEquals(View.GONE, content.getVisibility());

        AppDriver.idle();
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(View.GONE, fourth.findViewById(R.id.I998fqc).getVisibility());

        AppDriver.click(fourth, R.id.s7istmfz);
        assertTrue(fourth.isFinishing());
    }
}
