package ads;

import android.support.v7.app.AppCompatActivity;

/**
 * The base of the photo blender's screens.
 */
public class MyBaseActivityWithAds extends AppCompatActivity {
}
