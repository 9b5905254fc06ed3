/*
 * Writes the bitmap to path as a full-quality PNG. IOExceptions are printed and swallowed, so
 * callers get no signal that the file was not written.
 */
package com.lannonia.keqiaoapplication.utils.customMapbox;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 保存地图截图
 */
public class ScreenShotUtil {
    public static void savePic(Bitmap bitmap, String path) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
