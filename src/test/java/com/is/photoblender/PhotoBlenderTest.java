/*
 * Checks the photo blender's adjustment screen, its bitmap cache and its base screen. The screen
 * and the cache share static state: PhotoEditor.edBitmapNew carries the bitmap into the screen and
 * the result back out, and the cache is a singleton. The teardown clears both so that no test sees
 * another's bitmaps.
 */
package com.is.photoblender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The photo blender: colour adjustments, the bitmap cache and the common screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoBlenderTest {

    @After
    public void tearDown() {
        // Without this reset, a bitmap left by one test would reach the next test's screen and
        // cache.
        PhotoEditor.edBitmapNew = null;
        BitmapCache.getInstance().removeAll();
    }

    /**
     * The screen's caller: it puts the bitmap into PhotoEditor.edBitmapNew and starts it.
     */
    private static CBSSActivity adjust(Bitmap bitmap) {
        // This must be set before the screen is built, because the screen reads it during setup,
        // as the null case shows.
        PhotoEditor.edBitmapNew = bitmap;
        return Robolectric.buildActivity(CBSSActivity.class).setup().get();
    }

    /**
     * An 8x8 bitmap in a single mid-grey, so any adjustment changes every pixel alike.
     */
    private static Bitmap grey() {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(128, 128, 128));
        return bitmap;
    }

    private static void drag(SeekBar bar, int progress) {
        // The screen's own listener is called around setProgress, as a user's touch would do, and
        // the screen may only apply a change when tracking stops.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        bar.setProgress(progress);
        listener.onStopTrackingTouch(bar);
    }

    @Test
    public void adjustmentsStackAndDoneHandsTheResultBack() {
        CBSSActivity screen = adjust(grey());
        // Brightness +0.2 makes 128 into 179; contrast 2 then stretches it to 230.
        drag(screen.brseek, 60);
        // Under the contrast matrix, 179 becomes 179 × 2 + 127.5 × (1 − 2) = 230.5, and the checks
        // allow 2 for rounding.
        drag(screen.coseek, 100);
        screen.done.performClick();
        assertTrue(screen.isFinishing());
        // After Done, PhotoEditor.edBitmapNew holds the adjusted picture, not the one passed in.
        int pixel = PhotoEditor.edBitmapNew.getPixel(4, 4);
        assertEquals(230, Color.red(pixel), 2);
        assertEquals(230, Color.blue(pixel), 2);
    }

    @Test
    public void saturationAndSharpenAtFiftyLeaveThePictureAsItIs() {
        Bitmap photo = grey();
        // A coloured pixel beside grey ones would show any sharpening or change in saturation, so
        // both pixels are compared exactly.
        photo.setPixel(4, 4, Color.rgb(200, 40, 40));
        CBSSActivity screen = adjust(photo);
        drag(screen.saseek, 50);
        drag(screen.shseek, 50);
        screen.done.performClick();
        assertEquals(Color.rgb(200, 40, 40), PhotoEditor.edBitmapNew.getPixel(4, 4));
        assertEquals(Color.rgb(128, 128, 128), PhotoEditor.edBitmapNew.getPixel(3, 4));
    }

    @Test
    public void compareShowsTheOriginalOnlyWhileHeld() {
        CBSSActivity screen = adjust(grey());
        // The original is shown on press and hidden again on release, and it becomes invisible
        // rather than gone.
        screen.compare.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(View.VISIBLE, screen.image1.getVisibility());
        screen.compare.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(View.INVISIBLE, screen.image1.getVisibility());
    }

    @Test
    public void withoutABitmapTheScreenAsksForOneAndCloses() {
        // With no bitmap the screen shows the import message and finishes during setup.
        CBSSActivity screen = adjust(null);
        assertEquals(screen.getString(R.string.pb_check_import), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theCacheKeepsBitmapsByKeyAndTempFollowsTheEditor() {
        BitmapCache cache = BitmapCache.getInstance();
        Bitmap base = grey();
        Bitmap blur = grey();
        cache.put(BitmapCache.BLUR, blur);
        // putAll stores the bitmap under ORIGINAL and EDIT and clears BLUR, as the next checks
        // show.
        cache.putAll(base);
        assertSame(base, cache.get(BitmapCache.ORIGINAL));
        assertSame(base, cache.get(BitmapCache.EDIT));
        assertNull(cache.get(BitmapCache.BLUR));
        // TEMP is not stored in the cache but is read from PhotoEditor.edBitmapNew, so it follows
        // the editor's bitmap.
        assertNull(cache.get(BitmapCache.TEMP));
        PhotoEditor.edBitmapNew = blur;
        assertSame(blur, cache.get(BitmapCache.TEMP));

        // Removing one key leaves the others in place.
        cache.remove(BitmapCache.EDIT);
        assertNull(cache.get(BitmapCache.EDIT));
        assertSame(base, cache.get(BitmapCache.ORIGINAL));
        cache.removeAll();
        assertNull(cache.get(BitmapCache.ORIGINAL));
    }

    /**
     * A screen as the library's caller writes one.
     */
    public static class TitledScreen extends CommonActivity {

        boolean laidOutBeforeInit;

        @Override
        protected int getResourceLayoutId() {
            return R.layout.pb_activity_contrast_control;
        }

        @Override
        protected void init(Bundle savedInstanceState) {
            // This records that the layout named by getResourceLayoutId is already set when init
            // runs.
            laidOutBeforeInit = findViewById(R.id.rel) != null;
            // The title view must exist before super.init, which is expected to write the screen's
            // title into it.
            TextView title = new TextView(this);
            title.setId(R.id.titleView);
            addContentView(title, new ViewGroup.LayoutParams(100, 40));
            super.init(savedInstanceState);
        }
    }

    @Test
    public void theCommonScreenSetsItsLayoutTitleAndFont() {
        TitledScreen screen = Robolectric.buildActivity(TitledScreen.class).setup().get();
        assertTrue(screen.laidOutBeforeInit);
        assertEquals("CommonActivity", ((TextView) screen.findViewById(R.id.titleView)).getText().toString());
        assertNotNull(screen.getDefaultFace());
        // The same face is returned on each call, so it is kept rather than made anew.
        assertSame(screen.getDefaultFace(), screen.getDefaultFace());
    }
}
