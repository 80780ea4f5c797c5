package com.dralelor.pipcamera_photoeditor.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import com.dralelor.pipcamera_photoeditor.Global;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * The file behind a file: Uri; for any other Uri a copy of its bytes in the app's cache, or
     * null when it can't be read.
     */
    public static File getFile(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        File copy = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return copy;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Has the media scanner scan the app's picture folder, so the gallery lists its pictures.
     */
    public static void refreshGallery(Context context) {
        String folder = ((Global) context.getApplicationContext()).getFilePath();
        MediaScannerConnection.scanFile(context, new String[]{folder}, null, null);
    }
}
