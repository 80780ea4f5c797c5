package com.dralelor.pipcamera_photoeditor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * The gallery: asks the system's picker for a photo and returns it to its caller as a list of
 * Uris under "intent_path"; RESULT_CANCELED when nothing was picked.
 */
public class PickImageActivity extends Activity {

    private static final int PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            ArrayList<Uri> paths = new ArrayList<>();
            paths.add(data.getData());
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("intent_path", paths));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
