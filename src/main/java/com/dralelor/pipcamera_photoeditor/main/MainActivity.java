/*
 * A button opens the source dialog, and the dialog's result returns here. Request code 6 reads the
 * camera file the dialog kept in CustomDialogClass.mFile, and request code 27 turns the first
 * picked Uri into a file through FileUtils. The photo is decoded and scaled into Global's image,
 * and its path is stored as the selected image, before the editor starts, so the editor finds both
 * set. When decoding fails, the stack trace is printed and this screen stays.
 */
package com.dralelor.pipcamera_photoeditor.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.dralelor.pipcamera_photoeditor.BaseActivity;
import com.dralelor.pipcamera_photoeditor.CustomDialogClass;
import com.dralelor.pipcamera_photoeditor.Global;
import com.dralelor.pipcamera_photoeditor.R;
import com.dralelor.pipcamera_photoeditor.newimage.NewSelectedImageActivity;
import com.dralelor.pipcamera_photoeditor.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The start: the user picks a photo from the camera or the gallery, and the editor opens with it.
 */
public class MainActivity extends BaseActivity {

    /**
     * The longest side that compressImage keeps.
     */
    private static final int MAX_SIDE = 1024;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btn_pick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog starts the camera or the picker from this activity, so their results
                // arrive in onActivityResult below.
                new CustomDialogClass(MainActivity.this).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or picker stops here, before data or mFile is read.
        if (resultCode != RESULT_OK) {
            return;
        }
        File file;
        if (requestCode == 6) {
            file = CustomDialogClass.mFile;
        } else if (requestCode == 27) {
            ArrayList<Uri> paths = data.getParcelableArrayListExtra("intent_path");
            file = FileUtils.getFile(this, paths.get(0));
        } else {
            return;
        }
        try {
            // An unreadable file throws here, so the path is not stored and the editor does not
            // start.
            compressImage(getImageBitmap(file.getAbsolutePath()), this);
            ((Global) getApplication()).setSelectedImage(file.getAbsolutePath());
            startActivity(new Intent(this, NewSelectedImageActivity.class));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static Bitmap getImageBitmap(String path) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            // decodeFile returns null instead of throwing for a missing or non-image file.
            throw new IOException("Cannot read " + path);
        }
        return bitmap;
    }

    /**
     * Scales the photo down so that its longer side is at most MAX_SIDE, and keeps it as
     * Global's image.
     */
    public static void compressImage(Bitmap bitmap, Context context) {
        // The cap at 1 keeps small photos from being enlarged. A 4000x3000 photo gives 1024/4000 =
        // 0.256 and becomes 1024x768, while an 800x600 photo stays 800x600.
        float scale = Math.min(1f, (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
        ((Global) context.getApplicationContext()).setImage(scaled);
    }
}
