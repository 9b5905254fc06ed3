/*
 * Drives a Robolectric run of the app's start-up path. A class-level hook starts a server and
 * publishes its base URL through system properties. The test then registers MusicPlayService's
 * binder, launches LoadingActivity, accepts the first dialog, starts MainActivity from the intent
 * LoadingActivity fired, and clicks each bottom tab. After each step, show prints the visible text
 * and saves a PNG rendered from the window's view tree. settle lets background work finish between
 * taps.
 */
package com.lannonia.keqiaoapplication;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannonia.keqiaoapplication.main.LoadingActivity;
import com.lannonia.keqiaoapplication.main.MainActivity;
import com.lannonia.keqiaoapplication.ui.service.MusicPlayService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as its host does: the server stand-in, then LoadingActivity (the music service
 * bound as Android would bind it); agrees to the
 * privacy dialog, opens MainActivity and taps its four tabs. Prints each screen's text and saves
 * it to target/screens.
 * Run: mvn -B -q clean test -Dtest=StartApp 2>/dev/null
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Runs once before the test, so the properties are set before any activity is created.
     */
    @BeforeClass
    public static void server() throws Exception {
        String base = server.KeqiaoServer.start();
        System.setProperty("keqiao.baseUrl", base);
        System.setProperty("keqiao.webBaseUrl", base);
        System.setProperty("keqiao.geoUrl", base + "/geo/kqgz.json");
        System.setProperty("keqiao.baseGeoUrl", base + "/geo/");
        System.out.println("server stand-in at " + base);
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Service music = Robolectric.buildService(MusicPlayService.class).create().get();
        // Robolectric connects bindService only to binders registered this way, so LoadingActivity
        // receives this service's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicPlayService.class),
                music.onBind(new Intent(app, MusicPlayService.class)));
        Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        show("1-loading", loading.getWindow().getDecorView());
        // Advances the main looper clock by two seconds so delayed posts run. The latest dialog is
        // then taken to be the privacy dialog; if none was shown, getLatestDialog returns null and
        // the next line fails.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Dialog dialog = ShadowDialog.getLatestDialog();
        show("2-privacy", dialog.getWindow().getDecorView());
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The intent LoadingActivity started is reused for MainActivity, so its extras carry over.
        Intent next = shadowOf(loading).getNextStartedActivity();
        System.out.println("同意 starts " + next.getComponent().getShortClassName()
                + "; LoadingActivity finished: " + loading.isFinishing());
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The navigation view's first child is taken as the container holding one view per tab.
        ViewGroup tabs = (ViewGroup) MainActivity.mPageNavigationView.getChildAt(0);
        for (int tab = 0; tab < tabs.getChildCount(); tab++) {
            tabs.getChildAt(tab).performClick();
            settle();
            show((3 + tab) + "-main-tab" + tab, main.getWindow().getDecorView());
        }
        Dialog update = ShadowDialog.getLatestDialog();
        // Compared by identity with the privacy dialog: if no new dialog appeared, the same one is
        // returned and skipped.
        if (update != dialog && update.isShowing()) {
            show("7-update", update.getWindow().getDecorView());
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** Lets the background requests answer and the main looper run what they post. */
    private static void settle() throws InterruptedException {
        // The real sleep gives background threads time to answer, and idleFor runs what they
        // posted; the loop waits about two seconds in total.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static void show(String name, View root) throws Exception {
        System.out.println("=== " + name + " ===");
        print(root);
        // A width of 0 means the view tree was never laid out. It is measured at exactly 360 px
        // wide and up to 640 px tall so that the bitmap has a size.
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.AT_MOST));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory.
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(saved " + file + ")");
    }

    private static void print(View view) {
        // A hidden view's whole subtree is skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof com.tencent.smtt.sdk.WebView) {
            // The Tencent WebView is treated as a container whose first child is the platform
            // WebView; the shadow reports the last URL it loaded.
            android.webkit.WebView web = (android.webkit.WebView) ((ViewGroup) view).getChildAt(0);
            System.out.println("  [web page] " + shadowOf(web).getLastLoadedUrl());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
