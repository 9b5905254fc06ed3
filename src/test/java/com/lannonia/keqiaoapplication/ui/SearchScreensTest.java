package com.lannonia.keqiaoapplication.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.lannonia.keqiaoapplication.R;
import com.lannonia.keqiaoapplication.main.MainActivity;
import com.lannonia.keqiaoapplication.ui.activity.GuDaoMapActivity1;
import com.lannonia.keqiaoapplication.ui.activity.NavigationActivity;
import com.lannonia.keqiaoapplication.ui.activity.SearchHomeWebViewActivity;
import com.lannonia.keqiaoapplication.ui.activity.SearchWebViewActivity;
import com.lannonia.keqiaoapplication.ui.activity.ShowMapActivity;
import com.lannonia.keqiaoapplication.ui.activity.Web1Activity;
import com.lannonia.keqiaoapplication.ui.fragment.TdtMapFragment;
import com.lannonia.keqiaoapplication.ui.service.MusicPlayService;
import com.lannonia.keqiaoapplication.utils.Constants;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** J8 map search and J9 home search: the page's picks on the "phone" bridge. */
@RunWith(RobolectricTestRunner.class)
public class SearchScreensTest {
    private static final String SHAPE = "[[120.47,30.08],[120.48,30.09]]";

    @BeforeClass
    public static void server() throws Exception {
        Page.start();
    }

    @After
    public void mapUnset() {
        TdtMapFragment.scenicId = TdtMapFragment.Abbrname = TdtMapFragment.routeShapeJson = TdtMapFragment.scenicVoice = "";
        TdtMapFragment.mLatLng = null;
        TdtMapFragment.jinxihua = TdtMapFragment.isgudao = TdtMapFragment.isroute = false;
    }

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static <T extends AppCompatActivity> T search(Class<T> screen, String prefsName, String history) {
        prefs(prefsName).edit().putString(prefsName, history).commit();
        return Robolectric.buildActivity(screen).setup().get();
    }

    private static SearchWebViewActivity pick(int type, String data) {
        SearchWebViewActivity s = search(SearchWebViewActivity.class, "history", "古道,");
        Page.phone(s.findViewById(R.id.webview)).startMapSearchActivity(type, data);
        return s;
    }

    private static void opens(int type, String route, Class<?> screen, String extra) {
        SearchHomeWebViewActivity s = Robolectric.buildActivity(SearchHomeWebViewActivity.class).setup().get();
        Page.phone(s.findViewById(R.id.webview)).startDetailActivity(route, type);
        Intent next = Page.next();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals(route, next.getStringExtra(extra));
    }

    /** J8 from the map tab's search button; the map (its music service bound as the host would) centres on the pick. */
    @Test
    public void mapSearchHandsHistoryToThePageAndAPickToTheMap() {
        prefs("history").edit().putString("history", "古道,").commit();
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(app, MusicPlayService.class), Robolectric.setupService(MusicPlayService.class).onBind(null));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        while (Page.next() != null) ;
        Page.tab(main.get(), 1).findViewById(R.id.home_search).performClick();
        main.pause();
        Intent open = Page.next();
        assertEquals(SearchWebViewActivity.class.getName(), open.getComponent().getClassName());
        SearchWebViewActivity s = Robolectric.buildActivity(SearchWebViewActivity.class, open).setup().get();
        View web = s.findViewById(R.id.webview);
        assertEquals(Constants.webBaseUrl + "/kq/#/pages/home/search2?oldkey={\"oldkey\":\"古道,\"}", Page.url(web));
        Page.phone(web).startMapSearchActivity(0, "12;柯岩风景区;120.47;30.08;" + Page.base + "/v.mp3;null");
        assertTrue(s.isFinishing());
        assertEquals("12", TdtMapFragment.scenicId);
        assertEquals("柯岩风景区", TdtMapFragment.Abbrname);
        assertEquals(30.08, TdtMapFragment.mLatLng.getLatitude(), 1e-9);
        assertEquals(120.47, TdtMapFragment.mLatLng.getLongitude(), 1e-9);
        assertEquals(Page.base + "/v.mp3", TdtMapFragment.scenicVoice);
        assertEquals("", TdtMapFragment.routeShapeJson);
        assertTrue(TdtMapFragment.jinxihua);
        assertFalse(TdtMapFragment.isgudao);
        assertEquals("古道,柯岩风景区,", prefs("history").getString("history", null));
        main.resume();
        Page.idle();
        assertEquals(30.08, TdtMapFragment.mMapbox.getCameraPosition().target.getLatitude(), 1e-9);
        assertEquals(120.47, TdtMapFragment.mMapbox.getCameraPosition().target.getLongitude(), 1e-9);
    }

    @Test
    public void mapSearchParsesEachResultTypeAndClearsHistory() {
        TdtMapFragment.routeShapeJson = SHAPE;
        assertTrue(pick(1, "5,鲁迅故里,120.58,30.0,null").isFinishing());
        assertEquals("5", TdtMapFragment.scenicId);
        assertEquals(30.0, TdtMapFragment.mLatLng.getLatitude(), 1e-9);
        assertEquals(SHAPE, TdtMapFragment.routeShapeJson);
        assertFalse(TdtMapFragment.jinxihua || TdtMapFragment.isgudao);
        assertEquals("古道,鲁迅故里,", prefs("history").getString("history", null));

        assertTrue(pick(2, "g1;越王古道;120.6;29.9;null;" + SHAPE).isFinishing());
        assertEquals("越王古道", TdtMapFragment.Abbrname);
        assertEquals(120.6, TdtMapFragment.mLatLng.getLongitude(), 1e-9);
        assertEquals(SHAPE, TdtMapFragment.routeShapeJson);
        assertTrue(TdtMapFragment.isgudao);
        assertFalse(TdtMapFragment.jinxihua);

        assertTrue(pick(3, "r2;兰亭线;null").isFinishing());
        assertEquals("r2", TdtMapFragment.scenicId);
        assertEquals(120.6, TdtMapFragment.mLatLng.getLongitude(), 1e-9);
        assertEquals("", TdtMapFragment.routeShapeJson);
        assertTrue(TdtMapFragment.isroute);
        assertFalse(TdtMapFragment.isgudao);

        pick(0, "12;古道;120.47;30.08;null;null");
        assertEquals("古道,", prefs("history").getString("history", null));
        assertFalse(pick(-1, "").isFinishing());
        assertEquals("", prefs("history").getString("history", null));
    }

    @Test
    public void homeSearchOpensResultsOffersMapAppsAndDials() {
        SearchHomeWebViewActivity s = search(SearchHomeWebViewActivity.class, "history_home", "柯岩,");
        View web = s.findViewById(R.id.webview);
        assertEquals(Constants.webBaseUrl + "/kq/#/pages/home/search?oldkey={\"oldkey\":\"柯岩,\"}", Page.url(web));
        while (Page.next() != null) ;
        opens(0, "r1", NavigationActivity.class, "routeId");
        opens(2, "美食", ShowMapActivity.class, "scenicType");
        opens(4, "12", GuDaoMapActivity1.class, "scenicId");
        Page.phone(web).startDetailActivity("/pages/home/news?id=3", 1);
        Web1Activity page = Robolectric.buildActivity(Web1Activity.class, Page.next()).setup().get();
        assertEquals(Constants.webBaseUrl + "/kq/#/pages/home/news?id=3", Page.url(page.findViewById(R.id.webview)));

        Page.phone(web).startNaviActivity("30.08", "120.47");
        Page.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView apps = (ListView) shadowOf(dialog).getView();
        assertEquals(3, apps.getCount());
        assertEquals("高德地图,百度地图,腾讯地图", apps.getItemAtPosition(0) + "," + apps.getItemAtPosition(1) + "," + apps.getItemAtPosition(2));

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
        Page.phone(web).startMapSearchActivity(1, "柯岩");
        assertEquals("柯岩,兰亭,", prefs("history_home").getString("history_home", null));
        Page.phone(web).startMapSearchActivity(0, "兰");
        assertEquals("柯岩,兰亭,兰,", prefs("history_home").getString("history_home", null));
        Page.phone(web).startMapSearchActivity(-1, "");
        assertEquals("", prefs("history_home").getString("history_home", null));
        assertFalse(s.isFinishing());
        Page.shadow(web).getWebViewClient().shouldOverrideUrlLoading(Page.inner(web), Constants.webBaseUrl + "/kq/#/x");
        assertTrue(s.isFinishing());
    }
}
