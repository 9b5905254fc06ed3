package com.lannonia.keqiaoapplication.ui.activity;

import com.lannonia.keqiaoapplication.TestServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannonia.keqiaoapplication.R;
import com.lannonia.keqiaoapplication.utils.Constants;
import com.lannonia.keqiaoapplication.widget.DateTimePicker;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.Request;

/**
 * The web, map, about, image and picker screens, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private static <T extends WebActivity> String loaded(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        return shadowOf((android.webkit.WebView) ((ViewGroup) activity.webView).getChildAt(0)).getLastLoadedUrl();
    }

    @Test
    public void webScreensLoadThePagesTheirExtrasName() {
        Intent detail = new Intent().putExtra("scenicId", "5").putExtra("scenicBeauty", "美景");
        assertEquals(Constants.webBaseUrl + "/kq/#/pages/home/index1?detailDate={\"scenicId\":\"5\",\"scenicBeauty\":\"美景\"}",
                loaded(DetailWebViewActivity.class, detail));
        Intent theme = new Intent().putExtra("url", Constants.webBaseUrl + "/kq/#/pages/theme?detailDate=").putExtra("id", "古镇");
        assertEquals(Constants.webBaseUrl + "/kq/#/pages/theme?detailDate=古镇", loaded(WebThemeActivity.class, theme));
        Web2Activity news = Robolectric.buildActivity(Web2Activity.class,
                new Intent().putExtra("url", "http://news.example/1").putExtra("new_name", "柯桥新闻")).setup().get();
        assertEquals("柯桥新闻", news.getTitle());
    }

    @Test
    public void mapScreensDrawTheSpotShapeTheTypeSpotsAndTheTrack() throws Exception {
        GuDaoMapActivity1 gudao = Robolectric.buildActivity(GuDaoMapActivity1.class,
                new Intent().putExtra("scenicId", "5").putExtra("scenicBeauty", "美景")).setup().get();
        await(() -> "南山古道".contentEquals(gudao.title.getText()));
        assertNotNull(gudao.mMapbox.getStyle().getLayer("shape_layer"));
        await(() -> gudao.mMapbox.getCameraPosition().zoom == 13);
        assertEquals(new LatLng(30.03, 120.496), gudao.mMapbox.getCameraPosition().target);

        ShowMapActivity spots = Robolectric.buildActivity(ShowMapActivity.class,
                new Intent().putExtra("scenicType", "美景")).setup().get();
        AtomicReference<GeoJsonSource> symbols = new AtomicReference<>();
        for (Layer layer : spots.mMapbox.getStyle().getLayers()) {
            if (layer instanceof SymbolLayer) {
                symbols.set(spots.mMapbox.getStyle().getSourceAs(((SymbolLayer) layer).getSourceId()));
            }
        }
        await(() -> symbols.get().querySourceFeatures(null).size() > 1);

        FormBody login = new FormBody.Builder().add("username", "visitor").add("password", "visit2020").build();
        String cookie = OkHttpUtils.getOkHttpClient().newCall(new Request.Builder().url(Constants.LoginUrl).post(login).build())
                .execute().header("Set-Cookie");
        Constants.jSESSIONID = cookie.substring("JSESSIONID=".length(), cookie.indexOf(';'));
        MultipartBody track = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("trackName", "湖边散步").addFormDataPart("trackTime", "2024-05-01 09:30")
                .addFormDataPart("trackDuration", "3725").addFormDataPart("trackLength", "2.10km")
                .addFormDataPart("trackArea", "绍兴市 - 柯桥区")
                .addFormDataPart("trackPoints", "[{\"lon\":120.46,\"lat\":30.05,\"high\":10.0},{\"lon\":120.47,\"lat\":30.06,\"high\":12.0}]")
                .build();
        String added = OkHttpUtils.getOkHttpClient().newCall(new Request.Builder().url(Constants.AddRoute)
                .header("Cookie", "JSESSIONID=" + Constants.jSESSIONID).post(track).build()).execute().body().string();
        assertTrue(added.contains("SUCCESS"));
        String list = OkHttpUtils.getOkHttpClient().newCall(new Request.Builder().url(Constants.AllRoute)
                .header("Cookie", "JSESSIONID=" + Constants.jSESSIONID).post(new FormBody.Builder().build()).build())
                .execute().body().string();
        String trackId = list.replaceAll("(?s).*\"trackId\":(\\d+).*", "$1");
        TraceDetailActivity detail = Robolectric.buildActivity(TraceDetailActivity.class,
                new Intent().putExtra("trackId", trackId)).setup().get();
        await(() -> "湖边散步".contentEquals(detail.title.getText()));
        assertTrue(detail.info.getText().toString().contains("历时：01:02:05"));
        assertNotNull(detail.mMapbox.getStyle().getLayer("track_layer"));
    }

    @Test
    public void aboutImagesAndPicker() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("版本 1.0", ((TextView) about.findViewById(R.id.version)).getText().toString());

        Intent images = new Intent().putExtra("image_urls", new ArrayList<>(Arrays.asList("file:///a.jpg", "file:///b.jpg", "file:///c.jpg")))
                .putExtra("image_index", 1);
        ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class, images).setup().get();
        assertEquals("2/3", ((TextView) pager.findViewById(R.id.indicator)).getText().toString());

        AtomicReference<String> picked = new AtomicReference<>();
        DateTimePicker picker = new DateTimePicker(about, 3);
        picker.setDateRangeStart(2018, 1, 1);
        picker.setDateRangeEnd(2027, 11, 11);
        picker.setSelectedItem(2020, 6, 16, 0, 0);
        picker.setTimeRangeStart(9, 0);
        picker.setTimeRangeEnd(20, 30);
        picker.setOnDateTimePickListener((y, m, d, h, min) -> picked.set(y + "/" + m + "/" + d + " " + h + ":" + min));
        picker.show();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2020/06/16 09:00", picked.get());
    }
}
