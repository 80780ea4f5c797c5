/*
 * Checks the text dialog that the editor opens from its text icon. Each test opens a fresh editor,
 * types into the dialog, and then confirms, cancels or picks a colour. Results are read from the
 * sticker view and the dialog's own widgets.
 */
package com.dralelor.pipcamera_photoeditor;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import com.dralelor.pipcamera_photoeditor.newimage.NewSelectedImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The text sticker.
 */
@RunWith(RobolectricTestRunner.class)
public class TextStickerTest {

    /**
     * This is set only by openTextDialog, so each test calls that first.
     */
    private NewSelectedImageActivity editor;

    /**
     * This builds a new editor on every call and returns the dialog as the latest one shown, with
     * the text already typed in.
     */
    private Dialog openTextDialog(String text) throws Exception {
        editor = Photos.openEditor();
        editor.findViewById(R.id.img_text).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_view)).setText(text);
        return dialog;
    }

    @Test
    public void okPutsTheTextOnTheStickerAndClosesTheDialog() throws Exception {
        Dialog dialog = openTextDialog("Hello");
        ((SeekBar) dialog.findViewById(R.id.seek_fontsize)).setProgress(10);
        dialog.findViewById(R.id.btn_ok).performClick();
        // Idling a second of main-looper time lets delayed work such as closing the dialog run
        // before the checks.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(dialog.isShowing());
        View sticker = editor.findViewById(R.id.sticker_view);
        assertEquals(View.VISIBLE, sticker.getVisibility());
        // The text's bitmap, drawn at the sticker's centre, is wider than tall.
        Rect text = drawnBounds(sticker);
        assertTrue(text.width() > text.height() && text.height() > 0);
        // The text's centre must lie within 2 pixels of the sticker's centre.
        assertEquals(sticker.getWidth() / 2, text.centerX(), 2);

        // A drag that starts on the text moves it; a touch beside it is left to the photo below.
        assertFalse(sticker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 2, 2, 0)));
        // This drag starts at the centre of the drawn text.
        sticker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, text.centerX(), text.centerY(), 0));
        sticker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, text.centerX() + 30, text.centerY() + 10, 0));
        Rect moved = drawnBounds(sticker);
        // A move of 30 right and 10 down is expected to shift the drawn box by the same amounts,
        // within 1 pixel.
        assertEquals(text.left + 30, moved.left, 1);
        assertEquals(text.top + 10, moved.top, 1);
    }

    /**
     * The box around what the view draws.
     */
    private static Rect drawnBounds(View view) {
        // This reads what the view really draws at its current size, not its layout bounds.
        Bitmap drawn = Photos.draw(view);
        // The box starts inverted, with left at the width and right at 0, so the first opaque
        // pixel pulls it in. A view that draws nothing leaves it inverted, with a negative width.
        Rect bounds = new Rect(drawn.getWidth(), drawn.getHeight(), 0, 0);
        for (int y = 0; y < drawn.getHeight(); y++) {
            for (int x = 0; x < drawn.getWidth(); x++) {
                // Any alpha above 0 counts, so faint anti-aliased edges widen the box.
                if (Color.alpha(drawn.getPixel(x, y)) != 0) {
                    bounds.union(x, y);
                }
            }
        }
        return bounds;
    }

    @Test
    public void blankTextAddsNothingAndCancelCloses() throws Exception {
        Dialog dialog = openTextDialog("   ");
        dialog.findViewById(R.id.btn_ok).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Text made only of spaces is treated as empty, so OK neither adds a sticker nor closes
        // the dialog.
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, editor.findViewById(R.id.sticker_view).getVisibility());
        // Cancel closes at once, with no idling needed before the check.
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aPickedColourReachesTheTextAndTheColourButton() throws Exception {
        Dialog dialog = openTextDialog("Hello");
        dialog.findViewById(R.id.ibtn_color_text).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ((SeekBar) picker.findViewById(R.id.seek_red)).setProgress(0);
        ((SeekBar) picker.findViewById(R.id.seek_green)).setProgress(128);
        ((SeekBar) picker.findViewById(R.id.seek_blue)).setProgress(255);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // The three bars were set to 0, 128 and 255, so each bar gives its channel's value
        // directly.
        int color = Color.rgb(0, 128, 255);
        assertEquals(color, ((EditText) dialog.findViewById(R.id.et_view)).getCurrentTextColor());
        // The colour button shows the picked colour as a plain colour background.
        assertEquals(color, ((ColorDrawable) dialog.findViewById(R.id.ibtn_color_text).getBackground()).getColor());
    }
}
