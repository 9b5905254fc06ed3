/*
 * Helpers for driving a screen's web page view from tests in this package. Each screen's web view
 * is a container whose first child is a platform WebView, and every helper works through that
 * child's Robolectric shadow. start() must run before base is read; it holds the server URL from
 * TestServer. Helpers that trigger main-thread work idle the main looper before returning, so
 * callers read settled state. recovers() chains the other helpers to check error display, reload
 * and back handling in one call.
 */
package com.lannonia.keqiaoapplication.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lannonia.keqiaoapplication.TestServer;
import com.lannonia.keqiaoapplication.main.MainActivity;
import com.lannonia.keqiaoapplication.utils.AndroidtoJs;

import org.robolectric.RuntimeEnvironment;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import org.robolectric.shadows.ShadowWebView;

/** The page side of a screen's X5 WebView: its inner android.webkit.WebView under Robolectric. */
final class Page {
    /**
     * Server base URL, null until start() has run.
     */
    static String base;

    static void start() throws Exception {
        base = TestServer.start();
    }

    /** Taps bottom tab i of MainActivity and returns that tab's page root. */
    static View tab(MainActivity main, int i) {
        ((ViewGroup) MainActivity.mPageNavigationView.getChildAt(0)).getChildAt(i).performClick();
        idle();
        // The fragment is found by its tag, which is the tab index as a string, so tab i maps to
        // tag "i".
        return main.getSupportFragmentManager().findFragmentByTag("" + i).requireView();
    }

    static WebView inner(View x5) {
        // Assumes the container's first child is the WebView; any other layout fails here with a
        // ClassCastException.
        return (WebView) ((ViewGroup) x5).getChildAt(0);
    }

    static ShadowWebView shadow(View x5) {
        return shadowOf(inner(x5));
    }

    static AndroidtoJs phone(View x5) {
        // The screen registers its bridge under the name "phone"; calling its methods here acts as
        // the page would from script.
        return (AndroidtoJs) shadow(x5).getJavascriptInterface("phone");
    }

    static String url(View x5) {
        return shadow(x5).getLastLoadedUrl();
    }

    static void finished(View x5) {
        // The finish callback is given the last loaded URL, as a real page load would report it.
        shadow(x5).getWebViewClient().onPageFinished(inner(x5), url(x5));
        idle();
    }

    static Intent next() {
        // Idling first lets any activity start posted to the main thread run before the
        // application-wide queue is read; null means none is left.
        idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        // A down at (1,1) then an up 50 ms later, so click handling that relies on touch events
        // runs as well as onClick.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    /** A failed load shows the error view, a tap on it reloads, and back steps back in web history. */
    @SuppressWarnings("deprecation")
    static void recovers(View x5, View error) {
        ShadowWebView web = shadow(x5);
        // Error code -2 is WebViewClient.ERROR_HOST_LOOKUP, sent with its usual description and
        // the current URL.
        web.getWebViewClient().onReceivedError(inner(x5), -2, "net::ERR_NAME_NOT_RESOLVED", url(x5));
        finished(x5);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, x5.getVisibility());
        tap(error);
        assertTrue(web.getReloadInvocations() > 0);
        finished(x5);
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.VISIBLE, x5.getVisibility());
        // Two pushed history entries give the page somewhere to go back to, so back must be
        // consumed and call goBack exactly once.
        web.pushEntryToHistory(url(x5) + "/a");
        web.pushEntryToHistory(url(x5) + "/b");
        assertTrue(back(x5));
        assertEquals(1, web.getGoBackInvocations());
    }

    /** Back pressed on the page: a WebView's provider hands keys on to View.dispatchKeyEvent (Robolectric's does not). */
    static boolean back(View x5) {
        try {
            // findSpecial calls View.dispatchKeyEvent non-virtually, skipping the ViewGroup and
            // WebView overrides; privateLookupIn on ViewGroup gives the lookup the special-caller
            // access that this requires.
            return (boolean) MethodHandles.privateLookupIn(ViewGroup.class, MethodHandles.lookup())
                    .findSpecial(View.class, "dispatchKeyEvent", MethodType.methodType(boolean.class, KeyEvent.class), ViewGroup.class)
                    .invoke(inner(x5), new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        } catch (Throwable e) {
            // Any failure to find or invoke the handle, or any exception thrown by the key
            // handling, fails the test with the cause attached.
            throw new AssertionError(e);
        }
    }
}
