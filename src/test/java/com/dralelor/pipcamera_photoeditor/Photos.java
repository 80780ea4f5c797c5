package com.dralelor.pipcamera_photoeditor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.dralelor.pipcamera_photoeditor.main.MainActivity;
import com.dralelor.pipcamera_photoeditor.newimage.NewSelectedImageActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * What the tests share: photos made on the spot, the way the app's start opens the editor, and
 * waiting for Glide's decoding threads.
 */
public class Photos {

    /**
     * Writes a 200x100 photo, its top half in one colour and its bottom half in the other, as
     * JPEG when the name ends in .jpg, else as PNG.
     */
    public static File write(File file, int top, int bottom) throws IOException {
        Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(top);
        Canvas canvas = new Canvas(photo);
        canvas.clipRect(0, 50, 200, 100);
        canvas.drawColor(bottom);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(file.getName().endsWith(".jpg") ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Starts the app, picks a red-over-blue photo in the gallery and opens the editor with it,
     * as MainActivity does.
     */
    public static NewSelectedImageActivity openEditor() throws IOException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_pick).performClick();
        ShadowActivity shadow = shadowOf(main);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_gallery).performClick();
        Intent gallery = shadow.getNextStartedActivityForResult().intent;
        ArrayList<Uri> picked = new ArrayList<>();
        picked.add(Uri.fromFile(write(new File(main.getCacheDir(), "photo.png"), Color.RED, Color.BLUE)));
        shadow.receiveResult(gallery, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("intent_path", picked));
        return Robolectric.buildActivity(NewSelectedImageActivity.class, shadow.getNextStartedActivity()).setup().get();
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * The editor's blurred, masked copy of the photo.
     */
    public static Bitmap masked(Activity editor) {
        return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.imageview_id)).getDrawable()).getBitmap();
    }

    public static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
