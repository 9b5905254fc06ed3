package com.lannonia.keqiaoapplication.utils;

import com.lannonia.keqiaoapplication.TestServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lannonia.keqiaoapplication.data.bean.PoiInfo;
import com.lannonia.keqiaoapplication.data.bean.RouteInfo;
import com.lannonia.keqiaoapplication.data.bean.ScenicInfo;
import com.lannonia.keqiaoapplication.data.bean.Track;
import com.lannonia.keqiaoapplication.data.bean.UserInfo;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;

/** HttpUtil as the screens call it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {
    private static String base;

    @BeforeClass
    public static void startServer() throws Exception {
        base = TestServer.start();
    }

    /** Idles the main looper until a result arrives or ms pass; null when none came. */
    @SuppressWarnings("unchecked")
    private static <T> T await(AtomicReference<Object> got, long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; got.get() == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return (T) got.getAndSet(null);
    }

    /** An HttpUtil whose listeners all hand their result to got. */
    private static HttpUtil util(AtomicReference<Object> got) {
        HttpUtil u = new HttpUtil();
        u.setCallBack(new HttpUtil.httpCallBack() {
            public void callback(List<ScenicInfo> list) { got.set(list); }
            public void callSceinfoback(ScenicInfo info) { got.set(info); }
            public void callRouteback(RouteInfo info) { got.set(info); }
        });
        u.setTraceCallBack(new HttpUtil.traceCallBack() {
            public void callsingletracebcak(Track track) { got.set(track); }
            public void calltracebcak(List<Track> list) { got.set(list); }
        });
        u.setUserCallBack(got::set);
        u.setPoiCallBack(got::set);
        u.setdTraceCallBack(got::set);
        return u;
    }

    @Test
    public void scenicByBeautyAndPoisByType() throws Exception {
        assertEquals(base + "/scenic/getAllScenic", Constants.SectypeUrl);
        AtomicReference<Object> got = new AtomicReference<>();
        HttpUtil http = util(got);
        for (String beauty : new String[]{"美景", "美食"}) {
            http.getSceInfo(Constants.SectypeUrl, Map.of(Constants.typeCon, beauty));
            List<ScenicInfo> list = await(got, 5000);
            assertFalse(list.isEmpty());
            for (ScenicInfo s : list) assertEquals(beauty, s.getScenicBeauty());
        }
        http.getPoiInfo(Constants.poiSecinfo, Map.of("poiType", "停车场"));
        List<PoiInfo> pois = await(got, 5000);
        assertFalse(pois.isEmpty());
        for (PoiInfo p : pois) {
            assertEquals("停车场", p.getPoiType());
            assertEquals(p.getPoiAllNum() - p.getPoiUsedNum(), (int) p.getPoiUnusedNum());
        }
    }

    @Test
    public void routeByIdAndLogin() throws Exception {
        AtomicReference<Object> got = new AtomicReference<>();
        HttpUtil http = util(got);
        http.getRouterInfo1(Constants.RouterDetailUrl, Constants.idCon, "1");
        RouteInfo route = await(got, 5000);
        assertEquals(1, (int) route.getRouteId());
        assertTrue(route.getRouteShapeJson().contains("MultiLineString"));
        http.postLogin(Constants.LoginUrl, Map.of("username", "keqiao", "password", "keqiao123"));
        assertEquals("keqiao", ((UserInfo) await(got, 5000)).getUsername());
        http.postLogin(Constants.LoginUrl, Map.of("username", "keqiao", "password", "wrong"));
        assertNull(await(got, 1000));
    }

    @Test
    public void trackListAfterAddAndDelete() throws Exception {
        FormBody login = new FormBody.Builder().add("username", "visitor").add("password", "visit2020").build();
        String cookie = OkHttpUtils.getOkHttpClient().newCall(new Request.Builder().url(Constants.LoginUrl).post(login).build())
                .execute().header("Set-Cookie");
        Constants.jSESSIONID = cookie.substring("JSESSIONID=".length(), cookie.indexOf(';'));
        Map<String, String> cookieHeader = Map.of("Cookie", "JSESSIONID=" + Constants.jSESSIONID);
        File preview = File.createTempFile("preview", ".png");
        Files.write(preview.toPath(), new byte[]{1, 2, 3});
        AtomicReference<Object> got = new AtomicReference<>();
        OkHttpUtils.post().addFile("trackPreviewFile", preview.getPath(), preview).url(Constants.AddRoute)
                .params(Map.of("trackName", "湖边散步", "trackTime", "2024-05-01 09:30", "trackDuration", "3725",
                        "trackLength", "2.10km", "trackPoints", "[]", "trackArea", "绍兴市 - 柯桥区"))
                .headers(cookieHeader).build().execute(new StringCallback() {
                    public void onError(Call call, Exception e, int id) { got.set(e); }
                    public void onResponse(String response, int id) { got.set(response); }
                });
        assertTrue(((String) await(got, 5000)).contains("SUCCESS"));

        HttpUtil http = util(got);
        http.getAllTrack(Constants.AllRoute, cookieHeader);
        List<Track> tracks = await(got, 5000);
        assertEquals(1, tracks.size());
        Track track = tracks.get(0);
        assertEquals("湖边散步", track.getTrackName());
        assertEquals(3725, (int) track.getTrackDuration());
        byte[] served = OkHttpUtils.getOkHttpClient().newCall(new Request.Builder().url(track.getTrackPreview()).build())
                .execute().body().bytes();
        assertArrayEquals(new byte[]{1, 2, 3}, served);

        http.delete(Constants.DeleteRoute, Map.of("trackId", "999"), cookieHeader);
        assertNull(await(got, 1000));
        http.delete(Constants.DeleteRoute, Map.of("trackId", String.valueOf(track.getTrackId())), cookieHeader);
        assertTrue(((String) await(got, 5000)).contains("SUCCESS"));
        http.getAllTrack(Constants.AllRoute, cookieHeader);
        assertTrue(((List<?>) await(got, 5000)).isEmpty());
    }
}
