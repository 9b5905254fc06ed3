/*
 * Tests the route guide screen in Robolectric at a fixed 1280x800dp size, against TestServer, with
 * a GPS fix, a bindable MusicPlayService and a media player that knows the guide audio. Most tests
 * go through open(), which polls the main looper until the map style, header, gallery and a named
 * nearby symbol are all in place. They then act through clicks, synthetic touches at projected map
 * points and dialog items. They read the results from views, started intents, toasts and rendered
 * map features. NavigationActivity.mMapbox is static, so every helper reaches the current map
 * through it. Rating tests read the route's counts back from the server with route() and compare
 * them before and after.
 */
package com.lannonia.keqiaoapplication.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PointF;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lannonia.keqiaoapplication.Jobs;
import com.lannonia.keqiaoapplication.R;
import com.lannonia.keqiaoapplication.TestServer;
import com.lannonia.keqiaoapplication.data.bean.RouteInfo;
import com.lannonia.keqiaoapplication.data.bean.ScenicInfo;
import com.lannonia.keqiaoapplication.ui.service.MusicPlayService;
import com.lannonia.keqiaoapplication.utils.Constants;
import com.lannonia.keqiaoapplication.utils.HttpUtil;
import com.mapbox.geojson.Feature;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.style.layers.LineLayer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;


/** The route guide screen (NavigationActivity, extra routeId) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp")
public class NavigationActivityTest {
    /**
     * Registered with ShadowMediaPlayer in device(), so a player given this URL can prepare; the
     * audio test expects the voice button to play it.
     */
    private static final String VOICE = "https://app.example/voice/keyan.mp3";
    private Application app;
    private ActivityController<NavigationActivity> screen;
    /**
     * Set by the create listener to the shadow of the most recently created MediaPlayer; it stays
     * null until the screen makes one.
     */
    private ShadowMediaPlayer player;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the class; the screens load route and spot data from it.
        TestServer.start();
    }

    /** The device: a GPS fix at 柯桥古镇, the music service bindable, the guide's audio known to the player. */
    @Before
    public void device() throws ReflectiveOperationException {
        app = RuntimeEnvironment.getApplication();
        Jobs.forgetFileProviderRoots();
        // Each test starts logged out; the rating and trip tests depend on this to see the
        // no-session behaviour before they log in.
        Constants.jSESSIONID = "";
        // Granting both permissions lets the screen read the last known GPS location without a
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = app.getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.0822);
        here.setLongitude(120.4905);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // MediaInfo(60000, 1000) gives a 60 s duration and a 1 s preparation delay, which the
        // audio test relies on for its 2 s and 61 s idles.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VOICE), new ShadowMediaPlayer.MediaInfo(60000, 1000));
        ShadowMediaPlayer.setCreateListener((p, shadow) -> player = shadow);
        MusicPlayService service = Robolectric.buildService(MusicPlayService.class).create().get();
        // Binding to MusicPlayService hands back this created service's binder, so the activity's
        // connection receives a working service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicPlayService.class), service.onBind(null));
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls for up to 5 s of wall time. Each round advances the main looper by 10 ms and
        // sleeps 10 ms, so background HTTP threads can answer and their posted callbacks run.
        for (long end = System.currentTimeMillis() + 5000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        // Asserts once more after the loop, so a condition that never held fails the test instead
        // of returning quietly.
        assertTrue(done.getAsBoolean());
    }

    /** Opens the route as the mine page and home search do, and waits for its spots and nearby spots. */
    private NavigationActivity open(String routeId, String nearbyName) throws InterruptedException {
        // Kept in screen so later steps can drive the lifecycle or deliver a new intent to the
        // same controller.
        screen = Robolectric.buildActivity(NavigationActivity.class, new Intent(app, NavigationActivity.class).putExtra("routeId", routeId)).setup();
        NavigationActivity a = screen.get();
        // Waits for four things: the map style, a non-empty route name in the header, at least one
        // gallery child, and the nearby symbol, which is drawn last.
        await(() -> NavigationActivity.mMapbox.getStyle() != null && !text(a.getWindow().getDecorView(), R.id.sceni_name).isEmpty()
                && gallery(a).getChildCount() > 0 && symbol(a, nearbyName) != null);
        return a;
    }

    private static RecyclerView gallery(NavigationActivity a) {
        return a.findViewById(R.id.recycler_view);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static PointF screenPoint(Feature f) {
        // A GeoJSON Point stores longitude first, so the LatLng is built with latitude first
        // before projecting to screen pixels.
        com.mapbox.geojson.Point p = (com.mapbox.geojson.Point) f.geometry();
        return NavigationActivity.mMapbox.getProjection().toScreenLocation(new LatLng(p.latitude(), p.longitude()));
    }

    /** The symbol named name among all symbols the map shows, or null. */
    private static Feature symbol(NavigationActivity a, String name) {
        // Scans the whole map view on a 20 px grid and queries the rendered features at each
        // point. It returns the first feature whose text-field equals name.
        MapView map = a.findViewById(R.id.mapView);
        for (int x = 0; x < map.getWidth(); x += 20)
            for (int y = 0; y < map.getHeight(); y += 20)
                for (Feature f : NavigationActivity.mMapbox.queryRenderedFeatures(new PointF(x, y)))
                    if (f.hasProperty("text-field") && name.equals(f.getStringProperty("text-field"))) return f;
        return null;
    }

    private static void touch(View v, float x, float y) {
        // Both events share down time t, and the up comes 50 ms later at the same point, which
        // forms a tap with no movement.
        long t = SystemClock.uptimeMillis();
        v.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void tapMap(NavigationActivity a, Feature f) {
        PointF p = screenPoint(f);
        touch(a.findViewById(R.id.mapView), p.x, p.y);
    }

    private static ListView listIn(View v) {
        // Searches depth first and returns the first ListView found, which is the list inside the
        // navigation dialog's window.
        if (v instanceof ListView) return (ListView) v;
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            ListView l = listIn(((android.view.ViewGroup) v).getChildAt(i));
            if (l != null) return l;
        }
        return null;
    }

    private static int icon(ImageView v) {
        // Gives the resource id the drawable was made from, so icons can be compared with R.mipmap
        // ids.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    private Intent started(NavigationActivity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    private static RouteInfo route(String id) throws InterruptedException {
        // Reads the route straight from the server with the same URL and idCon the app uses. Only
        // the route callback records anything, and await blocks until it has arrived.
        AtomicReference<RouteInfo> got = new AtomicReference<>();
        HttpUtil http = new HttpUtil();
        http.setCallBack(new HttpUtil.httpCallBack() {
            public void callback(List<ScenicInfo> list) { }
            public void callSceinfoback(ScenicInfo info) { }
            public void callRouteback(RouteInfo info) { got.set(info); }
        });
        http.getRouterInfo1(Constants.RouterDetailUrl, Constants.idCon, id);
        await(() -> got.get() != null);
        return got.get();
    }

    /** Taps star n (1..5) and fabiao; returns the toast shown, or null. */
    private static String rate(NavigationActivity a, int n) throws InterruptedException {
        // Cleared first, so a toast from an earlier rating cannot be returned for this one.
        ShadowToast.reset();
        a.findViewById(R.id.comment).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.fabiao_r).getVisibility());
        View stars = a.findViewById(R.id.sbv_starbar);
        await(() -> stars.getWidth() > 0);
        // Touches the centre of star n: x = width / 5 * (n - 0.5). For a 500 px bar and n = 4 that
        // is 100 * 3.5 = 350, the middle of the fourth 100 px star.
        touch(stars, stars.getWidth() / 5f * (n - 0.5f), 5);
        a.findViewById(R.id.fabiao).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.fabiao_r).getVisibility());
        // Waits up to 200 rounds for a toast but, unlike await, returns null instead of failing,
        // since no toast is expected without a session.
        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void openRouteFillsHeaderLineGalleryAndSymbols() throws Exception {
        NavigationActivity a = open("2", "鉴湖绿道");
        assertEquals("柯岩—鉴湖游览线", text(a.getWindow().getDecorView(), R.id.sceni_name));
        assertEquals("2.0", text(a.getWindow().getDecorView(), R.id.sceni_time));
        // The length is shown with a leading space and two decimals.
        assertEquals(" 1.60", text(a.getWindow().getDecorView(), R.id.sceni_len));
        assertEquals("20.0", text(a.getWindow().getDecorView(), R.id.sceni_high));
        assertEquals("(10)", text(a.getWindow().getDecorView(), R.id.com_num));
        assertEquals("2", text(a.getWindow().getDecorView(), R.id.sceni_num));
        assertTrue(NavigationActivity.mMapbox.getStyle().getLayer("l_layer") instanceof LineLayer);
        RecyclerView g = gallery(a);
        assertEquals(2, g.getAdapter().getItemCount());
        // The gallery holds the route's two spots, with 柯岩 first.
        assertEquals("柯岩", text(g.getChildAt(0), R.id.gallery_name));
        // spot icons: 柯岩 has a voice guide, 鉴湖 has none; nearby spots are smaller; 餐饮 has no icon
        assertEquals("yl_jq_marker", symbol(a, "柯岩").getStringProperty("icon-image"));
        assertEquals("jq_marker", symbol(a, "鉴湖").getStringProperty("icon-image"));
        Feature near = symbol(a, "鉴湖绿道");
        assertEquals("bd_marker", near.getStringProperty("icon-image"));
        // Nearby spots are drawn at icon size 0.25.
        assertEquals(0.25, near.getNumberProperty("icon-size").doubleValue(), 1e-6);
        assertNull(symbol(a, "湖畔农家菜"));
    }

    @Test
    public void headerRowsAndSpotIconsFollowTheRouteData() throws Exception {
        NavigationActivity a = open("3", "柯岩");
        View v = a.getWindow().getDecorView();
        // Route 3's length keeps two decimals as well.
        assertEquals(" 12.34", text(v, R.id.sceni_len));
        // Route 3's data leaves the time and height rows hidden.
        assertEquals(View.GONE, v.findViewById(R.id.sceni_timel).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.sceni_highl).getVisibility());
        assertEquals("(0)", text(v, R.id.com_num));
        // Route 3 draws no route line, so no l_layer is added.
        assertNull(NavigationActivity.mMapbox.getStyle().getLayer("l_layer"));
        Feature gudao = symbol(a, "南山古道"), nearVoice = symbol(a, "柯岩");
        assertEquals("gd_marker", gudao.getStringProperty("icon-image"));
        // A 古道 spot gets gd_marker at size 0.3. A nearby spot with a voice guide keeps its voice
        // icon but still gets the nearby size 0.25.
        assertEquals(0.3, gudao.getNumberProperty("icon-size").doubleValue(), 1e-6);
        assertEquals("yl_jq_marker", nearVoice.getStringProperty("icon-image"));
        assertEquals(0.25, nearVoice.getNumberProperty("icon-size").doubleValue(), 1e-6);
        // a 古道 picked in the gallery opens the map detail page
        gallery(a).getChildAt(0).performClick();
        ((View) a.findViewById(R.id.mapView)).findViewById(R.id.jianjie).performClick();
        Intent detail = started(a);
        assertEquals(GuDaoMapActivity1.class.getName(), detail.getComponent().getClassName());
        assertEquals("5", detail.getStringExtra("scenicId"));
        assertEquals("美景", detail.getStringExtra("scenicBeauty"));
    }

    @Test
    public void pickSpotsByGalleryAndMap() throws Exception {
        NavigationActivity a = open("2", "鉴湖绿道");
        MapView map = a.findViewById(R.id.mapView);
        gallery(a).getChildAt(0).performClick();
        // The distance is measured from the GPS fix set in device() and shown in km with one
        // decimal.
        assertEquals("距我 4.2km", text(map, R.id.distance));
        // The voice button is shown because 柯岩 has a guide.
        assertEquals(View.VISIBLE, map.findViewById(R.id.voice).getVisibility());
        map.findViewById(R.id.jianjie).performClick();
        Intent detail = started(a);
        DetailWebViewActivity page = Robolectric.buildActivity(DetailWebViewActivity.class, detail).setup().get();
        // The detail page loads the home index1 page with the spot's id and beauty as JSON in
        // detailDate. page.webView holds the WebView as its first child.
        assertEquals(Constants.webBaseUrl + "/kq/#/pages/home/index1?detailDate={\"scenicId\":\"3\",\"scenicBeauty\":\"美景\"}",
                shadowOf((android.webkit.WebView) ((ViewGroup) page.webView).getChildAt(0)).getLastLoadedUrl());

        // navigate: the dialog offers three apps; 高德 opens its route with the spot in GCJ-02
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName("com.autonavi.minimap", "Route"));
        // A fake 高德 route activity is registered with a VIEW filter for the amapuri scheme, so the
        // route intent resolves and can be started.
        IntentFilter amap = new IntentFilter(Intent.ACTION_VIEW);
        amap.addCategory(Intent.CATEGORY_DEFAULT);
        amap.addDataScheme("amapuri");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName("com.autonavi.minimap", "Route"), amap);
        map.findViewById(R.id.navi).performClick();
        // Idling lets the posted dialog show before its window is searched.
        shadowOf(Looper.getMainLooper()).idle();
        ListView apps = listIn(ShadowAlertDialog.getLatestDialog().getWindow().getDecorView());
        assertEquals(3, apps.getAdapter().getCount());
        assertEquals("高德地图", apps.getAdapter().getItem(0));
        shadowOf(apps).performItemClick(0);
        Uri route = started(a).getData();
        assertEquals("amapuri", route.getScheme());
        // dlat only has to be within 0.01 of 柯岩's latitude, but dlon must differ from the stored
        // longitude by more than 1e-4, which shows the point was converted.
        double dlat = Double.parseDouble(route.getQueryParameter("dlat")), dlon = Double.parseDouble(route.getQueryParameter("dlon"));
        assertEquals(30.056, dlat, 0.01);
        assertNotEquals(120.4585, dlon, 1e-4);

        // a map tap on 鉴湖 (no voice) moves the popup there; on the nearby 步道 it draws its shape and details open the map page
        tapMap(a, symbol(a, "鉴湖"));
        // The popup now shows 鉴湖's own distance and hides the voice button.
        assertEquals("距我 4.3km", text(map, R.id.distance));
        assertEquals(View.GONE, map.findViewById(R.id.voice).getVisibility());
        tapMap(a, symbol(a, "鉴湖绿道"));
        // The 步道 shape is added some time after the tap, so the test polls for its layer.
        await(() -> NavigationActivity.mMapbox.getStyle().getLayer("temp_l_layer") != null);
        map.findViewById(R.id.jianjie).performClick();
        Intent gudao = started(a);
        assertEquals(GuDaoMapActivity1.class.getName(), gudao.getComponent().getClassName());
        // The nearby 鉴湖绿道 spot opens the map detail page with its id.
        assertEquals("6", gudao.getStringExtra("scenicId"));
        // a tap on empty map removes the popup and the shape
        touch(map, 5, map.getHeight() - 5);
        // The tap removes the popup view from the map, so its distance view can no longer be
        // found.
        assertNull(map.findViewById(R.id.distance));
        assertNull(NavigationActivity.mMapbox.getStyle().getLayer("temp_l_layer"));
    }

    @Test
    public void mapControls() throws Exception {
        NavigationActivity a = open("2", "鉴湖绿道");
        double zoom = NavigationActivity.mMapbox.getCameraPosition().zoom;
        a.findViewById(R.id.zoomin).performClick();
        // Each zoom button changes the camera zoom by exactly 1.
        assertEquals(zoom + 1, NavigationActivity.mMapbox.getCameraPosition().zoom, 1e-6);
        a.findViewById(R.id.zoomout).performClick();
        assertEquals(zoom, NavigationActivity.mMapbox.getCameraPosition().zoom, 1e-6);
        a.findViewById(R.id.relocation).performClick();
        // relocation moves the camera to 柯岩's coordinates, and location moves it to the device's
        // GPS fix at zoom 13.
        assertEquals(new LatLng(30.056, 120.4585), NavigationActivity.mMapbox.getCameraPosition().target);
        a.findViewById(R.id.location).performClick();
        assertEquals(new LatLng(30.0822, 120.4905), NavigationActivity.mMapbox.getCameraPosition().target);
        assertEquals(13.0, NavigationActivity.mMapbox.getCameraPosition().zoom, 1e-6);

        // map type: street map with the route and spots reloaded, then back to the image map
        a.findViewById(R.id.map_type).performClick();
        // Switching style drops the added layers, so the test waits until the route line and both
        // kinds of symbol have been drawn again.
        await(() -> NavigationActivity.mMapbox.getStyle() != null && symbol(a, "鉴湖绿道") != null && symbol(a, "柯岩") != null
                && NavigationActivity.mMapbox.getStyle().getLayer("l_layer") != null);
        assertEquals(Constants.stylemap, NavigationActivity.mMapbox.getStyle().getUri());
        // On the street map the button shows map_dx, and after switching back it shows map_yx.
        assertEquals(R.mipmap.map_dx, icon(a.findViewById(R.id.map_type)));
        assertEquals("yl_jq_marker", symbol(a, "柯岩").getStringProperty("icon-image"));
        a.findViewById(R.id.map_type).performClick();
        await(() -> NavigationActivity.mMapbox.getStyle() != null && symbol(a, "鉴湖绿道") != null);
        assertEquals(Constants.styleimgmap, NavigationActivity.mMapbox.getStyle().getUri());
        assertEquals(R.mipmap.map_yx, icon(a.findViewById(R.id.map_type)));

        a.findViewById(R.id.feedback).performClick();
        // Feedback opens a screen with the feedback page in its url extra.
        assertEquals(Constants.webBaseUrl + "/kq/#/pages/home/feedback", started(a).getStringExtra("url"));
        a.findViewById(R.id.back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void audioGuidePlaysPausesResumesAndIsReleased() throws Exception {
        NavigationActivity a = open("2", "鉴湖绿道");
        MapView map = a.findViewById(R.id.mapView);
        ImageView playImg = a.findViewById(R.id.play_img);
        // 柯岩 has a voice guide, so its popup offers the voice button.
        gallery(a).getChildAt(0).performClick();
        map.findViewById(R.id.voice).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DataSource.toDataSource(VOICE), player.getDataSource());
        assertEquals(View.VISIBLE, a.findViewById(R.id.bg_play).getVisibility());
        // The play bar appears with stop_play as soon as loading starts, before the 1 s
        // preparation has finished.
        assertEquals(R.mipmap.stop_play, icon(playImg));
        // stopped while the voice still loads, it stays stopped once loaded
        a.findViewById(R.id.play).performClick();
        // Two seconds passes the 1 s preparation delay. The player reaches PREPARED but does not
        // start, because stop was pressed while it loaded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(ShadowMediaPlayer.State.PREPARED, player.getState());
        assertEquals(R.mipmap.start_play, icon(playImg));
        // Each further click toggles playback: start, pause, start. The icon is stop_play while
        // playing and start_play otherwise.
        for (ShadowMediaPlayer.State state : new ShadowMediaPlayer.State[]{ShadowMediaPlayer.State.STARTED, ShadowMediaPlayer.State.PAUSED, ShadowMediaPlayer.State.STARTED}) {
            a.findViewById(R.id.play).performClick();
            assertEquals(state, player.getState());
            assertEquals(state == ShadowMediaPlayer.State.STARTED ? R.mipmap.stop_play : R.mipmap.start_play, icon(playImg));
        }
        // the end of the guide resets the icon
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // Sixty-one seconds passes the 60 s duration, and completion resets both the icon and
        // NavigationActivity.isPlay.
        assertEquals(R.mipmap.start_play, icon(playImg));
        assertFalse(NavigationActivity.isPlay);
        // closing the screen pauses, unbinds and stops the player service
        map.findViewById(R.id.voice).performClick();
        // The guide is started again and given 1 s to prepare, so it is playing when the screen
        // closes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        a.findViewById(R.id.back).performClick();
        // back only finishes the activity; the controller then drives pause, stop and destroy so
        // the teardown code runs.
        screen.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
        assertEquals(MusicPlayService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(shadowOf(app).getUnboundServiceConnections().isEmpty());
    }

    @Test
    public void rateRoutePostsCommentWithSession() throws Exception {
        // Logged in before the screen opens, so the rating is posted with a session.
        Jobs.login("keqiao", "keqiao123");
        NavigationActivity a = open("1", "瓜渚湖");
        // The count is read from the server before rating, and a four-star rating is expected to
        // add one to the positive count.
        int before = route("1").getRoutePositiveNum();
        assertEquals("评价成功，感谢您的评价", rate(a, 4));
        assertEquals(before + 1, (int) route("1").getRoutePositiveNum());
        // the screen takes gallery taps again once the rating is sent
        gallery(a).getChildAt(0).performClick();
        // A distance popup after a gallery tap shows the screen is taking taps again.
        assertNotNull(((View) a.findViewById(R.id.mapView)).findViewById(R.id.distance));
    }

    @Test
    public void ratingWordsFromStarsAndNoToastWithoutSession() throws Exception {
        NavigationActivity a = open("1", "瓜渚湖");
        RouteInfo r0 = route("1");
        // Without a session no toast is shown and the negative count stays the same.
        assertNull(rate(a, 1));
        assertEquals(r0.getRouteNegativeNum(), route("1").getRouteNegativeNum());
        Jobs.login("keqiao", "keqiao123");
        // The five ratings, one per star count, add one negative, two normal and two positive
        // ratings between them, as the checks below show.
        for (int n = 1; n <= 5; n++) assertNotNull(rate(a, n));
        RouteInfo r1 = route("1");
        assertEquals(r0.getRouteNegativeNum() + 1, (int) r1.getRouteNegativeNum());
        assertEquals(r0.getRouteNormalNum() + 2, (int) r1.getRouteNormalNum());
        assertEquals(r0.getRoutePositiveNum() + 2, (int) r1.getRoutePositiveNum());
    }

    @Test
    public void addRouteToTrip() throws Exception {
        NavigationActivity a = open("1", "瓜渚湖");
        // While logged out, add_route opens the LogIn page in WebActivity.
        a.findViewById(R.id.add_route).performClick();
        Intent loginPage = started(a);
        assertEquals(WebActivity.class.getName(), loginPage.getComponent().getClassName());
        assertEquals(Constants.webBaseUrl + "/kq/#/pages/login/LogIn", loginPage.getStringExtra("url"));
        Jobs.login("keqiao", "keqiao123");
        a.findViewById(R.id.add_route).performClick();
        // Once logged in, add_route shows a picker dialog instead, and its positive button sends
        // the trip.
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> "行程添加成功,请注意景区开放时间及游玩时长哦~".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void shareSavesSnapshotAndSharesIt() throws Exception {
        NavigationActivity a = open("1", "瓜渚湖");
        a.findViewById(R.id.share).performClick();
        // Idling lets the snapshot be saved before the share starts.
        shadowOf(Looper.getMainLooper()).idle();
        // The chooser is read from the application's started activities, not the activity's.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The snapshot is served through the app's FileProvider authority, with a read grant so
        // the receiving app can open it.
        assertEquals("com.lannonia.keqiaoapplication.fileprovider", stream.getAuthority());
        assertTrue(stream.getLastPathSegment().endsWith("shot.png"));
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (InputStream in = app.getContentResolver().openInputStream(stream)) {
            // Reading one byte shows the shared file is not empty.
            assertTrue(in.read() != -1);
        }
    }

    @Test
    public void spotsWithoutTypeOrCoordinatesAreLeftOutAndOneWithoutBeautyOpens() throws Exception {
        // the route's spots and its nearby spots, as a server may send them: 柯岩 without beauty, one without type, one without coordinates
        byte[] spots = ("{\"code\":\"SUCCESS\",\"data\":[{\"scenicId\":3,\"scenicAbbr\":\"柯岩\",\"scenicType\":\"景区\",\"scenicTdtLng\":120.4585,\"scenicTdtLat\":30.056},"
                + "{\"scenicId\":20,\"scenicAbbr\":\"无类型\",\"scenicTdtLng\":120.47,\"scenicTdtLat\":30.048},{\"scenicId\":21,\"scenicAbbr\":\"无坐标\",\"scenicType\":\"景区\"}]}").getBytes(StandardCharsets.UTF_8);
        // A loopback server on a free port answers every path with the same three spots, so they
        // arrive both as route spots and as nearby spots.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            ex.sendResponseHeaders(200, spots.length);
            ex.getResponseBody().write(spots);
            ex.close();
        });
        server.start();
        // The original URLs are saved and restored in finally, so later tests go back to
        // TestServer.
        String routeSpots = Constants.RouteSecinfo, nearby = Constants.nearByroute;
        Constants.RouteSecinfo = Constants.nearByroute = "http://127.0.0.1:" + server.getAddress().getPort() + "/spots";
        try {
            NavigationActivity a = open("2", "柯岩");
            // Only 柯岩 is kept; the spot with no type and the spot with no coordinates are both
            // left out.
            assertEquals(1, gallery(a).getAdapter().getItemCount());
            assertNull(symbol(a, "无类型"));
            tapMap(a, symbol(a, "柯岩"));
            ((View) a.findViewById(R.id.mapView)).findViewById(R.id.jianjie).performClick();
            Intent detail = started(a);
            assertEquals("3", detail.getStringExtra("scenicId"));
            // A spot with no beauty value passes an empty string rather than null.
            assertEquals("", detail.getStringExtra("scenicBeauty"));
        } finally {
            Constants.RouteSecinfo = routeSpots;
            Constants.nearByroute = nearby;
            server.stop(0);
        }
    }

    @Test
    public void closedBeforeTheMusicServiceConnects() {
        // Only create runs, so the screen is destroyed before the music service connection is
        // delivered; destroy must still stop the service.
        screen = Robolectric.buildActivity(NavigationActivity.class, new Intent(app, NavigationActivity.class).putExtra("routeId", "2")).create();
        screen.destroy();
        assertEquals(MusicPlayService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void newIntentForAnotherRouteShowsThatRoute() throws Exception {
        // Route 2 is fully loaded before the new intent for route 3 arrives.
        open("2", "鉴湖绿道");
        Intent other = new Intent(app, NavigationActivity.class).putExtra("routeId", "3");
        screen.newIntent(other);
        // the host rebuilds an activity with its current intent; Robolectric's controller keeps the one it was built with
        ReflectionHelpers.setField(screen, "intent", other);
        // Idling lets the screen handle the new intent and load route 3.
        shadowOf(Looper.getMainLooper()).idle();
        NavigationActivity b = screen.get();
        await(() -> "南山古道—鉴湖绿道徒步线".equals(text(b.getWindow().getDecorView(), R.id.sceni_name)) && gallery(b).getChildCount() > 0);
        // Route 3's gallery starts with 南山古道.
        assertEquals("南山古道", text(gallery(b).getChildAt(0), R.id.gallery_name));
    }
}
