/*
 * Each test opens a fresh editor through Photos and drives it as a user would, through its views,
 * dialogs and the intents it starts. The camera, the system picker and the content resolver are
 * played by Robolectric shadows, and results are fed back with receiveResult. Outcomes are read
 * back as pixels of the masked bitmap or of the saved and shared pictures.
 */
package com.dralelor.pipcamera_photoeditor;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dralelor.pipcamera_photoeditor.main.MainActivity;
import com.dralelor.pipcamera_photoeditor.newimage.NewSelectedImageActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.Map;

/**
 * The editor's frames and Back, a new photo from it, save and share.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    @After
    public void tearDown() throws Exception {
        // Glide keeps a singleton, so it is torn down after each test to keep one test's loads out
        // of the next.
        Glide.tearDown();
        // FileProvider keeps its roots in a static cache, which would outlive this test's folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is private, so it is opened by reflection; getDeclaredField throws if the library
        // has no field of that name.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @Test
    public void aTappedFrameIconPutsItsMaskAndFrameInPlaceAndHidesTheGrid() throws Exception {
        NewSelectedImageActivity editor = Photos.openEditor();
        RecyclerView grid = editor.findViewById(R.id.card_recycler_view);
        Drawable firstFrame = editor.findViewById(R.id.mFrameIv).getBackground();
        editor.findViewById(R.id.changeFrame).performClick();
        assertEquals(View.VISIBLE, grid.getVisibility());
        // Runs the queued main-looper work, so the grid lays out its items before a child is read.
        shadowOf(getMainLooper()).idle();
        ImageView icon = grid.getChildAt(1).findViewById(R.id.grid_list_imageview_item);
        // The icons load asynchronously, so the test polls until the drawable is set.
        Photos.waitFor(() -> icon.getDrawable() != null);
        // The centre pixel of the drawn icon tells which frame image the second item shows.
        assertEquals(0xFF2196F3, Photos.draw(icon).getPixel(32, 32));

        icon.performClick();
        assertEquals(View.GONE, grid.getVisibility());
        assertNotSame(firstFrame, editor.findViewById(R.id.mFrameIv).getBackground());
        // The second mask is a square, so a point inside its corner but outside the first
        // mask's circle is cut away now.
        assertEquals(320, Photos.masked(editor).getWidth());
        assertEquals(0, Color.alpha(Photos.masked(editor).getPixel(65, 65)));
        // The point (30, 30) lies outside the square too, so the blurred red top still shows
        // there.
        assertEquals(Color.RED, Photos.masked(editor).getPixel(30, 30));

        // Request code 1 before any camera photo keeps the editor open and the picked frame.
        shadowOf(editor).callOnActivityResult(1, Activity.RESULT_OK, null);
        // Alpha is still 0, so the result was ignored and the chosen frame kept.
        assertEquals(0, Color.alpha(Photos.masked(editor).getPixel(65, 65)));
    }

    @Test
    public void backClosesTheGridFirstThenReturnsToTheStart() throws Exception {
        NewSelectedImageActivity editor = Photos.openEditor();
        View grid = editor.findViewById(R.id.card_recycler_view);
        editor.findViewById(R.id.changeFrame).performClick();
        // With the grid open, Back only hides it and the editor stays.
        editor.onBackPressed();
        assertEquals(View.GONE, grid.getVisibility());
        assertFalse(editor.isFinishing());

        ((ViewGroup) editor.findViewById(R.id.top_bar)).getChildAt(0).performClick();
        // The click on the top bar's first child has started the start screen and finished the
        // editor.
        assertEquals(MainActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        assertTrue(editor.isFinishing());
    }

    /**
     * Waits for the editor to restart itself and returns the new one.
     */
    private static NewSelectedImageActivity restarted(NewSelectedImageActivity editor) throws Exception {
        // Polls until the editor finishes, then builds the new editor from the intent it started,
        // as the system would.
        Photos.waitFor(editor::isFinishing);
        return Robolectric.buildActivity(NewSelectedImageActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aCameraPhotoRestartsTheEditorWithIt() throws Exception {
        NewSelectedImageActivity editor = Photos.openEditor();
        editor.findViewById(R.id.add).performClick();
        // The add button's source dialog is the latest dialog shown.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_camera).performClick();
        Intent camera = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera gets a FileProvider content Uri, not a file path.
        assertEquals("content", ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());

        // The test writes the green picture to the file the dialog chose, as the camera app would.
        Photos.write(CustomDialogClass.mFile, Color.GREEN, Color.GREEN);
        // receiveResult matches the started intent, so the editor sees request code 6.
        shadowOf(editor).receiveResult(camera, Activity.RESULT_OK, new Intent());
        int corner = Photos.masked(restarted(editor)).getPixel(5, 5);
        assertTrue(Color.green(corner) > 200 && Color.red(corner) < 50);
    }

    @Test
    public void aGalleryPhotoRestartsTheEditorWithItAndCancelChangesNothing() throws Exception {
        NewSelectedImageActivity editor = Photos.openEditor();
        Global global = (Global) editor.getApplication();
        // Kept to show that a cancelled pick leaves the selected path as it was.
        String before = global.getSelectedImage();
        editor.findViewById(R.id.add).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_gallery).performClick();
        Intent gallery = shadowOf(editor).getNextStartedActivityForResult().intent;
        shadowOf(editor).receiveResult(gallery, Activity.RESULT_CANCELED, null);
        assertFalse(editor.isFinishing());
        assertEquals(before, global.getSelectedImage());

        // Runs the picker with the very intent the editor started, so it can be driven on its own.
        PickImageActivity picker = Robolectric.buildActivity(PickImageActivity.class, gallery).setup().get();
        Intent pick = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        File photo = Photos.write(new File(editor.getCacheDir(), "green.png"), Color.GREEN, Color.GREEN);
        // The shadow resolver serves the green file's bytes for the content Uri, which FileUtils
        // copies into the cache.
        shadowOf(editor.getContentResolver()).registerInputStream(picked, new FileInputStream(photo));
        shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertTrue(picker.isFinishing());

        // The picker's own result code and intent go back to the editor as the answer to request
        // code 27.
        shadowOf(editor).receiveResult(gallery, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The restarted editor's blurred corner shows the picked green photo.
        assertEquals(Color.GREEN, Photos.masked(restarted(editor)).getPixel(5, 5));
    }

    @Test
    public void saveWritesThePictureAndShowsIt() throws Exception {
        NewSelectedImageActivity editor = Photos.openEditor();
        ((ViewGroup) editor.findViewById(R.id.top_bar)).getChildAt(1).performClick();
        // The second top bar child saves, and the intent it starts carries the saved file's path
        // as "imageUri".
        Intent shown = shadowOf(editor).getNextStartedActivity();
        Bitmap saved = BitmapFactory.decodeFile(shown.getStringExtra("imageUri"));
        View picture = editor.findViewById(R.id.rl);
        // The saved picture is drawn from the rl view at that view's own size.
        assertEquals(picture.getWidth(), saved.getWidth());
        assertEquals(picture.getHeight(), saved.getHeight());
        // The sharp photo shows through the mask's circle: red above the middle, blue below.
        assertEquals(Color.RED, saved.getPixel(160, saved.getHeight() / 2 - 20));
        assertEquals(Color.BLUE, saved.getPixel(160, saved.getHeight() / 2 + 20));

        // The same intent is handed to the result screen, which must show that file.
        Activity result = Robolectric.buildActivity(FinalImageActivty.class, shown).setup().get();
        ImageView image = (ImageView) ((ViewGroup) result.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(saved.getWidth(), image.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void shareOffersThePictureToOtherApps() throws Exception {
        NewSelectedImageActivity editor = Photos.openEditor();
        ((ViewGroup) editor.findViewById(R.id.top_bar)).getChildAt(2).performClick();
        // The third top bar child shares, and its ACTION_SEND intent is wrapped in a chooser.
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // Without the read grant, the receiving app could not open the content Uri.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // Reading through the resolver shows the Uri serves the picture at the rl view's width.
        Bitmap shared = BitmapFactory.decodeStream(editor.getContentResolver().openInputStream(stream));
        assertEquals(editor.findViewById(R.id.rl).getWidth(), shared.getWidth());
    }
}
