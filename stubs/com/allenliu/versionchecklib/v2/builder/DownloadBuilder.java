/*
 * Stand-in for AllenVersionChecker's DownloadBuilder: executeMission shows a dialog with the
 * update's title and content; on confirm the file at the download URL is fetched with okhttp
 * into the app's external (else internal) files dir, Download/, and a toast tells the outcome.
 */
package com.allenliu.versionchecklib.v2.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadBuilder {
    private static final OkHttpClient client = new OkHttpClient();
    private final UIData data;

    public DownloadBuilder(UIData data) {
        this.data = data;
    }

    public void executeMission(final Context context) {
        final Handler main = new Handler(Looper.getMainLooper());
        Runnable show = () -> new AlertDialog.Builder(context)
                .setTitle(data.getTitle())
                .setMessage(data.getContent())
                .setPositiveButton("立即下载", (d, w) -> download(context, main))
                .setNegativeButton("取消", null)
                .show();
        if (Looper.myLooper() == Looper.getMainLooper()) show.run();
        else main.post(show);
    }

    private void download(final Context context, final Handler main) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) dir = new File(context.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
        String name = Uri.parse(data.getDownloadUrl()).getLastPathSegment();
        final File file = new File(dir, name == null || name.isEmpty() ? "update.apk" : name);
        client.newCall(new Request.Builder().url(data.getDownloadUrl()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful()) throw new IOException("HTTP " + r.code());
                    file.getParentFile().mkdirs();
                    try (InputStream in = r.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                    }
                    // The stub stops at a toast showing the saved path, whereas
                    // AllenVersionChecker goes on to open the downloaded APK for installation.
                    main.post(() -> Toast.makeText(context, "下载完成：" + file.getPath(), Toast.LENGTH_SHORT).show());
                } catch (IOException e) {
                    file.delete();
                    main.post(() -> Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show());
                }
            }
        });
    }
}
