package com.lannonia.keqiaoapplication;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.lannonia.keqiaoapplication.ui.service.MusicPlayService;

import com.lannonia.keqiaoapplication.utils.Constants;
import com.zhy.http.okhttp.OkHttpUtils;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/** Shared by the job tests: waiting on the main looper, the music service binding, logging in, FileProvider's roots. */
public class Jobs {
    /** Idles the main looper until done holds or ms pass; returns done's last answer. */
    public static boolean await(BooleanSupplier done, long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; !done.getAsBoolean(); Thread.sleep(10)) {
            if (System.currentTimeMillis() > end) return false;
            shadowOf(Looper.getMainLooper()).idle();
        }
        return true;
    }

    /** Lets bindService hand over MusicPlayService's binder, as the host does (the map tab binds it). */
    public static void bindMusicService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent music = new Intent(app, MusicPlayService.class);
        IBinder binder = Robolectric.buildService(MusicPlayService.class, music).create().get().onBind(music);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(music, music.getComponent(), binder);
    }

    /** Logs in as the web page would and hands the session id to the app (Constants.jSESSIONID). */
    public static void login(String user, String password) throws Exception {
        FormBody form = new FormBody.Builder().add("username", user).add("password", password).build();
        String cookie;
        try (Response r = OkHttpUtils.getOkHttpClient().newCall(new Request.Builder().url(Constants.LoginUrl).post(form).build()).execute()) {
            cookie = r.header("Set-Cookie");
        }
        Constants.jSESSIONID = cookie.substring("JSESSIONID=".length(), cookie.indexOf(';'));
    }

    /** FileProvider keeps each authority's roots in a static cache, but each test gets its own files dir: forget them. */
    public static void forgetFileProviderRoots() throws ReflectiveOperationException {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }
}
