/*
 * Tests the chain of four item screens: ImageViewerActivity, ProgressLoadingActivity,
 * AdLoadingActivity and LoadingActivity. Each screen is left with the next button xb3sze4brbulm
 * once its stage's bars read "100% OK". Each must pass on the same four string extras, which
 * assertSameItem compares, and show a title made of string resources joined by spaces. Pictures
 * are compared by the pixel at (1, 1); the second test checks that this one pixel differs across
 * the 18 item assets and between the two start-button drawables, which is what makes a one-pixel
 * comparison tell pictures apart.
 */
package com.eltara.mod_dogs_mcpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

/** The chain of item screens. */
@RunWith(RobolectricTestRunner.class)
public class ItemScreensTest {

    @Test
    public void itemScreenShowsItsPictureAndRunsItsFirstStage() throws IOException {
        // The gate category sends code "2" and item_button_3 sends "3", so the picture must be the
        // asset named by the code-and-item pattern of the next test with those values.
        ImageViewerActivity item = AppDriver.openItem(R.id.yiwwcczzrof3hn, R.id.item_button_3);

        assertEquals(item.getString(R.string.lm1vkpcom7) + " " + item.getString(R.string.content_extra),
                ((TextView) item.findViewById(R.id.bbrtyiat)).getText().toString());
        assertEquals(asset("img/b15rfcbd3f2for3.jpg").getPixel(1, 1), shownPicture(item).getPixel(1, 1));

        Button start = item.findViewById(R.id.Zc8ldzocut);
        TextView second = AppDriver.runStage(item, R.id.Zc8ldzocut);
        // The start button stays disabled after its run and is enabled again only once the next
        // button is clicked.
        assertFalse(start.isEnabled());
        assertEquals("100% OK", ((TextView) item.findViewById(R.id.kijy4evl4cuvlr)).getText().toString());
        assertEquals("100% OK", second.getText().toString());
        assertEquals(View.VISIBLE, item.findViewById(R.id.xb3sze4brbulm).getVisibility());

        AppDriver.click(item, R.id.xb3sze4brbulm);
        assertTrue(start.isEnabled());
        assertSameItem(item, ProgressLoadingActivity.class, shadowOf(item).getNextStartedActivity());
    }

    @Test
    public void everyItemHasItsOwnPictureAndStartTellsReadyFromRunning() throws IOException {
        // 3 codes × 6 items must give 18 different colours; any two pictures sharing a pixel
        // colour would leave fewer than 18.
        Set<Integer> colours = new HashSet<>();
        for (int code = 1; code <= 3; code++) {
            for (int n = 1; n <= 6; n++) {
                colours.add(asset("img/b15rfcbd3f" + code + "for" + n + ".jpg").getPixel(1, 1));
            }
        }
        assertEquals(18, colours.size());
        Bitmap ready = BitmapFactory.decodeResource(AppDriver.app().getResources(), R.drawable.rz9weyhcqol2qfjcv);
        Bitmap running = BitmapFactory.decodeResource(AppDriver.app().getResources(), R.drawable.m7njy6rffit);
        assertNotEquals(ready.getPixel(1, 1), running.getPixel(1, 1));
    }

    @Test
    public void secondStageRunsAndOpensTheThird() {
        // Imhc3siroextnkm is the fourth item button, so this item carries "4" under "j6stc9f".
        ImageViewerActivity item = AppDriver.openItem(R.id.x7hznnc7xi, R.id.Imhc3siroextnkm);
        Activity second = AppDriver.passStage(item, R.id.Zc8ldzocut);

        // lm9e5qp is the item name that the first category sends.
        assertEquals(second.getString(R.string.Kp78kwfka) + " " + second.getString(R.string.lm9e5qp),
                ((TextView) second.findViewById(R.id.bbrtyiat)).getText().toString());
        TextView text = AppDriver.runStage(second, R.id.Pdmutegpd);
        assertEquals("100% OK", text.getText().toString());
        AppDriver.click(second, R.id.xb3sze4brbulm);

        assertSameItem(item, AdLoadingActivity.class, shadowOf(second).getNextStartedActivity());
    }

    @Test
    public void thirdAndLastStagesRunAndTheLastCloses() {
        ImageViewerActivity item = AppDriver.openItem(R.id.Uvae2udlbyxq, R.id.cfm31qwdb1hk1);
        // The inner call passes the first stage with Zc8ldzocut, and the outer call passes the
        // second stage with Pdmutegpd, which yields the third screen.
        Activity third = AppDriver.passStage(AppDriver.passStage(item, R.id.Zc8ldzocut), R.id.Pdmutegpd);

        assertEquals("100% OK", AppDriver.runStage(third, R.id.zv2slq5yt5rufm2a4).getText().toString());
        AppDriver.click(third, R.id.xb3sze4brbulm);
        Intent toLast = shadowOf(third).getNextStartedActivity();
        assertSameItem(item, LoadingActivity.class, toLast);

        // Only create runs, so the close button's state can be read before the screen does any
        // work; the remaining lifecycle steps are run by hand below.
        ActivityController<LoadingActivity> opening = Robolectric.buildActivity(LoadingActivity.class, toLast).create();
        Activity last = opening.get();
        TextView title = last.findViewById(R.id.Cmd4k9qneosezp5t);
        View close = last.findViewById(R.id.s7istmfz);
        assertEquals(View.INVISIBLE, close.getVisibility());
        opening.start().postCreate(null).resume().visible();
        AppDriver.idleUntil((TextView) last.findViewById(R.id.kijy4evl4cuvlr), "100% OK");
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals(last.getString(R.string.otc2btr7ezy8nonkv) + " " + last.getString(R.string.Fqe0lgrcdbtkc)
                + " " + last.getString(R.string.b7ffajdujeh), title.getText().toString());
        assertEquals(View.VISIBLE, close.getVisibility());

        // The screen does not finish on the click itself, only after the looper runs the posted
        // work.
        close.performClick();
        assertFalse(last.isFinishing());
        AppDriver.idle();
        assertTrue(last.isFinishing());
    }

    @Test
    public void leavingAStageWhenItsLoadedInterstitialHasExpiredStillCloses() {
        Class<?>[] stages = {ImageViewerActivity.class, ProgressLoadingActivity.class, AdLoadingActivity.class,
                LoadingActivity.class};
        // Each screen is started directly with made-up extras instead of through the chain;
        // LoadingActivity is left only after its bar reads "100% OK".
        for (Class<?> stage : stages) {
            Activity screen = AppDriver.start(new Intent(AppDriver.app(), stage)
                    .putExtra("fu0r3xeny5rm9", "1").putExtra("Kjbxfuej6gbwixq", "for")
                    .putExtra("j6stc9f", "2").putExtra("asuzwaab7bn6zw", "x"));
            if (screen instanceof LoadingActivity) {
                AppDriver.idleUntil(screen.findViewById(R.id.kijy4evl4cuvlr), "100% OK");
            }
            // On a device the back key ends a screen that is not its task's root this way.
            AppDriver.leaveWithExpiredAd(screen, screen::finishAfterTransition);
        }
    }

    /**
     * "j6stc9f" is left out: the screen must show no picture and still run its stage.
     */
    @Test
    public void itemScreenWithAMissingExtraShowsNoPictureAndStillWorks() {
        Intent intent = new Intent(AppDriver.app(), ImageViewerActivity.class)
                .putExtra("fu0r3xeny5rm9", "1").putExtra("Kjbxfuej6gbwixq", "for")
                .putExtra("asuzwaab7bn6zw", "x");
        Activity item = AppDriver.start(intent);

        assertNull(shownPicture(item));
        assertEquals("100% OK", AppDriver.runStage(item, R.id.Zc8ldzocut).getText().toString());
    }

    private static Bitmap shownPicture(Activity screen) {
        // Throws ClassCastException if the image holds a drawable other than a BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.Xzxyrwj)).getDrawable()).getBitmap();
    }

    private static Bitmap asset(String path) throws IOException {
        // try-with-resources closes the asset stream even when decoding fails.
        try (InputStream in = AppDriver.app().getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /**
     * Each extra's key is the assertion message, so a failure names the extra that changed.
     */
    private static void assertSameItem(Activity from, Class<?> screen, Intent next) {
        assertEquals(screen.getName(), next.getComponent().getClassName());
        for (String key : new String[] {"fu0r3xeny5rm9", "Kjbxfuej6gbwixq", "j6stc9f", "asuzwaab7bn6zw"}) {
            assertEquals(key, from.getIntent().getStringExtra(key), next.getStringExtra(key));
        }
    }
}
