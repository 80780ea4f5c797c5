/*
 * Builds its screen from a single ImageView made in code, with no layout file.
 */
package com.dralelor.pipcamera_photoeditor;

import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows the saved picture whose path comes as "imageUri".
 */
public class FinalImageActivty extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        // The extra holds a file path, so parsing it yields a Uri without a scheme.
        imageView.setImageURI(Uri.parse(getIntent().getStringExtra("imageUri")));
        setContentView(imageView);
    }
}
