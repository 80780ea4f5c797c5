package com.dralelor.pipcamera_photoeditor;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;

/**
 * The application. Holds the photo being edited, its path and its decoded bitmap, for every
 * screen, and says where pictures are kept.
 */
public class Global extends Application {

    private String selectedImage;
    private Bitmap image;

    public String getSelectedImage() {
        return selectedImage;
    }

    public void setSelectedImage(String selectedImage) {
        this.selectedImage = selectedImage;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    /**
     * The app's picture folder, made if absent: camera photos and saved pictures go there.
     */
    public String getFilePath() {
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * A new file name for each saved picture.
     */
    public String getmImagename() {
        return "PIP_" + System.currentTimeMillis() + ".png";
    }
}
