/*
 * Drives MainActivity's map tab under Robolectric and checks what TdtMapFragment draws and starts.
 * openMapTab gives each test a known start: location permission, a GPS fix at HOME, the music
 * service bound, TdtMapFragment's static fields reset, and the map style and its layer loads
 * finished. Tests act through view clicks, synthetic touch events (tap, pinch) and simulated
 * fixes. They then read results from the style's GeoJSON sources, shared preferences, started
 * intents and services, LitePal rows and the fragment's static fields. Helpers wait after each
 * action so that replies from TestServer arrive before asserting.
 */
package com.lannonia.keqiaoapplication.ui.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannonia.keqiaoapplication.Jobs;
import com.lannonia.keqiaoapplication.R;
import com.lannonia.keqiaoapplication.TestServer;
import com.lannonia.keqiaoapplication.database.TraceName;
import com.lannonia.keqiaoapplication.database.TracePhoto;
import com.lannonia.keqiaoapplication.database.TracePoint;
import com.lannonia.keqiaoapplication.main.MainActivity;
import com.lannonia.keqiaoapplication.ui.activity.GuDaoMapActivity1;
import com.lannonia.keqiaoapplication.ui.activity.SearchWebViewActivity;
import com.lannonia.keqiaoapplication.ui.service.MusicPlayService;
import com.lannonia.keqiaoapplication.ui.service.UploadIntentService;
import com.lannonia.keqiaoapplication.ui.trace.TraceService;
import com.lannonia.keqiaoapplication.utils.AndroidtoJs;
import com.lannonia.keqiaoapplication.utils.Constants;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.MultiLineString;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;


/** The map tab (TdtMapFragment) as MainActivity hosts it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TdtMapFragmentTest {
    /**
     * Places used as GPS fixes, camera targets and tap points. HOME is the fix every test starts
     * from, and the distance popups are measured from it.
     */
    static final LatLng HOME = new LatLng(30.0822, 120.4905), GUAZHU = new LatLng(30.0955, 120.479), NANSHAN = new LatLng(30.03, 120.496), KEYAN = new LatLng(30.056, 120.4585);
    /**
     * Audio address given to ShadowMediaPlayer in openMapTab; audioGuide relies on its 3000 ms
     * duration to see playback end.
     */
    static final String VOICE = "https://app.example/voice/keyan.mp3";
    Application app;
    LocationManager lm;
    ActivityController<MainActivity> ctrl;
    TdtMapFragment frag;
    View root;
    MapboxMap map;
    /**
     * Grows by 5000 on each fix, so each simulated location carries a timestamp later than the one
     * before, even when the clock has not moved.
     */
    long clock;

    /**
     * Runs once for the class, so every test shares one running TestServer.
     */
    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    /**
     * Fails the test with "timed out" when Jobs.await returns false for the condition under its
     * 8000 limit.
     */
    static void until(BooleanSupplier done) throws InterruptedException {
        assertTrue("timed out", Jobs.await(done, 8000));
    }

    /**
     * Passes a fixed 300 ms of wall time through the same polling path, so queued work can run
     * before the next step.
     */
    static void idle() throws InterruptedException {
        long end = System.currentTimeMillis() + 300;
        until(() -> System.currentTimeMillis() > end);
    }

    /** A GPS fix from the device, 2 s after the last. */
    void fix(double lat, double lng, double alt) {
        // Moving the main looper on 2 s first makes each fix arrive after the previous one in
        // looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setAltitude(alt);
        // The first call stamps now + 5000, the second now + 10000, and so on.
        l.setTime(System.currentTimeMillis() + (clock += 5000));
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(lm).simulateLocation(l);
        // Delivers the location listeners queued on the main looper before the caller continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The six loads (美景, 美食, 美宿, parking, toilets, 古道) and the 步道 lines are in. */
    void loaded() throws InterruptedException {
        // loadlayer is a static counter on TdtMapFragment. Waiting for it to reach 6 and for
        // budao_layer to exist means a style reload has finished adding its layers.
        until(() -> TdtMapFragment.loadlayer == 6 && map.getStyle() != null && map.getStyle().getLayer("budao_layer") != null);
    }

    /** A fresh process: MainActivity with a GPS fix at HOME, the music service bound, then the 地图 tab. */
    @Before
    public void openMapTab() throws Exception {
        // Runs before every test. Statics on TdtMapFragment live on between tests in the same JVM,
        // so they are reset here before MainActivity is built.
        app = RuntimeEnvironment.getApplication();
        Jobs.forgetFileProviderRoots();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        lm = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        fix(HOME.getLatitude(), HOME.getLongitude(), 15);
        MusicPlayService music = Robolectric.buildService(MusicPlayService.class).create().get();
        // With this mapping, MainActivity's bindService to MusicPlayService receives the binder of
        // a real service instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicPlayService.class), music.onBind(null));
        // MediaInfo(3000, 0) gives VOICE a 3000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VOICE), new ShadowMediaPlayer.MediaInfo(3000, 0));
        TdtMapFragment.isTrace = TdtMapFragment.Isstylemap = TdtMapFragment.isPlay = false;
        TdtMapFragment.sTraceName = null;
        TdtMapFragment.mMapbox = null;
        Constants.jSESSIONID = "";
        // setup() takes MainActivity to resumed. The click on child 1 of the bottom bar's item
        // group opens the map tab, whose fragment is later found under tag "1".
        ctrl = Robolectric.buildActivity(MainActivity.class).setup();
        ((ViewGroup) MainActivity.mPageNavigationView.getChildAt(0)).getChildAt(1).performClick();
        // The map is created asynchronously, so the test polls until the static mMapbox exists
        // with a style before keeping it.
        until(() -> TdtMapFragment.mMapbox != null && TdtMapFragment.mMapbox.getStyle() != null);
        map = TdtMapFragment.mMapbox;
        loaded();
        frag = (TdtMapFragment) ctrl.get().getSupportFragmentManager().findFragmentByTag("1");
        root = frag.getView();
        // Lets the rest of the start-up replies land before the test begins.
        idle();
    }

    @After
    public void close() {
        // Uses whichever controller ctrl holds at the end. Tests that rebuild MainActivity
        // reassign ctrl, so the live one is the one destroyed.
        ctrl.pause().stop().destroy();
    }

    /**
     * Requires the view to have a click listener, then waits for any async reaction.
     */
    void click(View v) throws InterruptedException {
        assertTrue(v.performClick());
        idle();
    }

    void click(int id) throws InterruptedException {
        click(root.findViewById(id));
    }

    List<Feature> features(String sourceId) {
        // A null filter returns every feature currently in that GeoJSON source.
        return ((GeoJsonSource) map.getStyle().getSource(sourceId)).querySourceFeatures(null);
    }

    /**
     * Derives the symbol source id from the symbol manager's layer id by replacing "layer" with
     * "source". It then counts features whose icon-image property equals the given icon, so each
     * marker category can be counted.
     */
    long count(String icon) {
        return features(frag.symbolManager.getLayerId().replace("layer", "source")).stream()
                .filter(f -> icon.equals(f.getStringProperty("icon-image"))).count();
    }

    /**
     * Each flag lives in its own preference file under a key of the same name. A value never
     * written reads as "0".
     */
    String pref(String name) {
        return app.getSharedPreferences(name, 0).getString(name, "0");
    }

    /**
     * Takes the next recorded activity start, so each call returns the next one in order.
     */
    Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * The WebView-backed pages read here receive their address in the "url" extra.
     */
    String url() {
        return started().getStringExtra("url");
    }

    /** A single tap on the map view where a place is drawn, after the user has brought it into view. */
    void tap(LatLng at) throws InterruptedException {
        // The camera is centred on the place first, so its projected screen point falls inside the
        // map view.
        map.moveCamera(CameraUpdateFactory.newLatLng(at));
        idle();
        PointF p = map.getProjection().toScreenLocation(at);
        MapView mv = root.findViewById(R.id.mapView);
        long t = SystemClock.uptimeMillis();
        // A DOWN and UP 40 ms apart at the same point make a single tap, not a long press or a
        // drag.
        mv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        mv.onTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, p.x, p.y, 0));
        idle();
    }

    /** The popups over the map that show "距我 x km". */
    List<View> popups() {
        // Popups are the map view's direct children that contain R.id.distance. Other children,
        // such as the map surface, are skipped.
        List<View> out = new ArrayList<>();
        ViewGroup mv = root.findViewById(R.id.mapView);
        for (int i = 0; i < mv.getChildCount(); i++) if (mv.getChildAt(i).findViewById(R.id.distance) != null) out.add(mv.getChildAt(i));
        return out;
    }

    String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The last start of that service. */
    Intent service(Class<?> c) {
        // Scans every recorded service start and keeps the last one whose component class matches.
        // It returns null if the service was never started.
        Intent found = null;
        for (Intent i : shadowOf(app).getAllStartedServices()) if (c.getName().equals(i.getComponent().getClassName())) found = i;
        return found;
    }

    /** Logged in, trace_img starts TraceService, which Android then runs. */
    void startTrace() throws Exception {
        // The trace button is clicked only after a login through Jobs.
        Jobs.login("keqiao", "keqiao123");
        click(R.id.trace_img);
        // ShadowApplication only records startService, so the recorded intent is used to build
        // TraceService and run its create and startCommand by hand.
        Robolectric.buildService(TraceService.class, service(TraceService.class)).create().startCommand(0, 1);
    }

    @Test
    public void baseMap() throws Exception {
        // After setup the style is styleimgmap with the bounds layer, and the camera sits on the
        // HOME fix.
        assertEquals(Constants.styleimgmap, map.getStyle().getUri());
        assertNotNull(map.getStyle().getLayer("keqiao_bounds_layer"));
        assertEquals(HOME, map.getCameraPosition().target);
        assertEquals(HOME.getLatitude(), map.getLocationComponent().getLastKnownLocation().getLatitude(), 0);
        // The starting zoom is 13. One zoomin gives 14, and two zoomouts then give 12.
        click(R.id.zoomin);
        assertEquals(14, map.getCameraPosition().zoom, 1e-9);
        click(R.id.zoomout);
        click(R.id.zoomout);
        assertEquals(12, map.getCameraPosition().zoom, 1e-9);
        map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(30.0, 120.4)));
        fix(30.09, 120.48, 15);
        // Relocation follows the newest fix (30.09, 120.48), not the camera moved away beforehand,
        // and resets zoom to 13.
        click(R.id.relocation);
        until(() -> new LatLng(30.09, 120.48).equals(map.getCameraPosition().target));
        assertEquals(13, map.getCameraPosition().zoom, 1e-9);
        click(R.id.zoomout);
        fix(30.07, 120.5, 15);
        // The location button also centres on the latest fix and restores zoom 13 from the 12 left
        // by zoomout.
        click(R.id.location);
        assertEquals(new LatLng(30.07, 120.5), map.getCameraPosition().target);
        assertEquals(13, map.getCameraPosition().zoom, 1e-9);
        click(R.id.message);
        assertTrue(url().endsWith("/kq/#/pages/msg/msg"));
        // The first map_type click switches to stylemap and the second back to styleimgmap. After
        // each reload the ancient-road and footpath markers (1 + 1) and the bounds layer must be
        // drawn again.
        for (String style : new String[]{Constants.stylemap, Constants.styleimgmap}) {
            click(R.id.map_type);
            loaded();
            assertEquals(style, map.getStyle().getUri());
            assertEquals(2, count("gd_marker") + count("bd_marker"));
            assertNotNull(map.getStyle().getLayer("keqiao_bounds_layer"));
        }
    }

    @Test
    public void categoryLayers() throws Exception {
        // With default settings one marker each is drawn for gd, bd, njl and ms. Toilets and
        // parking are hidden at the starting zoom 13.
        assertEquals(1, count("gd_marker"));
        assertEquals(1, count("bd_marker"));
        assertEquals(1, count("njl_marker"));
        assertEquals(1, count("ms_marker"));
        assertEquals(0, count("cs_marker") + count("tcc_marker"));
        assertNotNull(map.getStyle().getLayer("gudao_layer"));
        List<String> crowd = new ArrayList<>();
        // Each feature in GEOJSON_SOURCE_ID carries a selected flag and a poi_num string in the
        // form current/capacity.
        for (Feature f : features("GEOJSON_SOURCE_ID")) {
            assertTrue(f.getBooleanProperty("selected"));
            crowd.add(f.getStringProperty("name") + " " + f.getStringProperty("poi_num"));
        }
        assertTrue(crowd.toString(), crowd.contains("瓜渚湖 600/5000") && crowd.contains("古镇停车场 212/300"));
        // dy_switch writes "1" to isdyswitch_open and clears selected on every feature. A second
        // click sets it back.
        click(R.id.dy_switch);
        assertEquals("1", pref("isdyswitch_open"));
        for (Feature f : features("GEOJSON_SOURCE_ID")) assertFalse(f.getBooleanProperty("selected"));
        click(R.id.dy_switch);
        for (Feature f : features("GEOJSON_SOURCE_ID")) assertTrue(f.getBooleanProperty("selected"));

        // Each category toggle writes "1" to its preference and removes that category's markers. A
        // second click draws them again.
        click(R.id.meijing_select);
        assertEquals("1", pref("meijing_select"));
        assertEquals(0, count("gd_marker"));
        click(R.id.meijing_select);
        assertEquals(1, count("gd_marker"));
        click(R.id.tingchechang_select);
        assertEquals("1", pref("tingchechang_select"));
        assertEquals(0, count("tcc_marker"));
        click(R.id.tingchechang_select);
        assertEquals(1, count("tcc_marker"));

        click(R.id.tuceng_switch);
        androidx.recyclerview.widget.RecyclerView list = root.findViewById(R.id.recycler_view);
        // In the layer list, rows 0 to 2 start on and rows 3 and 4 start off.
        for (int pos = 0; pos < 5; pos++) assertEquals(pos < 3 ? R.mipmap.on : R.mipmap.off, rowIcon(list, pos));
        // Clicking rows 1 and 4 flips them both: row 1 removes the njl marker and row 4 adds the 2
        // cs markers. The second pass restores both.
        for (int pos : new int[]{1, 4}) list.findViewHolderForAdapterPosition(pos).itemView.performClick();
        idle();
        assertEquals(0, count("njl_marker"));
        assertEquals(2, count("cs_marker"));
        assertEquals(R.mipmap.off, rowIcon(list, 1));
        assertEquals(R.mipmap.on, rowIcon(list, 4));
        for (int pos : new int[]{1, 4}) list.findViewHolderForAdapterPosition(pos).itemView.performClick();
        idle();
        assertEquals(1, count("njl_marker"));
        assertEquals(0, count("cs_marker"));
    }

    static int rowIcon(androidx.recyclerview.widget.RecyclerView list, int pos) {
        // Identifies the row's check icon by the resource id its drawable was created from.
        return shadowOf(((ImageView) list.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.type_check)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void nearbySpots() throws Exception {
        // The popups arrive asynchronously, so the test waits for more than three. Their order
        // follows frag.scenicIdList, which is used to map each id to its popup.
        until(() -> popups().size() > 3);
        List<View> near = popups();
        assertEquals(frag.scenicIdList.size(), near.size());
        int i = frag.scenicIdList.indexOf("2");
        // HOME to GUAZHU is about 1.48 km north and 1.11 km west, so the straight line is near
        // 1.85 km and shows as 1.8km.
        assertEquals("距我 1.8km", text(near.get(i), R.id.distance));
        click(near.get(i).findViewById(R.id.jianjie));
        // Scenic "2" opens the web detail page with its id and category as JSON in detailDate.
        // Scenic "1" instead opens GuDaoMapActivity1.
        assertTrue(url().endsWith("index1?detailDate={\"scenicId\":\"2\",\"scenicBeauty\":\"美景\"}"));
        click(near.get(frag.scenicIdList.indexOf("1")).findViewById(R.id.jianjie));
        Intent detail = started();
        assertEquals(GuDaoMapActivity1.class.getName(), detail.getComponent().getClassName());
        assertEquals("美景", detail.getStringExtra("scenicBeauty"));
        assertEquals(View.GONE, near.get(i).findViewById(R.id.voice).getVisibility());
        click(near.get(i).findViewById(R.id.navi));
        // The navigate dialog lists three map apps.
        assertEquals(3, find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).getCount());

        map.moveCamera(CameraUpdateFactory.newLatLng(KEYAN));
        // After the camera moves to KEYAN, the test waits until the refreshed list puts scenic "3"
        // first and a popup is drawn for each entry.
        until(() -> frag.scenicIdList.indexOf("3") == 0 && popups().size() == frag.scenicIdList.size());
        click(popups().get(0).findViewById(R.id.voice));
        assertTrue(TdtMapFragment.isPlay);
        assertEquals(View.VISIBLE, root.findViewById(R.id.bg_play).getVisibility());
        // near_switch writes "1" to isnearswitch_open, hides the nail and removes every popup.
        // Later camera moves do not bring them back.
        click(R.id.near_switch);
        assertEquals("1", pref("isnearswitch_open"));
        assertEquals(View.GONE, root.findViewById(R.id.nail).getVisibility());
        assertEquals(0, popups().size());
        map.moveCamera(CameraUpdateFactory.newLatLng(GUAZHU));
        idle();
        assertEquals(0, popups().size());
    }

    @Test
    public void tapPlace() throws Exception {
        // A tap on the drawn place centres the camera on it, fills single_source_id with that one
        // feature and shows its outline from temp_line_geo.
        tap(NANSHAN);
        View popup = frag.customView;
        // HOME to NANSHAN is about 5.8 km south and 0.5 km east, so the straight line is near 5.83
        // km and shows as 5.8km.
        assertEquals("距我 5.8km", text(popup, R.id.distance));
        assertEquals(View.GONE, popup.findViewById(R.id.voice).getVisibility());
        assertEquals(NANSHAN, map.getCameraPosition().target);
        Feature chosen = features("single_source_id").get(0);
        assertEquals("南山古道", chosen.getStringProperty("name"));
        until(() -> map.getStyle().getLayer("temp_l_layer") != null);
        MultiLineString shape = (MultiLineString) features("temp_line_geo").get(0).geometry();
        assertEquals(5, shape.coordinates().get(0).size());
        click(popup.findViewById(R.id.jianjie));
        Intent detail = started();
        assertEquals(GuDaoMapActivity1.class.getName(), detail.getComponent().getClassName());
        assertEquals("5", detail.getStringExtra("scenicId"));

        // The same customView is reused for the next tapped place, so the popup reference still
        // points at GUAZHU's details.
        tap(GUAZHU);
        assertEquals(GUAZHU, map.getCameraPosition().target);
        click(popup.findViewById(R.id.jianjie));
        assertTrue(url().endsWith("index1?detailDate={\"scenicId\":\"2\",\"scenicBeauty\":\"美景\"}"));
        // A tap far from any place removes both the selection source and the outline layer.
        tap(new LatLng(30.2, 120.3));
        assertNull(map.getStyle().getSource("single_source_id"));
        assertNull(map.getStyle().getLayer("temp_l_layer"));
    }

    @Test
    public void audioGuide() throws Exception {
        tap(KEYAN);
        ImageView icon = root.findViewById(R.id.play_img);
        // Starting VOICE shows the player bar, and the play icon switches to stop_play.
        click(frag.customView.findViewById(R.id.voice));
        assertEquals(View.VISIBLE, root.findViewById(R.id.bg_play).getVisibility());
        assertEquals(R.mipmap.stop_play, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // The play button toggles between pause and resume, which the static isPlay and the icon
        // follow.
        click(R.id.play);
        assertFalse(TdtMapFragment.isPlay);
        assertEquals(R.mipmap.start_play, shadowOf(icon.getDrawable()).getCreatedFromResId());
        click(R.id.play);
        assertTrue(TdtMapFragment.isPlay);
        // Moving the looper 4 s passes the 3000 ms duration given in openMapTab, so playback
        // completes and isPlay falls back to false.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        idle();
        assertFalse(TdtMapFragment.isPlay);
        assertEquals(R.mipmap.start_play, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    /** Taps choice i of the navigate dialog that the popup's navi button opens. */
    void navigate(View popup, int i) throws InterruptedException {
        click(popup.findViewById(R.id.navi));
        ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        // performItemClick passes the row view, its position and i as the id, just as a user tap
        // on row i would.
        list.performItemClick(list.getChildAt(i), i, i);
        idle();
    }

    @SuppressWarnings("unchecked")
    static <T> T find(View v, Class<T> c) {
        // A depth-first search that returns the first view of the class in pre-order, or null if
        // there is none.
        if (c.isInstance(v)) return (T) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            T l = find(((ViewGroup) v).getChildAt(i), c);
            if (l != null) return l;
        }
        return null;
    }

    @Test
    public void navigateWithMapApp() throws Exception {
        // Registers an activity for the amapuri scheme so the first choice resolves. Tencent is
        // only installed as a package, and no Baidu app is present.
        ComponentName amap = new ComponentName("com.autonavi.minimap", "com.autonavi.map.activity.NewMapActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(amap);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("amapuri");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(amap, filter);
        PackageInfo tencent = new PackageInfo();
        tencent.packageName = "com.tencent.map";
        shadowOf(app.getPackageManager()).installPackage(tencent);
        tap(GUAZHU);
        View popup = frag.customView;
        navigate(popup, 0);
        android.net.Uri route = started().getData();
        assertEquals("amapuri", route.getScheme());
        // The start latitude stays within 0.005 of HOME but differs by more than 1e-4, so the URI
        // carries a converted coordinate, not the raw fix.
        assertEquals(30.0822, Double.parseDouble(route.getQueryParameter("slat")), 0.005);
        assertNotEquals(30.0822, Double.parseDouble(route.getQueryParameter("slat")), 1e-4);
        assertEquals(120.479, Double.parseDouble(route.getQueryParameter("dlon")), 0.01);
        navigate(popup, 1);
        // With no Baidu app present, the second choice only shows a toast.
        assertEquals("您未安装百度地图或版本过低", ShadowToast.getTextOfLatestToast());
        navigate(popup, 2);
        assertTrue(started().getDataString().startsWith("qqmap://map/routeplan?type=drive"));
    }

    @Test
    public void gpsTraceAndPhoto() throws Exception {
        startTrace();
        assertTrue(TdtMapFragment.isTrace);
        assertEquals(View.VISIBLE, root.findViewById(R.id.trace_location_r).getVisibility());
        click(R.id.map_type);
        // While a trace is recording, map_type is refused with a toast.
        assertEquals("轨迹记录中暂不支持切换地图 ", ShadowToast.getTextOfLatestToast());
        click(R.id.feedback);
        assertTrue(url().endsWith("/kq/#/pages/home/feedback"));
        // Two fixes 3600 s apart at the same longitude and 0.009° of latitude apart span about
        // 0.009 × 111.2 ≈ 1.0 km.
        fix(30.0822, 120.4905, 15);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3600));
        fix(30.0912, 120.4905, 21);
        LineString line = (LineString) features("TRACE_SOURCE_ID").get(0).geometry();
        assertEquals(2, line.coordinates().size());
        assertEquals(1.0, TdtMapFragment.totalLineDistance, 0.01);
        // 30.0912 gives 5.472′, which is 5′ 28.3″. 120.4905 gives 29.43′, which is 29′ 25.8″. The
        // seconds are shown truncated, as 28 and 25.
        assertEquals("北30°5’28” 东120°29’25”", text(root, R.id.trace_location));
        assertEquals("当前海拔21ｍ", text(root, R.id.trace_height));

        click(R.id.take_photo);
        Intent camera = shadowOf(ctrl.get()).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Writes a 40×30 JPEG into the file the fragment handed to the camera intent, as if the
        // camera had taken a photo.
        try (FileOutputStream out = new FileOutputStream(TdtMapFragment.photoTempFile)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(ctrl.get()).receiveResult(camera, Activity.RESULT_OK, null);
        View info = ctrl.get().picInfoDlg.getContentView();
        ((EditText) info.findViewById(R.id.text)).setText("古镇石桥");
        click(info.findViewById(R.id.save));
        // The photo row is stored with the caption typed in the dialog and the latest fix, 30.0912
        // and 120.4905.
        TracePhoto photo = LitePal.where("name=? and lat=? and lon=?", "古镇石桥", "30.0912", "120.4905").find(TracePhoto.class).get(0);
        assertTrue(new File(photo.getPath()).exists());
        assertEquals(1, TdtMapFragment.sTraceName.getTracePhotoList().size());

        // A second trace_img click stops recording, removes the trace line and opens the naming
        // dialog held in the static infoview.
        click(R.id.trace_img);
        assertNull(map.getStyle().getLayer("TRACE_LINE_LAYER_ID"));
        ((EditText) TdtMapFragment.infoview.findViewById(R.id.trace_name)).setText("古镇晨走");
        click(TdtMapFragment.infoview.findViewById(R.id.save_trsce));
        TraceName saved = LitePal.findAll(TraceName.class).get(0);
        assertEquals("古镇晨走", saved.getName());
        // Saving writes the TraceName with its duration, 1.0 km length and a preview image, links
        // 1 photo and 2 points to it, and starts UploadIntentService.
        assertEquals(3604, saved.getTime());
        assertEquals(1.0, saved.getLength(), 0.01);
        assertTrue(new File(saved.getTrackPreviewFile()).exists());
        assertEquals(1, LitePal.where("traceName_id=?", String.valueOf(saved.getId())).find(TracePhoto.class).size());
        assertEquals(2, LitePal.where("traceName_id=?", String.valueOf(saved.getId())).find(TracePoint.class).size());
        assertNotNull(service(UploadIntentService.class));
    }

    /** Two fingers spread (or close) over the map view, ending in onScaleEnd. */
    void pinch(float from, float to) throws InterruptedException {
        MapView mv = root.findViewById(R.id.mapView);
        // Both fingers stay on the horizontal centre line, symmetric about the view's centre.
        float cx = mv.getWidth() / 2f, cy = mv.getHeight() / 2f;
        MotionEvent.PointerProperties[] pp = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        pp[1].id = 1;
        long t = SystemClock.uptimeMillis();
        for (int k = 0; k <= 12; k++) {
            // Events 0 and 1 use the starting span. From event 2 the span moves in tenths and
            // reaches the end span at event 11. For 60 to 80, event 6 has span 70.
            float span = from + (to - from) * Math.min(10, Math.max(0, k - 1)) / 10;
            MotionEvent.PointerCoords[] pc = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            pc[0].x = cx - span / 2; pc[1].x = cx + span / 2; pc[0].y = pc[1].y = cy;
            pc[0].pressure = pc[1].pressure = pc[0].size = pc[1].size = 1;
            // Shifting by 8 puts pointer index 1 into the action, so the second finger goes down
            // at event 1 and lifts at event 12. Event 0 reports only one pointer.
            int action = k == 0 ? MotionEvent.ACTION_DOWN : k == 1 ? MotionEvent.ACTION_POINTER_DOWN | 1 << 8
                    : k == 12 ? MotionEvent.ACTION_POINTER_UP | 1 << 8 : MotionEvent.ACTION_MOVE;
            mv.onTouchEvent(MotionEvent.obtain(t, t + 20 * k, action, k == 0 ? 1 : 2, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        // The last finger lifts 20 ms after the second finger's up event, which ends the scale
        // gesture.
        mv.onTouchEvent(MotionEvent.obtain(t, t + 260, MotionEvent.ACTION_UP, cx, cy, 0));
        idle();
    }

    @Test
    public void zoomBands() throws Exception {
        // From zoom 13, one zoomin and a spread stay below the band where parking and toilets
        // appear, so neither is drawn.
        click(R.id.zoomin);
        pinch(60, 80);
        assertEquals(0, count("tcc_marker") + count("cs_marker"));
        click(R.id.zoomin);
        click(R.id.zoomin);
        // Two more zoomins reach about 16, and the spread carries zoom above 16. There 1 parking
        // and 2 toilet markers appear.
        pinch(60, 80);
        assertTrue(map.getCameraPosition().zoom > 16);
        assertEquals(1, count("tcc_marker"));
        assertEquals(2, count("cs_marker"));
        // Turning the toilet category off keeps toilets hidden through the next pinch, while
        // parking stays.
        click(R.id.cesuo_select);
        pinch(60, 80);
        assertEquals(1, count("tcc_marker"));
        assertEquals(0, count("cs_marker"));
        for (int i = 0; i < 4; i++) click(R.id.zoomout);
        // Four zoomouts and a closing pinch bring zoom to 13 or below, which removes parking
        // again.
        pinch(80, 60);
        assertTrue(map.getCameraPosition().zoom <= 13);
        assertEquals(0, count("tcc_marker"));
    }

    @Test
    public void outsideKeqiao() throws Exception {
        // A fix in Beijing is outside the area, so relocation centres near 30.04, 120.49 instead
        // of on the fix.
        fix(39.9042, 116.4074, 50);
        click(R.id.relocation);
        until(() -> Math.abs(map.getCameraPosition().target.getLatitude() - 30.04) < 0.01);
        assertEquals(120.49, map.getCameraPosition().target.getLongitude(), 0.01);
        tap(GUAZHU);
        // Beijing to GUAZHU is about 1090 km north-south and 370 km east-west, near 1150 km in
        // all, so a four-digit distance starting with 1 is expected.
        assertTrue(text(frag.customView, R.id.distance).matches("距我 1\\d{3}km"));
    }

    @Test
    public void mapSearchReturn() throws Exception {
        // Each pick is a search type and a semicolon payload. Types 2 and 0 carry id, name,
        // longitude, latitude, null and GeoJSON. Type 3 carries id, name and GeoJSON only.
        String[][] picks = {{"2", "5;南山古道;120.496;30.03;null;" + geo("gudao")}, {"0", "1;柯桥古镇;120.4905;30.0822;null;" + geo("kqgz")},
                {"3", "2;柯岩—鉴湖游览线;" + geo("route2")}};
        // The seeded history must appear in the oldkey parameter of the search page address. Each
        // pick then adds its name and a comma.
        app.getSharedPreferences("history", 0).edit().putString("history", "柯桥古镇,").commit();
        for (String[] pick : picks) {
            click(R.id.home_search);
            Intent search = started();
            assertEquals(SearchWebViewActivity.class.getName(), search.getComponent().getClassName());
            // Pausing MainActivity while the search page is on top, and resuming it after the page
            // finishes, matches going to the other page and back.
            ctrl.pause();
            Activity page = Robolectric.buildActivity(SearchWebViewActivity.class, search).setup().get();
            org.robolectric.shadows.ShadowWebView web = shadowOf(find(page.getWindow().getDecorView(), android.webkit.WebView.class));
            assertTrue(android.net.Uri.decode(web.getLastLoadedUrl()).startsWith(Constants.webBaseUrl + "/kq/#/pages/home/search2?oldkey={\"oldkey\":\"柯桥古镇,"));
            AndroidtoJs phone = (AndroidtoJs) web.getJavascriptInterface("phone");
            phone.startMapSearchActivity(Integer.parseInt(pick[0]), pick[1]);
            assertTrue(page.isFinishing());
            ctrl.resume();
            idle();
            // A route pick has no point to centre on, so the checks after the loop cover it.
            if (pick[0].equals("3")) break;
            String[] f = pick[1].split(";");
            // The payload lists longitude before latitude, so f[3] is the latitude and f[2] the
            // longitude.
            assertEquals(new LatLng(Double.parseDouble(f[3]), Double.parseDouble(f[2])), map.getCameraPosition().target);
            assertEquals(f[1], features("single_source_id").get(0).getStringProperty("name"));
            // A type-2 pick draws a 5-coordinate outline line, while a type-0 pick draws a Polygon
            // in temp_line_geo1.
            if (pick[0].equals("2")) assertEquals(5, ((MultiLineString) features("temp_line_geo").get(0).geometry()).coordinates().get(0).size());
            else assertEquals("Polygon", features("temp_line_geo1").get(0).geometry().type());
        }
        // After the route pick the camera is at KEYAN's coordinates with a 4-coordinate route
        // line, and isroute reads false.
        assertEquals(new LatLng(30.056, 120.4585), map.getCameraPosition().target);
        assertEquals(4, ((MultiLineString) features("temp_line_geo").get(0).geometry()).coordinates().get(0).size());
        assertFalse(TdtMapFragment.isroute);
        assertEquals("柯桥古镇,南山古道,柯岩—鉴湖游览线,", pref("history"));
    }

    String geo(String name) throws java.io.IOException {
        // Loads the GeoJSON under server/geo from the test classpath as UTF-8 text, to be embedded
        // in search payloads.
        return new String(getClass().getClassLoader().getResourceAsStream("server/geo/" + name + ".json").readAllBytes(), "UTF-8");
    }

    /** 城市书房 (no count) shows once per pinch into zoom 13-16, also after a pinch out cleared it; a map type switch follows. */
    @Test
    public void zoomBandStudyRoom() throws Exception {
        // One zoomin from 13 plus a spread enters the 13–16 band, where one wbdw marker shows. A
        // second pinch inside the band still leaves exactly one.
        click(R.id.zoomin);
        pinch(60, 80);
        assertEquals(1, count("wbdw_marker"));
        pinch(60, 80);
        assertEquals(1, count("wbdw_marker"));
        click(R.id.zoomout);
        click(R.id.zoomout);
        // Two zoomouts and a closing pinch leave the band and clear the marker. Pinching back in
        // draws it once more.
        pinch(80, 60);
        assertEquals(0, count("wbdw_marker"));
        click(R.id.zoomin);
        click(R.id.zoomin);
        pinch(60, 80);
        assertEquals(1, count("wbdw_marker"));
        click(R.id.map_type);
        loaded();
        assertEquals(Constants.stylemap, map.getStyle().getUri());
    }

    /** Back from search: a route without lines; a place picked while MainActivity was destroyed in the background. */
    @Test
    public void searchPickEmptyRouteAndRestoredMain() throws Exception {
        // Pass one keeps MainActivity alive and returns an empty route. Pass two stops
        // MainActivity, saves its state, destroys it and recreates it from the bundle after a
        // comma-separated type-1 pick.
        for (boolean restore : new boolean[]{false, true}) {
            click(R.id.home_search);
            Intent search = started();
            android.os.Bundle saved = new android.os.Bundle();
            ctrl.pause();
            if (restore) ctrl.stop().saveInstanceState(saved).destroy();
            Activity page = Robolectric.buildActivity(SearchWebViewActivity.class, search).setup().get();
            AndroidtoJs phone = (AndroidtoJs) shadowOf(find(page.getWindow().getDecorView(), android.webkit.WebView.class)).getJavascriptInterface("phone");
            if (restore) phone.startMapSearchActivity(1, "2,瓜渚湖,120.479,30.0955,null");
            else phone.startMapSearchActivity(3, "9;空线路;{\"type\":\"FeatureCollection\",\"features\":[]}");
            if (restore) ctrl = Robolectric.buildActivity(MainActivity.class).setup(saved);
            else ctrl.resume();
            idle();
            // A route with no features adds no temp_line_geo source.
            if (!restore) assertNull(map.getStyle().getSource("temp_line_geo"));
        }
        // The recreated MainActivity must build its map again. Reassigning ctrl lets close()
        // destroy this instance.
        until(() -> TdtMapFragment.mMapbox != null && TdtMapFragment.mMapbox.getStyle() != null);
    }

    /** MainActivity finishes while the map's requests, relocation and nearby search are out. */
    @Test
    public void leaveBeforeReplies() throws Exception {
        // performClick is used without click()'s wait, so the style switch, relocation and camera
        // move are still pending when MainActivity is destroyed.
        root.findViewById(R.id.map_type).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        root.findViewById(R.id.relocation).performClick();
        map.moveCamera(CameraUpdateFactory.newLatLng(GUAZHU));
        ctrl.pause().stop().destroy();
        // Gives late replies 2000 ms to arrive at the destroyed activity. The test fails if any of
        // them throws.
        long end = System.currentTimeMillis() + 2000;
        until(() -> System.currentTimeMillis() > end);
        // A fresh MainActivity is built so close() has a live controller to destroy.
        ctrl = Robolectric.buildActivity(MainActivity.class).setup();
    }
}
