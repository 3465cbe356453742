/*
 * Tests the rating dialog shown on the item screen. rate() sets the stars on its RatingBar and
 * presses the positive button. Four stars must view the app's store listing, and a later item
 * screen then shows no dialog. Three stars start nothing and show the thanks toast.
 */
package com.eltara.mod_dogs_mcpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The one-time rating prompt on the item screen. */
@RunWith(RobolectricTestRunner.class)
public class RatingPromptTest {

    @Test
    public void fourStarsOrMoreOpenTheStoreListingAndThePromptNeverReturns() {
        Activity category = AppDriver.openCategory(R.id.x7hznnc7xi);
        // The item is opened by hand instead of with openItem, so that the category screen is kept
        // for the second item.
        AppDriver.click(category, R.id.D9gwbumrxu1n);
        Activity item = AppDriver.next(category);

        rate(4);

        Intent store = shadowOf(item).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.eltara.mod_dogs_mcpe", store.getDataString());

        // Clears the last dialog so the null check sees only what the second item screen shows.
        ShadowDialog.reset();
        AppDriver.click(category, R.id.Ea1cyedsyl9is9p9);
        AppDriver.next(category);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void fewerThanFourStarsShowTheThanks() {
        Activity item = AppDriver.openItem(R.id.Uvae2udlbyxq, R.id.d9fkyo9pd);

        rate(3);

        assertNull(shadowOf(item).getNextStartedActivity());
        assertEquals(item.getString(R.string.Zkwdnvti), ShadowToast.getTextOfLatestToast());
    }

    private static void rate(int stars) {
        // The item screen is the last one shown, so its prompt is the latest dialog.
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        ((RatingBar) prompt.findViewById(R.id.kbjpm76i)).setRating(stars);
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
    }
}
