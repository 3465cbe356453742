package com.eltara.mod_dogs_mcpe;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Drives the app as a user does: the launcher's intent, clicks, and the screens they open. */
final class AppDriver {
    private AppDriver() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the activity the launcher would start, and lets its posted work run. */
    static Activity launch() {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertNotNull("no launcher activity", intent);
        return start(intent);
    }

    /** Starts the screen that the given intent names, as the system would. */
    static Activity start(Intent intent) {
        return startControlled(intent).get();
    }

    /** Starts the screen that the given intent names; its controller moves it through its life. */
    static ActivityController<? extends Activity> startControlled(Intent intent) {
        try {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
            idle();
            return controller;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the screen that the given one asked for last. */
    static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        return start(intent);
    }

    /** Launches the app, chooses non-personalized ads on the consent form, returns the main screen. */
    static MainActivity launchToMain() {
        Activity splash = launch();
        chooseConsent(DialogInterface.BUTTON_NEGATIVE);
        return (MainActivity) next(splash);
    }

    /** Clicks a button of the consent form now on screen. */
    static void chooseConsent(int button) {
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no consent form", form);
        form.getButton(button).performClick();
        idle();
    }

    /** From the launcher through the main menu: the screen that a category button opens. */
    static Activity openCategory(int categoryButton) {
        MainActivity main = launchToMain();
        click(main, categoryButton);
        return next(main);
    }

    /** From the launcher through a category: the item screen that an item button opens. */
    static ImageViewerActivity openItem(int categoryButton, int itemButton) {
        Activity category = openCategory(categoryButton);
        click(category, itemButton);
        return (ImageViewerActivity) next(category);
    }

    /** Runs a stage's two bars with its start button; returns the second bar's text view. */
    static TextView runStage(Activity stage, int startButton) {
        click(stage, startButton);
        TextView second = stage.findViewById(R.id.Xl3frqid);
        idleUntil(second, "100% OK");
        return second;
    }

    /** Runs a stage with its start button, then opens the next stage with its next button. */
    static Activity passStage(Activity stage, int startButton) {
        runStage(stage, startButton);
        click(stage, R.id.xb3sze4brbulm);
        return next(stage);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Lets the screen's loaded interstitial expire, leaves the screen, and checks that it closes. */
    static void leaveWithExpiredAd(Activity screen, Runnable leave) {
        ShadowLooper.idleMainLooper(61, TimeUnit.MINUTES);
        leave.run();
        for (int task = 0; task < 10 && !screen.isFinishing(); task++) {
            ShadowLooper.runMainLooperOneTask();
        }
        assertTrue(screen.getClass().getSimpleName(), screen.isFinishing());
    }

    /** The "npa" extra of the last request of the screen's banner, or null. */
    static String npaOfBanner(Activity screen) {
        Bundle extras = ((AdView) screen.findViewById(R.id.bannerAdView)).getAdRequest()
                .getNetworkExtrasBundle(AdMobAdapter.class);
        return extras == null ? null : extras.getString("npa");
    }

    static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Lets the main looper run until the text reads as expected, for at most 20 s of real time. */
    static void idleUntil(TextView view, String text) {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!text.contentEquals(view.getText()) && System.currentTimeMillis() < deadline) {
            idle();
            Thread.yield();
        }
    }
}
