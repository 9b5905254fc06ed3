/*
 * Drives the app's start-up screens against the local server that server() starts, then reads what
 * the shadows recorded. Each test builds LoadingActivity or MainActivity and moves the main looper
 * on by exact durations to reach timed steps. It then checks the started intents, shown dialogs,
 * toasts, shared preferences and location client state. started() empties an activity's
 * started-intent queue, so a later call sees only newer intents. MainActivity.webpoint and
 * mPageNavigationView are static fields, read straight after setup. KeqiaoGeocoder replaces
 * Geocoder only in the test that declares it in @Config.
 */
package com.lannonia.keqiaoapplication.main;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.*;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lannonia.keqiaoapplication.Jobs;
import com.lannonia.keqiaoapplication.TestServer;
import com.lannonia.keqiaoapplication.KqApplication;
import com.lannonia.keqiaoapplication.R;
import com.lannonia.keqiaoapplication.ui.activity.WebActivity;
import com.lannonia.keqiaoapplication.ui.fragment.*;
import com.lannonia.keqiaoapplication.ui.service.PushService;
import com.lannonia.keqiaoapplication.utils.Constants;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.*;

import java.io.File;
import java.time.Duration;
import java.util.*;

/** Start-up jobs: splash and consent, tabs, position, permissions, update, push. */
@RunWith(RobolectricTestRunner.class)
public class StartupJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    /**
     * Matches what started() yields for an intent with no component: the action, a space, then the
     * data string "package:" plus the package name, which the tests append.
     */
    private static final String SETTINGS = Settings.ACTION_APPLICATION_DETAILS_SETTINGS + " package:";
    /**
     * Set by splashDialog() so the calling test can inspect the same LoadingActivity instance
     * afterwards.
     */
    private LoadingActivity splash;

    /**
     * TestServer.start() returns the cached URL after its first call, so every test class can call
     * it without starting a second server.
     */
    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    /** The device's geocoder: every place is in Keqiao. */
    @Implements(Geocoder.class)
    public static class KeqiaoGeocoder {
        /**
         * Reports a geocoder as present on the device, so a caller that asks first gets true.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        /**
         * Ignores the coordinates and the limit: every call returns the same single address, which
         * is why the city and county asserted later are fixed.
         */
        @Implementation
        protected List<Address> getFromLocation(double lat, double lon, int max) {
            Address a = new Address(Locale.CHINA);
            a.setLocality("绍兴市");
            a.setSubLocality("柯桥区");
            return Collections.singletonList(a);
        }
    }

    /** Action, data or class of each activity that a started. */
    private static List<String> started(Activity a) {
        List<String> out = new ArrayList<>();
        // Pulls until the queue returns null, so the list holds every intent started so far and
        // the queue is left empty.
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
            // An explicit intent is named by its target class; any other intent by its action and
            // data string, as SETTINGS expects.
            out.add(i.getComponent() != null ? i.getComponent().getClassName() : i.getAction() + " " + i.getDataString());
        }
        return out;
    }

    /** Launches the splash screen; its dialog shows 2 s after creation, not before. */
    private AlertDialog splashDialog() {
        // The time is read before setup, so the waits below count from creation and not from the
        // end of setup.
        long created = SystemClock.uptimeMillis();
        splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // Idles to 10 ms short of 2 s after creation; if setup took 30 ms, this idles 1960 ms, and
        // no dialog may be shown yet.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(created + 1990 - SystemClock.uptimeMillis()));
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        // 20 ms more takes the clock 10 ms past the 2 s mark, when the dialog must have been
        // shown.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void privacyDialogOnFirstOpenAgreeOpensMainAndIsNotAskedAgain() {
        AlertDialog dlg = splashDialog();
        TextView text = (TextView) shadowOf(dlg).getView();
        Spanned msg = (Spanned) text.getText();
        // The message must carry at least two clickable spans; the first is checked as the
        // user-agreement link and the second as the privacy-policy link.
        ClickableSpan[] links = msg.getSpans(0, msg.length(), ClickableSpan.class);
        assertEquals("《用户协议》", msg.subSequence(msg.getSpanStart(links[0]), msg.getSpanEnd(links[0])).toString());
        assertEquals("《隐私政策》", msg.subSequence(msg.getSpanStart(links[1]), msg.getSpanEnd(links[1])).toString());
        // Both links open WebActivity with the same statement page URL under Constants.webBaseUrl.
        for (ClickableSpan link : links) {
            link.onClick(text);
            Intent web = shadowOf(splash).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(Constants.webBaseUrl + "/kq/#/pages/set/state", web.getStringExtra("url"));
        }
        dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // Agreeing stores "yes" under "first_open" in the prefs file of the same name; that stored
        // value is what the second launch below reads.
        assertEquals("yes", splash.getSharedPreferences("first_open", 0).getString("first_open", ""));
        assertEquals(List.of(MainActivity.class.getName()), started(splash));
        assertTrue(splash.isFinishing());

        // A second launch after agreeing must go straight to MainActivity once 2 s have passed.
        LoadingActivity again = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Shown dialogs add up across the test, so a count of 1 means the second launch showed
        // none of its own.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(List.of(MainActivity.class.getName()), started(again));
        assertTrue(again.isFinishing());
    }

    @Test
    public void refusingFinishesAndStoresNoFlag() {
        splashDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        assertTrue(started(splash).isEmpty());
        // Refusing must leave the key absent, not stored with some other value, so the next launch
        // asks again.
        assertFalse(splash.getSharedPreferences("first_open", 0).contains("first_open"));
    }

    @Test
    public void bottomTabsSwitchFragments() {
        // Called before MainActivity is built here and in the upload helper of the trace tests.
        Jobs.bindMusicService();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup row = (ViewGroup) MainActivity.mPageNavigationView.getChildAt(0);
        // Fragments are tagged "0" to "3" by tab index, and kinds and titles are indexed the same
        // way.
        Class<?>[] kinds = {HomeWebFragment.class, TdtMapFragment.class, MomentsFragment.class, MineWebFragment.class};
        String[] titles = {"首页", "地图", "旅游圈", "我的"};
        // The sequence ends on tab 0 again to check that returning to an already-created fragment
        // shows it.
        for (int tab : new int[]{0, 1, 2, 3, 0}) {
            row.getChildAt(tab).performClick();
            shadowOf(getMainLooper()).idle();
            assertEquals(titles[tab], ((TextView) row.getChildAt(tab).findViewById(R.id.tab_title)).getText().toString());
            for (int i = 0; i < kinds.length; i++) {
                Fragment f = a.getSupportFragmentManager().findFragmentByTag("" + i);
                // The chosen tab's fragment must be of the expected class and visible; each other
                // tag is either never created (null) or hidden, never visible.
                assertTrue(i == tab ? kinds[i].isInstance(f) && f.isVisible() : f == null || f.isHidden());
            }
        }
    }

    /**
     * Builds a GPS location with altitude 12.5 and current wall-clock and elapsed times, feeds it
     * to every listener through the shadow LocationManager, then idles to deliver it.
     */
    private void fix(double lat, double lon) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setAltitude(12.5);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(lm).simulateLocation(l);
        shadowOf(getMainLooper()).idle();
    }

    @Test
    @Config(shadows = KeqiaoGeocoder.class)
    public void deviceFixSetsWebpointAndFailedFixToasts() {
        // Permissions are granted before setup, so location starts without going through the
        // permission answer.
        shadowOf(app).grantPermissions(Constants.permArray);
        Robolectric.buildActivity(MainActivity.class).setup();
        fix(30.0844, 120.4930);
        assertEquals(30.0844, MainActivity.webpoint.getLat(), 1e-4);
        assertEquals(120.4930, MainActivity.webpoint.getLon(), 1e-4);
        // The altitude set by the location helper comes back through webpoint.getHigh().
        assertEquals(12.5, MainActivity.webpoint.getHigh(), 1e-9);
        assertEquals("绍兴市", MainActivity.webpoint.getCity());
        assertEquals("柯桥区", MainActivity.webpoint.getCounty());
        // Lets 3 s pass on the main looper before the second location update.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Both coordinates are Double.MIN_VALUE, the smallest positive double; this update must
        // toast the failure and leave webpoint with the earlier values.
        fix(Double.MIN_VALUE, Double.MIN_VALUE);
        assertEquals("定位失败", ShadowToast.getTextOfLatestToast());
        assertEquals(30.0844, MainActivity.webpoint.getLat(), 1e-4);
    }

    /** Starts MainActivity, which asks for Constants.permArray; runs whileAsked, then answers granted or denied. */
    private MainActivity answerPermissions(boolean granted, Runnable whileAsked) {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity requests the permissions during setup, so the last request is already
        // recorded here.
        PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertArrayEquals(Constants.permArray, asked.requestedPermissions);
        whileAsked.run();
        int[] results = new int[asked.requestedPermissions.length];
        // 0 and -1 are PackageManager.PERMISSION_GRANTED and PERMISSION_DENIED, applied to every
        // requested permission.
        Arrays.fill(results, granted ? 0 : -1);
        // Granting in the shadow application too keeps the app's own permission state in line with
        // the results passed to the callback.
        if (granted) shadowOf(app).grantPermissions(Constants.permArray);
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        shadowOf(getMainLooper()).idle();
        return a;
    }

    @Test
    public void permissionsGrantedRestartsLocation() {
        // With both providers off, location cannot start before the answer arrives; the callback
        // below turns GPS on while the request is still open.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        MainActivity a = answerPermissions(true, () -> {
            assertFalse(KqApplication.mLocationClient.isStarted());
            shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        });
        // The client must be started by the granted result, not by setup, as the check inside the
        // callback shows.
        assertTrue(KqApplication.mLocationClient.isStarted());
        assertFalse(started(a).contains(SETTINGS + app.getPackageName()));
    }

    @Test
    public void permissionsAlwaysDeniedOpensAppSettings() {
        // When every permission is denied, the activity must open this app's details page in
        // system settings.
        assertTrue(started(answerPermissions(false, () -> { })).contains(SETTINGS + app.getPackageName()));
    }

    @Test
    public void updateDialogShowsAndDownloads() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The update check runs off the main thread, so the dialog is polled for up to 5 s.
        assertTrue(Jobs.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000));
        AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.update_title), shadowOf(dlg).getTitle().toString());
        assertEquals("新版本：路线导览与轨迹上传改进。", shadowOf(dlg).getMessage().toString());
        dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Jobs.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("下载完成"), 5000));
        // The toast text after the prefix "下载完成：" is the path of the downloaded file, which must
        // exist, be named keqiao-2.apk and be non-empty.
        File apk = new File(ShadowToast.getTextOfLatestToast().substring("下载完成：".length()));
        assertTrue(apk.getName().equals("keqiao-2.apk") && apk.length() > 0);
    }

    @Test
    public void noUpdateDialogWhenUpToDate() throws Exception {
        // Raising the installed version code to 2 makes the app current, so no update dialog may
        // appear within 1.5 s.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(Jobs.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 1500));
    }

    @Test
    public void pushServiceIsRegisteredAndStarts() {
        // Setting the package limits resolution to this app's manifest, so the check proves
        // PushService is declared for this action.
        Intent push = new Intent("cn.jpush.android.intent.SERVICE").setPackage(app.getPackageName());
        assertEquals(PushService.class.getName(), app.getPackageManager().resolveService(push, 0).serviceInfo.name);
        // The service must survive create and startCommand, and return null from onBind.
        assertNull(Robolectric.buildService(PushService.class, push).create().startCommand(0, 1).get().onBind(push));
    }

    @Test
    public void splashTurnedOrLeftDuringCountdownShowsOneDialogOnly() {
        ActivityController<LoadingActivity> turned = Robolectric.buildActivity(LoadingActivity.class).setup();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Recreating 1 s into the countdown leaves two instances over the test; after 3 s more,
        // exactly one dialog may have been shown.
        turned.recreate();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        ActivityController<LoadingActivity> left = Robolectric.buildActivity(LoadingActivity.class).setup();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Destroying the second splash before its 2 s mark must cancel its countdown: the shown
        // count stays at the 1 from the first part.
        left.pause().stop().destroy();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
