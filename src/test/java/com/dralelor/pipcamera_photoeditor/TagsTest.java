/*
 * Checks the editor's tags, which live as child views of the tag frame, so each test counts or
 * inspects those children. A fresh editor is opened before each test, and each test drives it by
 * tapping the tag icon, sending raw touches to a tag and answering the confirmation dialog.
 */
package com.dralelor.pipcamera_photoeditor;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dralelor.pipcamera_photoeditor.newimage.NewSelectedImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Tags.
 */
@RunWith(RobolectricTestRunner.class)
public class TagsTest {

    private NewSelectedImageActivity editor;
    private ViewGroup tags;

    @Before
    public void openEditor() throws Exception {
        // This runs before every test, so each test starts with a new editor and an empty tag
        // frame.
        editor = Photos.openEditor();
        tags = editor.findViewById(R.id.tagframe);
    }

    /**
     * This expects the new tag to be appended last in the frame. Idling the main looper first lets
     * any work the click posted finish.
     */
    private View addTag() {
        editor.findViewById(R.id.img_tag).performClick();
        shadowOf(getMainLooper()).idle();
        return tags.getChildAt(tags.getChildCount() - 1);
    }

    /**
     * Down time and event time are both 0 and there are no modifier keys, and the coordinates are
     * in the tag's own space.
     */
    private static void touch(View tag, int action, float x, float y) {
        tag.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idling lets the button's handler finish before the test counts the tags.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void eachTapAddsAnEditableTag() {
        addTag();
        View second = addTag();
        assertEquals(2, tags.getChildCount());
        assertTrue(second instanceof EditText && second.hasFocus());
    }

    @Test
    public void aDragMovesATagUpAndDownOnlyInsideTheFrame() {
        View tag = addTag();
        touch(tag, MotionEvent.ACTION_DOWN, 50, 10);
        // The test expects a drag from y 10 to y 110 to move the tag 100 pixels down, to a top of
        // 100.
        touch(tag, MotionEvent.ACTION_MOVE, 50, 110);
        assertEquals(100, tag.getY(), 0.01);
        // A move past the frame's bottom is expected to leave the tag at 100 rather than move or
        // clamp it.
        touch(tag, MotionEvent.ACTION_MOVE, 50, tags.getHeight() + 10);
        assertEquals(100, tag.getY(), 0.01);
    }

    @Test
    public void theDeleteIconAsksBeforeRemovingTheTag() {
        View tag = addTag();
        // A point 5 pixels in from the tag's right edge, where the delete icon is expected to be.
        float onIcon = tag.getRight() - 5;
        // Robolectric's activity reports only the focus a test gives it; a device reports the tag.
        shadowOf(editor).setCurrentFocus(tag);
        touch(tag, MotionEvent.ACTION_DOWN, onIcon, 10);
        touch(tag, MotionEvent.ACTION_UP, onIcon, 10);
        // Declining keeps the tag, and the same tap followed by accepting then removes it.
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(1, tags.getChildCount());

        touch(tag, MotionEvent.ACTION_DOWN, onIcon, 10);
        touch(tag, MotionEvent.ACTION_UP, onIcon, 10);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, tags.getChildCount());
    }
}
