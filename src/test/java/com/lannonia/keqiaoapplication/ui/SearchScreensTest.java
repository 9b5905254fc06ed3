/*
 * Tests the map-search and home-search screens by calling their "phone" bridge directly, as the
 * page would, then checks TdtMapFragment's static map state, the stored history and the intents
 * started. History is stored in shared preferences under a file and key of the same name,
 * "history" or "history_home", as a comma-terminated list seeded before each screen is built.
 * opens() and map() carry a pick on the home screen through to building the map or detail screen
 * it started, whose map is reached with getMapAsync. mapUnset() puts the static fields back after
 * each test.
 */
package com.lannonia.keqiaoapplication.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lannonia.keqiaoapplication.Jobs;
import com.lannonia.keqiaoapplication.R;
import com.lannonia.keqiaoapplication.ui.activity.GuDaoMapActivity1;
import com.lannonia.keqiaoapplication.ui.activity.NavigationActivity;
import com.lannonia.keqiaoapplication.ui.activity.SearchHomeWebViewActivity;
import com.lannonia.keqiaoapplication.ui.activity.SearchWebViewActivity;
import com.lannonia.keqiaoapplication.ui.activity.ShowMapActivity;
import com.lannonia.keqiaoapplication.ui.activity.Web1Activity;
import com.lannonia.keqiaoapplication.ui.fragment.TdtMapFragment;
import com.lannonia.keqiaoapplication.utils.Constants;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.atomic.AtomicReference;

/** Map search and home search: the page's picks on the "phone" bridge. */
@RunWith(RobolectricTestRunner.class)
public class SearchScreensTest {
    @BeforeClass
    public static void server() throws Exception {
        Page.start();
    }

    @After
    public void mapUnset() {
        // TdtMapFragment's fields are static, so a value set by one test would still be there in
        // the next unless cleared here.
        TdtMapFragment.scenicId = TdtMapFragment.Abbrname = TdtMapFragment.routeShapeJson = TdtMapFragment.scenicVoice = "";
        TdtMapFragment.mLatLng = null;
        TdtMapFragment.jinxihua = TdtMapFragment.isgudao = TdtMapFragment.isroute = false;
    }

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static <T extends AppCompatActivity> T search(Class<T> screen, String prefsName, String history) {
        // commit() writes at once, so the screen built next reads this history when it is created.
        prefs(prefsName).edit().putString(prefsName, history).commit();
        return Robolectric.buildActivity(screen).setup().get();
    }

    private static SearchWebViewActivity pick(int type, String data) {
        SearchWebViewActivity s = search(SearchWebViewActivity.class, "history", "古道,");
        // The map-search screen is seeded with "古道," and then given one pick on its bridge.
        Page.phone(s.findViewById(R.id.webview)).startMapSearchActivity(type, data);
        return s;
    }

    private static Intent opens(int type, String route, Class<?> screen, String extra) {
        SearchHomeWebViewActivity s = Robolectric.buildActivity(SearchHomeWebViewActivity.class).setup().get();
        // Each pick on the home screen maps its type to a target screen and passes route under the
        // given extra name; the started intent is returned for building that screen.
        Page.phone(s.findViewById(R.id.webview)).startDetailActivity(route, type);
        Intent next = Page.next();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals(route, next.getStringExtra(extra));
        return next;
    }

    private static MapboxMap map(AppCompatActivity screen) {
        AtomicReference<MapboxMap> got = new AtomicReference<>();
        ((MapView) screen.findViewById(R.id.mapView)).getMapAsync(got::set);
        Page.idle();
        return got.get();
    }

    @Test
    public void mapSearchParsesAPlaceAndClearsHistory() {
        // Data is id, name, longitude, latitude, then a field of "null": "5,鲁迅故里,120.58,30.0,null"
        // gives scenicId "5" and latitude 30.0, and the screen finishes.
        assertTrue(pick(1, "5,鲁迅故里,120.58,30.0,null").isFinishing());
        assertEquals("5", TdtMapFragment.scenicId);
        assertEquals(30.0, TdtMapFragment.mLatLng.getLatitude(), 1e-9);
        assertFalse(TdtMapFragment.jinxihua || TdtMapFragment.isgudao);
        // The picked name is appended to the seeded history with a trailing comma.
        assertEquals("古道,鲁迅故里,", prefs("history").getString("history", null));
        // Type -1 with empty data clears the history and keeps the screen open.
        assertFalse(pick(-1, "").isFinishing());
        assertEquals("", prefs("history").getString("history", null));
    }

    @Test
    public void homeSearchOpensResultsOffersMapAppsAndDials() throws Exception {
        SearchHomeWebViewActivity s = search(SearchHomeWebViewActivity.class, "history_home", "柯岩,");
        View web = s.findViewById(R.id.webview);
        // The stored history goes into the page URL as JSON {"oldkey": history}, URI-encoded, as
        // the oldkey query value.
        assertEquals(Constants.webBaseUrl + "/kq/#/pages/home/search?oldkey=" + Uri.encode("{\"oldkey\":\"柯岩,\"}"), Page.url(web));
        while (Page.next() != null) ;
        opens(0, "r1", NavigationActivity.class, "routeId");
        // Type 2 opens the spot map for category "美食"; the map helper then waits for its style and
        // layers.
        MapboxMap spots = map(Robolectric.buildActivity(ShowMapActivity.class, opens(2, "美食", ShowMapActivity.class, "scenicType")).setup().get());
        AtomicReference<GeoJsonSource> symbols = new AtomicReference<>();
        // Keeps the source of the last SymbolLayer found; the server's three spots for this
        // category must reach it within 5 s.
        for (Layer layer : spots.getStyle().getLayers()) {
            if (layer instanceof SymbolLayer) symbols.set(spots.getStyle().getSourceAs(((SymbolLayer) layer).getSourceId()));
        }
        assertTrue(Jobs.await(() -> symbols.get().querySourceFeatures(null).size() == 3, 5000));
        // Type 4 opens the trail map for scenic id "5"; its title and a camera zoom of 13 are
        // awaited, since both come from a server reply.
        GuDaoMapActivity1 gudao = Robolectric.buildActivity(GuDaoMapActivity1.class, opens(4, "5", GuDaoMapActivity1.class, "scenicId")).setup().get();
        MapboxMap shape = map(gudao);
        assertTrue(Jobs.await(() -> "南山古道".contentEquals(((TextView) gudao.findViewById(R.id.title)).getText()) && shape.getCameraPosition().zoom == 13, 5000));
        assertNotNull(shape.getStyle().getLayer("shape_layer"));
        assertEquals(new LatLng(30.03, 120.496), shape.getCameraPosition().target);
        // Type 1 treats the route as a page path and opens Web1Activity with it added after the
        // webBaseUrl "/kq/#" prefix.
        Page.phone(web).startDetailActivity("/pages/home/news?id=3", 1);
        Web1Activity page = Robolectric.buildActivity(Web1Activity.class, Page.next()).setup().get();
        assertEquals(Constants.webBaseUrl + "/kq/#/pages/home/news?id=3", Page.url(page.findViewById(R.id.webview)));

        // Asking to navigate to a point offers a dialog listing exactly three map apps in a fixed
        // order.
        Page.phone(web).startNaviActivity("30.08", "120.47");
        Page.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView apps = (ListView) shadowOf(dialog).getView();
        assertEquals(3, apps.getCount());
        assertEquals("高德地图,百度地图,腾讯地图", apps.getItemAtPosition(0) + "," + apps.getItemAtPosition(1) + "," + apps.getItemAtPosition(2));

        // A tel: link is taken over by the client (true) and handed to a VIEW intent, while the
        // search screen stays open.
        assertTrue(Page.shadow(web).getWebViewClient().shouldOverrideUrlLoading(Page.inner(web), "tel:057584123456"));
        Intent dial = Page.next();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals(Uri.parse("tel:057584123456"), dial.getData());
        assertFalse(s.isFinishing());
    }

    @Test
    public void homeSearchKeepsHistoryWithoutDuplicatesAndClearsIt() {
        SearchHomeWebViewActivity s = search(SearchHomeWebViewActivity.class, "history_home", "柯岩,兰亭,");
        View web = s.findViewById(R.id.webview);
        // Picking a word already in the history leaves it unchanged.
        Page.phone(web).startMapSearchActivity(1, "柯岩");
        assertEquals("柯岩,兰亭,", prefs("history_home").getString("history_home", null));
        // "兰" is added even though "兰亭" is already present, so entries are matched whole, not as
        // substrings.
        Page.phone(web).startMapSearchActivity(0, "兰");
        assertEquals("柯岩,兰亭,兰,", prefs("history_home").getString("history_home", null));
        Page.phone(web).startMapSearchActivity(-1, "");
        assertEquals("", prefs("history_home").getString("history_home", null));
        assertFalse(s.isFinishing());
        // Loading another page under webBaseUrl "/kq/#" makes the home-search screen finish.
        Page.shadow(web).getWebViewClient().shouldOverrideUrlLoading(Page.inner(web), Constants.webBaseUrl + "/kq/#/x");
        assertTrue(s.isFinishing());
    }
}
