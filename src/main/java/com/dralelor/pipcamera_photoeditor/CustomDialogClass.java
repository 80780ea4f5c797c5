package com.dralelor.pipcamera_photoeditor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.Window;

import java.io.File;

/**
 * Asks where the new photo comes from. Camera starts the camera for request code 6, writing to
 * mFile; Gallery starts PickImageActivity for request code 27. The results go to the activity.
 */
public class CustomDialogClass extends Dialog implements View.OnClickListener {

    /**
     * The camera's photo file, read back by the screen that gets request code 6.
     */
    public static File mFile;
    private final Activity activity;

    public CustomDialogClass(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog);
        findViewById(R.id.btn_camera).setOnClickListener(this);
        findViewById(R.id.btn_gallery).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_camera:
                mFile = new File(((Global) activity.getApplication()).getFilePath(), "IMG_" + System.currentTimeMillis() + ".jpg");
                Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                camera.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", mFile));
                camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                activity.startActivityForResult(camera, 6);
                break;
            case R.id.btn_gallery:
                activity.startActivityForResult(new Intent(activity, PickImageActivity.class), 27);
                break;
        }
        dismiss();
    }
}
