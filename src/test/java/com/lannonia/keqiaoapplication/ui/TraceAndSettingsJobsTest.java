/*
 * Tests trace upload, settings, the my-traces list, the image pager and the take-photo screen
 * against the test server, logging in again before each test. storeTrace() writes traces to the
 * local database and upload() runs UploadIntentService, returning a toast once one appears.
 * tracks() reads back what the server holds, using Constants.jSESSIONID as the cookie. Some tests
 * blank or restore that static session to test session loss, which the @Before login then resets
 * for the next test. addTrack() posts tracks straight to the server so the list screen has rows to
 * show.
 */
package com.lannonia.keqiaoapplication.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import androidx.viewpager.widget.ViewPager;

import com.lannonia.keqiaoapplication.Jobs;
import com.lannonia.keqiaoapplication.TestServer;
import com.lannonia.keqiaoapplication.R;
import com.lannonia.keqiaoapplication.database.*;
import com.lannonia.keqiaoapplication.main.MainActivity;
import com.lannonia.keqiaoapplication.ui.activity.*;
import com.lannonia.keqiaoapplication.ui.service.UploadIntentService;
import com.lannonia.keqiaoapplication.utils.Constants;
import com.lannonia.keqiaoapplication.utils.Tools;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.*;

import okhttp3.*;

/** Trace upload, settings, my traces, image pager and take-photo screen. */
@RunWith(RobolectricTestRunner.class)
public class TraceAndSettingsJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @Before
    public void loggedIn() throws Exception {
        // Runs before every test, so a session blanked by one test does not carry into the next.
        Jobs.login("keqiao", "keqiao123");
    }

    private File png(String name) throws Exception {
        File f = new File(app.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // An 8x8 ARGB bitmap written as PNG at full quality; "photo.jpg" below also holds PNG
            // bytes despite its name.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** A trace as the map tab saves it: points (none when pointCount is 0), a photo and a preview. */
    private void storeTrace(String name, int pointCount) throws Exception {
        TraceName t = new TraceName();
        for (int i = 0; i < pointCount; i++) {
            TracePoint p = new TracePoint();
            // Points step north by 0.001 degree each from 30.08, all at longitude 120.49, and are
            // saved before being linked to the trace.
            p.setLat(30.08 + i * 0.001);
            p.setLon(120.49);
            p.save();
            t.getTracePointList().add(p);
        }
        TracePhoto photo = new TracePhoto();
        photo.setTime("20240501093100");
        photo.setPath(png("photo.jpg").getPath());
        photo.save();
        t.getTracePhotoList().add(photo);
        t.setName(name);
        t.setDate("2024-05-01 09:30");
        // 3725 s is 1 h 2 min 5 s; 2.345 km is what the server later shows as "2.35km".
        t.setTime(3725);
        t.setLength(2.345);
        t.setCity("绍兴市");
        t.setCounty("柯桥区");
        t.setTrackPreviewFile(png("shot.png").getPath());
        t.save();
    }

    /** Opens the map tab, whose upload callback toasts, then runs the upload service and awaits its toast. */
    private String upload() throws Exception {
        Jobs.bindMusicService();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) MainActivity.mPageNavigationView.getChildAt(0)).getChildAt(1).performClick();
        shadowOf(getMainLooper()).idle();
        // Clears toasts from startup so the wait below sees only toasts from the upload.
        ShadowToast.reset();
        Robolectric.buildService(UploadIntentService.class, new Intent(main, UploadIntentService.class)).create().startCommand(0, 1);
        assertTrue(Jobs.await(() -> ShadowToast.getTextOfLatestToast() != null, 5000));
        return ShadowToast.getTextOfLatestToast();
    }

    private static String post(String url, RequestBody body) throws Exception {
        return OkHttpUtils.getOkHttpClient().newCall(new Request.Builder().url(url).post(body)
                .header("Cookie", "JSESSIONID=" + Constants.jSESSIONID).build()).execute().body().string();
    }

    private static String tracks() throws Exception {
        // An empty form to AllRoute returns the session's tracks as text, or a body containing
        // NOT_LOGIN without a valid session.
        return post(Constants.AllRoute, new FormBody.Builder().build());
    }

    @Test
    public void uploadSendsStoredTraceAndClearsLocalRows() throws Exception {
        storeTrace("上传测试", 2);
        assertEquals("轨迹上传成功", upload());
        // A successful upload must delete the trace and its points and photos locally; the sum of
        // all three counts is 0.
        assertEquals(0, LitePal.findAll(TraceName.class).size() + LitePal.findAll(TracePoint.class).size()
                + LitePal.findAll(TracePhoto.class).size());
        String tracks = tracks();
        // The area is city, " - ", county, and the length is rounded to two decimals with "km", so
        // 2.345 becomes "2.35km".
        assertTrue(tracks, tracks.contains("\"trackName\":\"上传测试\",\"trackTime\":\"2024-05-01 09:30\",\"trackArea\":\"绍兴市 - 柯桥区\",\"trackLength\":\"2.35km\""));
        assertTrue(tracks.contains("\"trackDuration\":3725") && tracks.contains("20240501093100") && tracks.contains("shot.png"));
    }

    @Test
    public void uploadFailsWithoutSessionAndReportsNoneWithoutPoints() throws Exception {
        // With a blank session the upload is rejected and the local trace row is kept.
        Constants.jSESSIONID = "";
        storeTrace("未登录", 2);
        assertEquals("轨迹上传失败", upload());
        assertEquals(1, LitePal.findAll(TraceName.class).size());
        // Only TraceName rows are deleted, so the trace just stored cannot be uploaded again with
        // the next one.
        LitePal.deleteAll(TraceName.class);
        storeTrace("无点", 0);
        // A trace with no points gets its own message and its row is removed instead of being kept
        // for retry.
        assertEquals("未记录到有效轨迹，轨迹上传失败", upload());
        assertTrue(LitePal.findAll(TraceName.class).isEmpty());
    }

    private SettingActivity settings() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void settingsSwitchAboutDisclaimerAndLogout() throws Exception {
        SettingActivity s = settings();
        ImageView icon = s.findViewById(R.id.newmessage);
        // The switch state is read from the prefs before each click: "1" shows the close icon and
        // any other value the open icon, and each click flips the stored value.
        for (String stored : new String[]{"0", "1", "0"}) {
            assertEquals(stored, s.getSharedPreferences("isnew_open", 0).getString("isnew_open", "0"));
            assertEquals(stored.equals("1") ? R.mipmap.close : R.mipmap.open, shadowOf(icon.getDrawable()).getCreatedFromResId());
            icon.performClick();
        }
        s.findViewById(R.id.about).performClick();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(s).getNextStartedActivity()).setup().get();
        assertEquals("版本 1.0", ((TextView) about.findViewById(R.id.version)).getText().toString());
        s.findViewById(R.id.disclaimer).performClick();
        assertEquals(Constants.webBaseUrl + "/kq/#/pages/set/state", shadowOf(s).getNextStartedActivity().getStringExtra("url"));

        s.getSharedPreferences("login", 0).edit().putString("username", "keqiao").putString("password", "keqiao123").apply();
        // The session is saved so that after logout the old cookie can be sent again to prove the
        // server no longer accepts it.
        String session = Constants.jSESSIONID;
        s.findViewById(R.id.exit).performClick();
        // Logout finishes the screen asynchronously, so its finishing is polled for up to 5 s.
        assertTrue(Jobs.await(s::isFinishing, 5000));
        assertFalse(Tools.isLogin(s));
        Constants.jSESSIONID = session;
        // Logout leaves both stored credentials as empty strings, not removed.
        assertEquals("", s.getSharedPreferences("login", 0).getString("username", null));
        assertEquals("", s.getSharedPreferences("login", 0).getString("password", null));
        assertTrue(tracks().contains("NOT_LOGIN"));
    }

    @Test
    public void accountOpensMyInfoWhenLoggedInElseLogin() {
        // Runs once with the logged-in session and once with none; the account row opens
        // WebActivity on the my-info page or the login page.
        for (String session : new String[]{Constants.jSESSIONID, ""}) {
            Constants.jSESSIONID = session;
            SettingActivity s = settings();
            s.findViewById(R.id.account).performClick();
            Intent web = shadowOf(s).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(Constants.webBaseUrl + (session.isEmpty() ? "/kq/#/pages/login/LogIn" : "/kq/#/pages/set/myInfo"), web.getStringExtra("url"));
        }
    }

    /** A track on the server, as an upload leaves it. */
    private void addTrack(String name, String duration) throws Exception {
        RequestBody preview = RequestBody.create(null, Files.readAllBytes(png(name + ".png").toPath()));
        // The trackTime day digit is the length of the duration string: "90000" gives 2024-05-05
        // and "3725" gives 2024-05-04.
        post(Constants.AddRoute, new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("trackName", name)
                .addFormDataPart("trackTime", "2024-05-0" + duration.length() + " 10:00").addFormDataPart("trackDuration", duration)
                .addFormDataPart("trackLength", "1.20km").addFormDataPart("trackArea", "绍兴市 - 柯桥区")
                .addFormDataPart("trackPoints", "[{\"lat\":30.08,\"lon\":120.49},{\"lat\":30.09,\"lon\":120.5}]")
                .addFormDataPart("trackPreviewFile", name + ".png", preview).build());
    }

    /** A row's texts: name, date, area, length, duration. */
    private static List<String> texts(View row) {
        List<String> out = new ArrayList<>();
        for (int id : new int[]{R.id.road_name, R.id.road_date, R.id.road_loc, R.id.road_distance, R.id.road_time}) {
            out.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return out;
    }

    @Test
    public void myTracesListDeleteAndOpenDetail() throws Exception {
        // 90000 s is 25:00:00; hours are not wrapped at 24, as the list and detail show.
        addTrack("长途", "90000");
        addTrack("湖边散步", "3725");
        MyTraceActivity a = Robolectric.buildActivity(MyTraceActivity.class).setup().get();
        ListView list = a.findViewById(R.id.trace_listview);
        // Rows come from a server reply, so at least two laid-out rows are polled for before
        // reading them.
        assertTrue(Jobs.await(() -> list.getChildCount() >= 2, 5000));
        // The count is taken before deleting, so the wait below can look for exactly one fewer
        // row.
        int count = list.getAdapter().getCount();
        View row = list.getChildAt(0);
        // The track added last is the first row; 3725 s is shown as "历时：01:02:05".
        assertEquals(List.of("湖边散步", "2024-05-04 10:00", "绍兴市 - 柯桥区", "1.20km", "历时：01:02:05"), texts(row));
        assertEquals("历时：25:00:00", texts(list.getChildAt(1)).get(4));
        ImageView preview = row.findViewById(R.id.preview);
        assertTrue(Jobs.await(() -> preview.getDrawable() != null, 5000));

        row.findViewById(R.id.delete).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定删除轨迹？", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Jobs.await(() -> list.getAdapter().getCount() == count - 1, 5000));
        // The delete must also remove the track on the server, not just the row on screen.
        assertFalse(tracks().contains("湖边散步"));
        shadowOf(getMainLooper()).idle();

        // After the delete the first row is the long track, whose detail screen title and info
        // line are checked.
        list.getChildAt(0).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(TraceDetailActivity.class.getName(), detail.getComponent().getClassName());
        TraceDetailActivity d = Robolectric.buildActivity(TraceDetailActivity.class, detail).setup().get();
        TextView title = d.findViewById(R.id.title);
        assertTrue(Jobs.await(() -> "长途".contentEquals(title.getText()), 5000));
        assertTrue(((TextView) d.findViewById(R.id.info)).getText().toString().endsWith("1.20km  历时：25:00:00"));
    }

    @Test
    public void imagePagerLoadsTheGivenImagesAndTakePhotoShowsItsLayout() throws Exception {
        ArrayList<String> urls = new ArrayList<>();
        for (String n : new String[]{"a.png", "b.png", "c.png"}) urls.add("file://" + png(n).getPath());
        ImagePagerActivity p = Robolectric.buildActivity(ImagePagerActivity.class,
                new Intent(app, ImagePagerActivity.class).putExtra("image_urls", urls).putExtra("image_index", 1)).setup().get();
        ViewPager pager = p.findViewById(R.id.pager);
        // All three pages are attached at once, each of which must finish loading its image.
        assertEquals(3, pager.getChildCount());
        for (int i = 0; i < 3; i++) {
            ImageView page = (ImageView) pager.getChildAt(i);
            assertTrue(Jobs.await(() -> page.getDrawable() != null, 5000));
        }
        pager.setCurrentItem(2);
        // The indicator shows the 1-based current page over the total, so item 2 of 3 shows "3/3".
        assertEquals("3/3", ((TextView) p.findViewById(R.id.indicator)).getText().toString());

        ViewGroup photo = Robolectric.buildActivity(TakePhotoActivity.class).setup().get().findViewById(android.R.id.content);
        // The take-photo layout's root must have an ImageView as its first child.
        assertTrue(((ViewGroup) photo.getChildAt(0)).getChildAt(0) instanceof ImageView);
    }

    @Test
    public void uploadKeepsTheTraceThatFailedWhenAnotherSucceeds() throws Exception {
        storeTrace("已上传", 2);
        storeTrace("未上传", 2);
        TraceName failing = LitePal.where("name=?", "未上传").find(TraceName.class).get(0);
        // The second trace's preview points to a file that was never written, so its upload must
        // fail while the first succeeds.
        failing.setTrackPreviewFile(new File(app.getFilesDir(), "gone.png").getPath());
        failing.save();
        upload();
        // One toast per trace is expected, two in all.
        assertTrue(Jobs.await(() -> ShadowToast.shownToastCount() == 2, 5000));
        // okhttp pools the connection whose body write failed half way; later requests must not reuse it.
        OkHttpUtils.getOkHttpClient().connectionPool().evictAll();
        List<TraceName> left = LitePal.findAll(TraceName.class);
        assertEquals(1, left.size());
        assertEquals("未上传", left.get(0).getName());
        String id = String.valueOf(left.get(0).getId());
        // The failed trace keeps its own two points and one photo, linked through traceName_id.
        assertEquals(2, LitePal.where("traceName_id=?", id).find(TracePoint.class).size());
        assertEquals(1, LitePal.where("traceName_id=?", id).find(TracePhoto.class).size());
        // Three rows in all means the uploaded trace's two points and one photo were deleted.
        assertEquals(3, LitePal.findAll(TracePoint.class).size() + LitePal.findAll(TracePhoto.class).size());
    }
}
