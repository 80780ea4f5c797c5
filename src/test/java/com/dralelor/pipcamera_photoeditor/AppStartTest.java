package com.dralelor.pipcamera_photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dralelor.pipcamera_photoeditor.main.MainActivity;
import com.dralelor.pipcamera_photoeditor.newimage.NewSelectedImageActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: picking a photo, the editor it opens and its banner. Also the app's run: it writes a
 * PNG of each screen it passes through under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    @Test
    public void aPickedPhotoOpensTheEditorUnderItsBlurredMaskedCopy() throws Exception {
        save(Robolectric.buildActivity(MainActivity.class).setup().get().getWindow().getDecorView(), "start.png");
        NewSelectedImageActivity editor = Photos.openEditor();
        assertNotNull(((ImageView) editor.findViewById(R.id.iv_mov)).getDrawable());
        Bitmap masked = Photos.masked(editor);
        assertEquals(320, masked.getWidth());
        assertEquals(320, masked.getHeight());
        // The mask's circle is cut away, so the sharp photo below shows there.
        assertEquals(0, Color.alpha(masked.getPixel(160, 160)));
        // Elsewhere the blurred photo: red at the top, blue at the bottom, mixed between.
        assertEquals(Color.RED, masked.getPixel(5, 5));
        assertEquals(Color.BLUE, masked.getPixel(5, 315));
        int edge = masked.getPixel(5, 160);
        assertTrue(Color.red(edge) > 40 && Color.blue(edge) > 40);
        assertNotNull(editor.findViewById(R.id.mFrameIv).getBackground());
        // The ad stand-in loads nothing, so the banner stays hidden.
        assertEquals(View.GONE, editor.findViewById(R.id.ads).getVisibility());
        save(editor.getWindow().getDecorView(), "editor.png");
    }

    @Test
    public void oneFingerMovesThePhotoAndTwoScaleAndTurnIt() throws Exception {
        View photo = Photos.openEditor().findViewById(R.id.iv_mov);
        photo.dispatchTouchEvent(fingers(MotionEvent.ACTION_DOWN, 100, 100));
        photo.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, 130, 110));
        assertEquals(30, photo.getTranslationX(), 0.01);
        assertEquals(10, photo.getTranslationY(), 0.01);
        // Points are in the photo's own frame, which is now moved by (30, 10): the second finger
        // comes down 100 to the right, then the two end 200 apart, one above the other.
        photo.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 130, 110, 230, 110));
        photo.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, 180, 60, 180, 260));
        assertEquals(2, photo.getScaleX(), 0.01);
        assertEquals(2, photo.getScaleY(), 0.01);
        assertEquals(90, photo.getRotation(), 0.01);
    }

    private static MotionEvent fingers(int action, float... points) {
        int count = points.length / 2;
        int[] ids = new int[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            ids[i] = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = points[2 * i];
            coords[i].y = points[2 * i + 1];
        }
        return MotionEvent.obtain(0, 0, action, count, ids, coords, 0, 1, 1, 0, 0, 0, 0);
    }

    private static void save(View view, String name) throws Exception {
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            Photos.draw(view).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
