/*
 * Drives MainActivity's web tabs and the web screens that the mine page opens, in Robolectric.
 * Page starts once for the class and supplies the helpers: the loaded URL of a web view, its
 * bridge object, and the queue of started intents. One test checks each tab's URL, its recovery
 * after a failed load, and the moments page's file chooser round trip. The other calls the mine
 * page's bridge methods one by one and reads each started intent off Page.next, in call order.
 * Constants.jSESSIONID is static, is shared by both tests and is cleared after each one.
 */
package com.lannonia.keqiaoapplication.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lannonia.keqiaoapplication.Jobs;
import com.lannonia.keqiaoapplication.R;
import com.lannonia.keqiaoapplication.main.MainActivity;
import com.lannonia.keqiaoapplication.ui.activity.NavigationActivity;
import com.lannonia.keqiaoapplication.ui.activity.SearchHomeWebViewActivity;
import com.lannonia.keqiaoapplication.ui.activity.Web2Activity;
import com.lannonia.keqiaoapplication.ui.activity.WebActivity;
import com.lannonia.keqiaoapplication.ui.activity.WebThemeActivity;
import com.lannonia.keqiaoapplication.ui.fragment.MineWebFragment;
import com.lannonia.keqiaoapplication.utils.AndroidtoJs;
import com.lannonia.keqiaoapplication.utils.Constants;
import com.lannonia.keqiaoapplication.utils.Tools;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicReference;

/** Web tabs and web screens; the page's calls on the "phone" bridge. */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {
    /**
     * Runs once, before any test builds a screen, so the pages the tabs and screens load are
     * available.
     */
    @BeforeClass
    public static void server() throws Exception {
        Page.start();
    }

    /**
     * The mine test logs in and writes the static session; clearing it stops the next test from
     * starting logged in.
     */
    @After
    public void loggedOut() {
        Constants.jSESSIONID = "";
    }

    /**
     * Checks the intent's target before building it, so a wrong target fails with the expected
     * class name; setup() then runs create, start and resume.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Home, moments and mine tabs; the moments page's file chooser through MainActivity's request 10000. */
    @Test
    public void webTabsLoadTheirPagesRecoverAndHandPicturesToTheChooser() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home and login URLs carry the app's version name as the "vison" query value.
        String version = Tools.getVersionName(main);
        // Indexed by tab position; tab 1 is not checked by the loop, so its slot is null.
        String[] pages = {"/kq/#/pages/home/index?vison=" + version, null, "/kq/#/pages/circle/index",
                "/kq/#/pages/login/base?vison=" + version};
        for (int i : new int[]{0, 2, 3}) {
            View root = Page.tab(main, i), web = root.findViewById(R.id.home_web);
            assertEquals(Constants.webBaseUrl + pages[i], Page.url(web));
            Page.recovers(web, root.findViewById(R.id.mErrorView));
        }
        // Page.inner gives the android WebView inside the home_web view, whose shadow holds the
        // chrome client the page registered.
        android.webkit.WebView moments = Page.inner(Page.tab(main, 2).findViewById(R.id.home_web));
        AtomicReference<Uri[]> picked = new AtomicReference<>();
        // picked::set receives whatever Uri array the chooser result is turned into.
        shadowOf(moments).getWebChromeClient().onShowFileChooser(moments, picked::set, null);
        Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent result = new Intent();
        // Two clip items are sent, so the assertion shows that every picked item reaches the page,
        // in order.
        result.setClipData(new ClipData("pics", new String[]{"image/*"}, new ClipData.Item(Uri.parse("content://media/1"))));
        result.getClipData().addItem(new ClipData.Item(Uri.parse("content://media/2")));
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, result);
        assertArrayEquals(new Uri[]{Uri.parse("content://media/1"), Uri.parse("content://media/2")}, picked.get());
    }

    /** The mine page's calls (the news screen recovers from a failed load); the login page flags the mine page, which reloads on resume. */
    @Test
    public void minePageCallsOpenScreensAndShareAndLogIn() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        View web = Page.tab(main.get(), 3).findViewById(R.id.home_web);
        AndroidtoJs phone = Page.phone(web);
        while (Page.next() != null) ;

        // Intents started while the tab was set up were drained just above, so each Page.next
        // below returns the intent from the bridge call before it.
        phone.startNewsActivity(Constants.webBaseUrl + "/news/7", "柯桥新闻");
        Web2Activity news = open(Web2Activity.class, Page.next());
        assertEquals(Constants.webBaseUrl + "/news/7", Page.url(news.findViewById(R.id.webview)));
        assertEquals("柯桥新闻", news.getTitle());
        Page.recovers(news.findViewById(R.id.webview), news.findViewById(R.id.mErrorView));

        // Type 0 with a route id opens the route guide with that id in the routeId extra.
        phone.startDetailActivity("r1", 0);
        Intent route = Page.next();
        assertEquals(NavigationActivity.class.getName(), route.getComponent().getClassName());
        assertEquals("r1", route.getStringExtra("routeId"));
        phone.tabbarIsHide(3);
        assertEquals(SearchHomeWebViewActivity.class.getName(), Page.next().getComponent().getClassName());
        // A full URL with type 5 is loaded as given in WebActivity, while a relative page with
        // type 1 (see below) gets webBaseUrl plus "/kq/#/" in front.
        phone.startDetailActivity("https://example.org/x", 5);
        assertEquals("https://example.org/x", Page.url(open(WebActivity.class, Page.next()).findViewById(R.id.webview)));

        // The theme path and its argument become "/kq/#/pages/theme/index?detailDate=3" under
        // webBaseUrl.
        phone.startThemeActivity("pages/theme/index", "3");
        WebThemeActivity theme = open(WebThemeActivity.class, Page.next());
        assertEquals(Constants.webBaseUrl + "/kq/#/pages/theme/index?detailDate=3", Page.url(theme.findViewById(R.id.webview)));

        phone.startShare("古道", "走古道", "https://example.org/s", "https://example.org/i.png");
        // The bridge starts a chooser, and the ACTION_SEND intent sits in its EXTRA_INTENT; the
        // text joins title, description and link with newlines, and the image URL is left out.
        Intent send = Page.next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("古道\n走古道\nhttps://example.org/s", send.getStringExtra(Intent.EXTRA_TEXT));

        // A real session is taken and then cleared, so the check below shows that
        // starthttpActivity writes the session back.
        Jobs.login("keqiao", "keqiao123");
        String session = Constants.jSESSIONID;
        Constants.jSESSIONID = "";
        phone.starthttpActivity(session);
        assertEquals(session, Constants.jSESSIONID);
        // When the page finishes loading, the fragment runs getAppInfo through a javascript: URL
        // with the session and the version name.
        Page.finished(web);
        assertEquals("javascript:getAppInfo('" + session + "','" + Tools.getVersionName(main.get()) + "')", Page.url(web));

        phone.startDetailActivity("pages/login/login", 1);
        WebActivity login = open(WebActivity.class, Page.next());
        assertEquals(Constants.webBaseUrl + "/kq/#/pages/login/login", Page.url(login.findViewById(R.id.webview)));
        Page.phone(login.findViewById(R.id.webview)).startLoginActivity(1, "o1", "h.png", "游客", "1");
        assertTrue(login.isFinishing());
        // The reload count is taken before the pause and resume, so the check shows exactly one
        // reload on resume and the flag cleared afterwards.
        int reloads = Page.shadow(web).getReloadInvocations();
        main.pause().resume();
        assertEquals(reloads + 1, Page.shadow(web).getReloadInvocations());
        assertFalse(MineWebFragment.isNeedREsume);
    }
}
