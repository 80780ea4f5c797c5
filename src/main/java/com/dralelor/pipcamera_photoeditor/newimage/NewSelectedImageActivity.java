/*
 * Builds a picture-in-picture edit from the photo held in the Global application object. A blurred
 * copy of that photo is cut by a mask drawable into imageview_id, with a matching frame drawn on
 * mFrameIv, while a sharp copy in mMovImage can be moved by touch. The icon grid swaps in another
 * mask and frame pair, the text dialog renders styled text into a bitmap for the sticker view, and
 * the tag button adds editable labels that drag vertically. done and share draw capturelayout into
 * a PNG, and onActivityResult loads a newly chosen or shot photo into Global and then rebuilds the
 * mask or restarts the activity. Text colour, size and font index are kept on
 * photoEditorApplication between the dialog's listeners.
 */
package com.dralelor.pipcamera_photoeditor.newimage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.commit451.nativestackblur.NativeStackBlur;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.myandroid.views.MultiTouchListener;
import com.dralelor.pipcamera_photoeditor.BaseActivity;
import com.dralelor.pipcamera_photoeditor.CustomDialogClass;
import com.dralelor.pipcamera_photoeditor.FinalImageActivty;
import com.dralelor.pipcamera_photoeditor.Global;
import com.dralelor.pipcamera_photoeditor.PhotoEditorApplication;
import com.dralelor.pipcamera_photoeditor.R;
import com.dralelor.pipcamera_photoeditor.colorpick.ColorPickerDialog;
import com.dralelor.pipcamera_photoeditor.custom.StickerBtn;
import com.dralelor.pipcamera_photoeditor.main.MainActivity;
import com.dralelor.pipcamera_photoeditor.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * onCreate reads mGlobal.getImage() through makeMaskImage straight away, so Global must already
 * hold a decoded bitmap before this activity starts, or the first mask build fails.
 */
public class NewSelectedImageActivity extends BaseActivity {

    /**
     * Static, so the instance found in the most recent onCreate stays reachable from code outside
     * this activity.
     */
    public static StickerBtn sticker_view;
    /**
     * Filled only by request code 27 with the Uri list returned under "intent_path"; only its
     * first entry is read.
     */
    public static ArrayList<Uri> path = new ArrayList<>();
    @BindView(R.id.ads)
    AdView adView;
    @BindView(R.id.changeFrame)
    ImageView changeFrame;
    @BindView(R.id.img_tag)
    ImageView img_tag;
    @BindView(R.id.add)
    ImageView mAdd;
    @BindView(R.id.img_text)
    ImageView img_text;
    @BindView(R.id.card_recycler_view)
    RecyclerView recyclerGridView;
    /**
     * Shows the blurred, masked result that makeMaskImage produces.
     */
    ImageView imageview_id;
    /**
     * Shows the sharp photo; MultiTouchListener lets the user move it.
     */
    ImageView mMovImage;
    ImageView mFrameIv;
    PhotoEditorApplication photoEditorApplication;
    RelativeLayout capturelayout;
    /**
     * result, original and mask belong to makeMaskImage, which recycles all three before each
     * rebuild and then replaces them.
     */
    Bitmap result;
    Bitmap original;
    Bitmap mask;

    /**
     * The tag field that currently has focus; each new tag or tap on a tag reassigns it, so the
     * listeners below act on whichever tag was last touched.
     */
    EditText edtTag;
    /**
     * dy, start_move, then and mv hold drag state for a single gesture and are shared by every
     * tag, since only one tag is dragged at a time.
     */
    float dy;

    float start_move;
    long then;
    boolean mv = false;
    private EditText et_view;
    /*Color*/
    ImageButton mIbtn_color_text;
    /**
     * Asset file names, indexed by the spinner position stored in photoEditorApplication; the
     * spinner offers exactly these eight entries, so every index it reports is valid here.
     */
    String[] style = {"font1.ttf", "font2.ttf", "font3.ttf", "font4.ttf", "font5.ttf", "font6.ttf", "font7.ttf", "font8.ttf"};
    Spinner mSpinner_text_style;
    SeekBar seekfsize;
    private TextView txtHidden;

    RelativeLayout mRelativeLayoutMain;
    File mFile;
    Global mGlobal;
    /**
     * maskImagesnew, frameImagesnew and iconImagesnew are parallel: grid icon i selects mask i and
     * frame i, so all three arrays must keep the same length and order.
     */
    Integer maskImagesnew[] = {R.drawable.mask1, R.drawable.mask2};
    Integer frameImagesnew[] = {R.drawable.frame1, R.drawable.frame2};
    Integer iconImagesnew[] = {R.drawable.icon1, R.drawable.icon2};

    /**
     * Used on first load, and after request code 1 when no frame was picked from the grid.
     */
    Integer frameImages[] = {R.drawable.frame1, R.drawable.frame2};
    Integer maskImages[] = {R.drawable.mask1, R.drawable.mask2};
    /**
     * clicked indexes whichever pair array fromNew selects, so it must stay below that array's
     * length.
     */
    int currentimg = 0;
    /**
     * Radius handed to NativeStackBlur; a larger value gives a softer background.
     */
    int blurRadius = 25;
    int clicked = 0;
    /**
     * Set once a grid pick has been made, so a later rebuild in onActivityResult uses the grid
     * arrays rather than the first-load arrays.
     */
    boolean fromNew = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh instance, including one started by the restarts in onActivityResult, begins with
        // the first-load pair at index 0.
        fromNew = false;
        clicked = 0;
        setContentView(R.layout.activity_selected_image_new);
        ButterKnife.bind(this);
        initView();
        initAds();
        // Found after setContentView and ButterKnife.bind; the static field is overwritten on each
        // onCreate.
        sticker_view = findViewById(R.id.sticker_view);
        // Opens the image source dialog; setCancelable(false) means the dialog itself must dismiss
        // to leave it. Its camera path returns through request code 6.
        mAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialogClass cdc = new CustomDialogClass(NewSelectedImageActivity.this);
                cdc.show();
                cdc.setCancelable(false);
            }
        });
        // Toggles the mask grid; onBackPressed also hides it when it is showing.
        changeFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recyclerGridView.getVisibility() == View.GONE) {
                    recyclerGridView.setVisibility(View.VISIBLE);
                } else {
                    recyclerGridView.setVisibility(View.GONE);
                }
            }
        });
        // Each tap builds a new text dialog and reassigns et_view, seekfsize, the spinner and the
        // colour button, so the listeners always refer to the newest dialog.
        img_text.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(NewSelectedImageActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.text_custom_dialog);
                dialog.setCancelable(false);
                et_view = dialog.findViewById(R.id.et_view);
                et_view.setTextColor(photoEditorApplication.getColor());
                dialog.setTitle("Text Appearance");
                dialog.show();
                seekfsize = dialog.findViewById(R.id.seek_fontsize);
                // The progress value is stored as the raw size; the preview uses it directly,
                // while the final text adds 20 when the OK button is pressed.
                seekfsize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        photoEditorApplication.setFsize(progress);
                        et_view.setTextSize(progress);
                    }
                });


                mSpinner_text_style = dialog.findViewById(R.id.spinner_text_style);
                mIbtn_color_text = dialog.findViewById(R.id.ibtn_color_text);
                TextAdapter adapter = new TextAdapter(NewSelectedImageActivity.this, R.layout.spinner_row, style);
                mSpinner_text_style.setAdapter(adapter);
                // Setting the adapter makes the spinner report position 0 at once, so the preview
                // and the stored font index start at the first font.
                mSpinner_text_style.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapter, View v, int position, long arg3) {
                        photoEditorApplication.setPosition(position);
                        Typeface font = Typeface.createFromAsset(getAssets(), style[photoEditorApplication.getPosition()]);
                        et_view.setTypeface(font);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });


                /*color*/
                mIbtn_color_text.setBackgroundColor(photoEditorApplication.getColor());
                mIbtn_color_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showColorPickerDialog();
                    }
                });
                Button btn_cancel = dialog.findViewById(R.id.btn_cancel);
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                Button btn_ok = dialog.findViewById(R.id.btn_ok);
                // Builds a TextView off screen, waits for it to be drawn, then hands its drawing
                // cache to sticker_view as a bitmap.
                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        txtHidden = new TextView(NewSelectedImageActivity.this);
                        FrameLayout.LayoutParams lyt_params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        txtHidden.setLayoutParams(lyt_params);
                        txtHidden.setTextColor(photoEditorApplication.getColor());

                        // Both branches add 20, so a stored size of 0 gives 20 sp and a size of 15
                        // gives 35 sp.
                        if (photoEditorApplication.getFsize() == 0) {
                            txtHidden.setTextSize(photoEditorApplication.getFsize() + 20);
                        } else {
                            txtHidden.setTextSize(photoEditorApplication.getFsize() + 20);
                        }

                        Typeface font = Typeface.createFromAsset(getAssets(), style[photoEditorApplication.getPosition()]);
                        txtHidden.setTypeface(font);
                        // The text is trimmed and then padded with one space on each side, so the
                        // rendered bitmap keeps a small margin around the glyphs.
                        String s = et_view.getText().toString().trim();
                        Log.e("et text", s);
                        txtHidden.setText(" " + s + " ");
                        // Blank input trims to an empty string; nothing is added and the dialog
                        // stays open.
                        if (txtHidden.getText().toString().trim().length() != 0) {
                            // INVISIBLE rather than GONE, so the view is still measured and laid
                            // out inside capturelayout and gets a real size.
                            txtHidden.setVisibility(View.INVISIBLE);
                            txtHidden.setDrawingCacheEnabled(false);
                            capturelayout.addView(txtHidden);

                            // Waits one second before reading the cache, giving the layout pass
                            // time to size the new view; a view that has not been laid out yet has
                            // no size to draw.
                            new CountDownTimer(1000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                }

                                @Override
                                public void onFinish() {
                                    // Enabling the cache only after layout makes buildDrawingCache
                                    // capture the measured text.
                                    txtHidden.setDrawingCacheEnabled(true);
                                    txtHidden.buildDrawingCache();

                                    sticker_view.setVisibility(View.VISIBLE);
                                    // Dismissing here rather than on the OK tap keeps et_view and
                                    // the dialog alive until the sticker exists.
                                    sticker_view.setWaterMark(txtHidden.getDrawingCache(), null);
                                    dialog.dismiss();
                                }
                            }.start();
                        }
                    }
                });
            }
        });
        // Container for the tag fields; the drag bounds below are computed from its height.
        final FrameLayout tagframe = findViewById(R.id.tagframe);

        img_tag.setOnClickListener(new View.OnClickListener() {
            @SuppressLint({"NewApi", "ClickableViewAccessibility"})
            @Override
            public void onClick(View v) {
                LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                // Inflated with a null root, so the layout params are set by hand on the next
                // lines.
                final View v_tag = layoutInflater.inflate(R.layout.taglayout, null);

                final EditText et = v_tag.findViewById(R.id.edtTag);
                // Only one tag keeps focus; the previous one is cleared before the new field
                // becomes current.
                if (edtTag != null)
                    edtTag.clearFocus();
                edtTag = et;
                v_tag.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                edtTag.requestFocus();
                edtTag.setBackground(getResources().getDrawable(R.drawable.edtborder));
                tagframe.addView(edtTag);

                // Raises the tag layer above its siblings so the new field can be seen and
                // touched.
                tagframe.bringToFront();

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Forces the keyboard open for the newly focused tag.
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                        InputMethodManager.HIDE_IMPLICIT_ONLY);
                edtTag.setBackground(getResources().getDrawable(R.drawable.tagborder));

                edtTag.setCompoundDrawables(null, null, null, null);

                FrameLayout mainLayout = findViewById(R.id.tagframe);
                // A press on the tag layer outside the focused tag ends editing. Returning false
                // lets the event continue to other handlers.
                mainLayout.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            Log.e("1111", "1>" + edtTag.getText().toString());
                            edtTag.setBackground(getResources().getDrawable(R.drawable.tagborder));
                            edtTag.setCompoundDrawables(null, null, null, null);
                            if (edtTag.isFocused()) {
                                Rect outRect = new Rect();
                                edtTag.getGlobalVisibleRect(outRect);
                                // getGlobalVisibleRect gives screen coordinates, which match
                                // getRawX and getRawY, so a point inside the rect is a press on
                                // the tag itself.
                                if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                                    Log.e("22222222", "222222");
                                    edtTag.setBackground(getResources().getDrawable(R.drawable.tagborder));
                                    edtTag.setCompoundDrawables(null, null, null, null);
                                    edtTag.clearFocus();
                                    et.setSelected(false);

                                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                                }
                            }
                        }
                        return false;
                    }
                });

                // Whenever a tag loses focus it drops the delete icon and returns to the plain
                // border.
                edtTag.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {

                            Log.e("focus", "focus loosed");
                            edtTag.setBackground(getResources().getDrawable(R.drawable.tagborder));
                            edtTag.setCompoundDrawables(null, null, null, null);
                        }
                    }
                });
                // Touching a tag makes it current, shows a delete icon on its right, handles a tap
                // on that icon, and drags the tag vertically.
                et.setOnTouchListener(new View.OnTouchListener() {


                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        // Clears the focus of the old current tag before et takes over as edtTag.
                        edtTag.clearFocus();
                        et.clearFocus();
                        edtTag = et;
                        edtTag.requestFocus();
                        Log.e(">>>>", edtTag.getText().toString());

                        // setCompoundDrawables needs explicit bounds; using the intrinsic size
                        // makes getBounds().width() below equal the icon's width.
                        Drawable img = getResources().getDrawable(R.drawable.ic_delete);
                        img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
                        edtTag.setCompoundDrawables(null, null, img, null);
                        edtTag.setBackground(getResources().getDrawable(R.drawable.edtborder));

                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            // A release whose x lies within the icon's width of the field's right
                            // edge counts as a tap on the delete icon. The icon was set just
                            // above, so index 2, the right drawable, is not null here.
                            if (event.getRawX() >= edtTag.getRight() - edtTag.getCompoundDrawables()[2].getBounds().width()) {

                                // your action for drawable click event
                                AlertDialog.Builder build;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    build = new AlertDialog.Builder(NewSelectedImageActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
                                } else {
                                    build = new AlertDialog.Builder(NewSelectedImageActivity.this);
                                }
                                build.setTitle("Alert!");
                                build.setMessage("Are You want to Remove the text?");


                                build.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                        // Removes the inflated tag layout that this listener's
                                        // field came from.
                                        tagframe.removeView(v_tag);

                                        dialog.dismiss();
                                    }
                                });

                                build.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                        dialog.dismiss();
                                    }
                                });
                                AlertDialog alert = build.create();
                                alert.show();

                                hideSoftKeyboard(NewSelectedImageActivity.this);

                            }
                        }

                        int action = event.getAction();

                        DisplayMetrics metrics = new DisplayMetrics();

                        getWindowManager().getDefaultDisplay().getMetrics(metrics);
                        int height = metrics.heightPixels;
                        int width = metrics.widthPixels;

                        switch (action) {
                            case MotionEvent.ACTION_DOWN:

                                // Records the view's Y and the offset between the finger and the
                                // view's top, so later moves keep that offset. For example, a view
                                // at Y 200 touched at raw Y 260 gives dy 60.
                                start_move = v.getY();  // get y of view
                                mv = false;
                                dy = event.getRawY() - v.getY();
                                then = System.currentTimeMillis();
                                break;

                            case MotionEvent.ACTION_MOVE:

                                mv = true;
                                float temp_y = event.getRawY() - dy;


                                // Counts the gesture as a drag only once the view has moved more
                                // than 3 px from where it started.
                                if (Math.abs(start_move - v.getY()) <= 3) {
                                    mv = false;
                                } else {
                                    mv = true;
                                }

                                // keep the tag inside the frame
                                if (!(temp_y <= 0) && !(temp_y >= tagframe.getHeight() - (edtTag.getHeight()))) {
                                    v.setY(temp_y);
                                }

                                break;
                        }
                        // Consumes every touch, so this listener alone handles taps and drags on
                        // the tag.
                        return true;
                    }
                });


                // Any of the listed IME actions, or an Enter key event, ends editing. Returning
                // true stops the default action for those keys.
                edtTag.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        if (actionId == EditorInfo.IME_ACTION_GO
                                || actionId == EditorInfo.IME_ACTION_DONE
                                || actionId == EditorInfo.IME_ACTION_NEXT
                                || actionId == EditorInfo.IME_ACTION_SEND
                                || actionId == EditorInfo.IME_ACTION_SEARCH
                                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                            hideSoftKeyboard(NewSelectedImageActivity.this);
                            edtTag.clearFocus();

                            return true;
                        }
                        return false;
                    }
                });

            }
        });

        mRelativeLayoutMain = findViewById(R.id.main_layout);
        capturelayout = findViewById(R.id.rl);
        // Builds the grid from the icon array; its click listener, set below, picks from the
        // matching mask and frame arrays.
        RecycleGridAdapter photoViewRecyclerAdapter = new RecycleGridAdapter(this, iconImagesnew);
        recyclerGridView.setAdapter(photoViewRecyclerAdapter);
        imageview_id = findViewById(R.id.imageview_id);
        mMovImage = findViewById(R.id.iv_mov);
        mFrameIv = findViewById(R.id.mFrameIv);
        mGlobal = (Global) getApplication();
        // The selected image is stored as an absolute path string, parsed here into a Uri.
        mMovImage.setImageURI(Uri.parse(mGlobal.getSelectedImage()));
        // First build uses the first-load pair at index 0, matching clicked and fromNew reset
        // above.
        makeMaskImage(maskImages[0], frameImages[0]);
        // Only the sharp image is movable; the blurred background stays fixed.
        mMovImage.setOnTouchListener(new MultiTouchListener());
        // Shows the index in a Toast, switches later rebuilds to the grid arrays, rebuilds the
        // mask and hides the grid. adapterclick does the same steps.
        photoViewRecyclerAdapter.setOnItemClickListener(new RecycleGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int clicked) {
                Toast.makeText(getApplicationContext(), "pos" + clicked, Toast.LENGTH_LONG).show();
                fromNew = true;
                NewSelectedImageActivity.this.clicked = clicked;
                makeMaskImage(maskImagesnew[clicked], frameImagesnew[clicked]);
                recyclerGridView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Loads a banner ad; the view is only made visible once an ad has arrived.
     */
    private void initAds() {

        AdRequest re = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();
        adView.setAdListener(new AdListener() {
            @Override
                public void onAdLoaded() {
                if (adView.getVisibility() == View.GONE) {
                    adView.setVisibility(View.VISIBLE);

                }

            }
        });
        adView.loadAd(re);

    }

    /**
     * Three-column grid for the mask icons. Must run after ButterKnife.bind, since it uses the
     * bound RecyclerView.
     */
    private void initView() {


        recyclerGridView.setHasFixedSize(true);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        recyclerGridView.setLayoutManager(gridLayoutManager);
        // Holds the text colour, size and font index read and written by the text dialog's
        // listeners.
        photoEditorApplication = new PhotoEditorApplication();
    }

    /**
     * Expects a view in the activity to hold focus; the window token is taken from
     * getCurrentFocus().
     */
    private void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(
                activity.getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * Same path as the grid click listener in onCreate: marks later rebuilds as grid-based and
     * applies pair clicked from the grid arrays.
     */
    public void adapterclick(int clicked) {
        fromNew = true;
        this.clicked = clicked;
        makeMaskImage(maskImagesnew[clicked], frameImagesnew[clicked]);
        recyclerGridView.setVisibility(View.GONE);
    }

    /**
     * Opens a picker seeded with the stored colour. It uses et_view and mIbtn_color_text, so it is
     * only meaningful while the text dialog built in onCreate is open.
     */
    public void showColorPickerDialog() {

        int mcolorPrimary = photoEditorApplication.getColor();
        int mThemePrimary = android.R.style.Theme_Holo_Light_Dialog;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mThemePrimary = android.R.style.Theme_Material_Light_Dialog_Alert;
        }

        // A chosen colour updates the button swatch, the stored colour and the preview text
        // together, so the OK button renders in it.
        ColorPickerDialog.OnColorSelectedListener listener = new ColorPickerDialog.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int color) {
                mIbtn_color_text.setBackgroundColor(color);
                photoEditorApplication.setColor(color);
                et_view.setTextColor(color);
            }
        };
        ColorPickerDialog dialog = new ColorPickerDialog(this, mcolorPrimary, mThemePrimary, listener);
        dialog.show();


    }

    /**
     * A back press first closes the mask grid if it is showing; only a second press returns to
     * MainActivity.
     */
    @Override
    public void onBackPressed() {
        if (recyclerGridView.isShown()) {
            recyclerGridView.setVisibility(View.GONE);
        } else {
            startActivity(new Intent(NewSelectedImageActivity.this, MainActivity.class));
            finish();
        }
    }

    /**
     * Both axes use one factor, which keeps the aspect ratio. A 400 x 600 photo with a 800 x 1000
     * target has width below height, so scale is 1000 / 400 = 2.5 and the result is 1000 x 1500. A
     * 600 x 400 photo with target width 800 gives 800 / 400 = 2 and 1200 x 800.
     */
    public Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        // one uniform scale factor, picked by the bitmap's orientation
        float scale;
        if (width < height) {
            scale = ((float) newHeight) / width;
        } else {
            scale = ((float) newWidth) / height;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // The last argument false turns off bilinear filtering while scaling.
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
    }

    public void back(View view) {
        onBackPressed();

    }

    /**
     * Captures the composed layout, then opens FinalImageActivty with the saved file path under
     * "imageUri" and finishes this activity. The capture runs on the UI thread between show and
     * dismiss.
     */
    public void done(View view) {

        ProgressDialog pd = new ProgressDialog(this);

        pd.setTitle("Saving...");
        pd.show();
        File expmap = captureImage();
        // Uri.parse of a bare absolute path gives a Uri with no scheme, whose string form is that
        // same path.
        Uri expuri = Uri.parse(expmap.getAbsolutePath());
        Intent exp = new Intent(this, FinalImageActivty.class);
        exp.putExtra("imageUri", expuri.toString());
        pd.dismiss();
        startActivity(exp);
        finish();

    }

    /**
     * Handles three request codes: 1 reloads a photo and rebuilds the mask in place, while 27
     * (picked images) and 6 (camera photo) store the new image in Global and restart this
     * activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled or failed results leave the current edit untouched.
        if (resultCode != RESULT_OK)
            return;
        // Used by cases 27 and 6; a restart reruns onCreate, which rebuilds the mask from the
        // image now in Global.
        Intent restartIntent = new Intent(NewSelectedImageActivity.this, NewSelectedImageActivity.class);

        switch (requestCode) {
            case 1:
                // Asks FileUtils to refresh the gallery before the file is reloaded.
                FileUtils.refreshGallery(this);
                try {
                    // mFile is null until a camera photo has come back (case 6).
                    mFile = FileUtils.getFile(this, Uri.fromFile(mFile));

                    mGlobal.setSelectedImage(mFile.getAbsolutePath());
                    // Glide delivers the 512 x 512 bitmap later, on the main thread; only then do
                    // Global and the movable image change.
                    Glide.with(this)
                            .asBitmap()
                            .load(mFile)
                            .into(new SimpleTarget<Bitmap>(512, 512) {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                                    Log.e("size", "in glide");
                                    mGlobal.setImage(resource);
                                    mMovImage.setImageBitmap(resource);

                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // Runs at once, before Glide's callback, so the rebuild uses the image Global
                // holds at this point. The pair comes from the grid arrays if one was picked,
                // otherwise from the first-load arrays, at index clicked.
                makeMaskImage(fromNew ? maskImagesnew[clicked] : maskImages[clicked],
                        fromNew ? frameImagesnew[clicked] : frameImages[clicked]);
                break;
            case 27:
                // An empty or missing list makes get(0) or the file lookup throw; the catch below
                // prints it and nothing changes.
                NewSelectedImageActivity.path = data.getParcelableArrayListExtra("intent_path");
                try {
                    File file = FileUtils.getFile(this, NewSelectedImageActivity.path.get(0));
                    mGlobal.setSelectedImage(file.getAbsolutePath());

                    Glide.with(this)
                            .asBitmap()
                            .load(file)
                            .into(new SimpleTarget<Bitmap>(512, 512) {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    mGlobal.setImage(resource);
                                    // Restarts only after the bitmap is in Global, since
                                    // onCreate's makeMaskImage reads it.
                                    startActivity(restartIntent);

                                    finish();
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 6:
                // Stays 0 when the EXIF tag is missing, is some other value, or cannot be read.
                int rotate = 0;
                try {
                    Log.w("IN", "DATA");
                    mFile = CustomDialogClass.mFile;
                    try {
                        ExifInterface exif = new ExifInterface(mFile.getAbsolutePath());
                        // Maps EXIF ROTATE_90, ROTATE_180 and ROTATE_270 to degrees; for example,
                        // ORIENTATION_ROTATE_90 gives 90.
                        int orientation = exif.getAttributeInt(
                                ExifInterface.TAG_ORIENTATION,
                                ExifInterface.ORIENTATION_NORMAL);

                        switch (orientation) {
                            case ExifInterface.ORIENTATION_ROTATE_270:
                                rotate = 270;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_180:
                                rotate = 180;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                rotate = 90;
                                break;
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // The camera file comes from CustomDialogClass.mFile, set by the image source
                    // dialog before request code 6 returns.
                    String fn = mFile.getAbsolutePath();
                    Bitmap bb = null;
                    try {
                        bb = MainActivity.getImageBitmap(fn);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // If getImageBitmap threw, bb is still null when passed here.
                    MainActivity.compressImage(bb, this);
                    mFile = FileUtils.getFile(this, Uri.fromFile(mFile));
                    Log.w("IN", "DATA" + mFile.getAbsolutePath());

                    mGlobal.setSelectedImage(mFile.getAbsolutePath());
                    // Copied into a final local so the anonymous Glide callback can capture it.
                    int finalRotate = rotate;
                    Glide.with(this)
                            .asBitmap()
                            .load(mFile)
                            .into(new SimpleTarget<Bitmap>(512, 512) {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    Matrix matrix = new Matrix();
                                    matrix.postRotate(finalRotate);
                                    mGlobal.setImage(resource);

                                    // As in case 27, the restart waits for Global to hold the
                                    // loaded bitmap.
                                    startActivity(restartIntent);

                                    finish();
                                }
                            });

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Cuts the blurred photo with a mask and shows the result. Any drawable mask works; the result
     * takes the mask's size.
     */
    public void makeMaskImage(int maskimage, int frame) {

        // The frame is set at once, before the bitmap work that follows.
        mFrameIv.setBackgroundResource(frame);


        // On the first call the three bitmaps are still null; the exception from each recycle is
        // caught and printed, and the rebuild goes on.
        try {

            result.recycle();

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            mask.recycle();

        } catch (Exception e) {
            e.printStackTrace();

        }
        try {

            original.recycle();

        } catch (Exception e) {
            e.printStackTrace();

        }


        // Decoded fresh each time, replacing the bitmap just recycled.
        mask = BitmapFactory.decodeResource(getResources(), maskimage);
        // ARGB_8888 keeps an alpha channel, so areas cut out by the mask stay transparent.
        result = Bitmap.createBitmap(
                mask.getWidth(), mask.getHeight(),
                Bitmap.Config.ARGB_8888);

        // The photo is scaled from the mask size, then blurred with blurRadius.
        original = NativeStackBlur.process(getResizedBitmap(mGlobal.getImage(), mask.getWidth(), mask.getHeight()), blurRadius);

        Log.e("size", "width " + mGlobal.getImage().getWidth());
        Log.e("size", "height " + mGlobal.getImage().getHeight());
        Log.e("size", "widtho " + original.getWidth());
        Log.e("size", "heighto " + original.getHeight());

        // The canvas draws into result, so both bitmaps below are clipped to the mask's width and
        // height.
        Canvas mCanvas = new Canvas(result);
        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);


        // With DST_OUT, drawing the mask erases the photo wherever the mask is opaque and keeps it
        // where the mask is transparent; partial alpha erases in proportion.
        mPaint.setXfermode(new PorterDuffXfermode(
                PorterDuff.Mode.DST_OUT));


        // The scaled photo is drawn at the top-left corner; any part beyond the mask's size is cut
        // off.
        mCanvas.drawBitmap(original, 0, 0, null);
        // Order matters: the photo must already be in result for DST_OUT to erase from it.
        mCanvas.drawBitmap(mask, 0, 0, mPaint);

        mPaint.setXfermode(null);

        // FIT_XY stretches the mask-sized result to fill the view whatever the aspect ratio.
        imageview_id.setImageBitmap(result);
        imageview_id.setScaleType(ImageView.ScaleType.FIT_XY);

    }

    /**
     * Captures the same image as done, but leaves the activity open and hands the file to another
     * app through a chooser.
     */
    public void share(View view) {
        File exp = captureImage();
        Intent share = new Intent(Intent.ACTION_SEND);
        // Shared as a content Uri from the app's file provider, readable by whatever app the
        // chooser picks.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", exp);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(share, "Share image using"));

    }

    /**
     * Renders capturelayout and its children into a PNG at Global's file path and image name. Must
     * run after layout, since a zero width or height makes createBitmap throw.
     */
    private File captureImage() {

        Calendar now = Calendar.getInstance();

        // Same size in pixels as the layout on screen, so the saved image matches what is shown.
        Bitmap bm = Bitmap.createBitmap(capturelayout.getWidth(),
                capturelayout.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas bigcanvas = new Canvas(bm);
        capturelayout.draw(bigcanvas);


        // The name comes from Global on each call; an unchanged name writes over the previous
        // file.
        File photoFile = new File(mGlobal.getFilePath(), mGlobal.getmImagename());
        OutputStream fout = null;
        try {
            fout = new FileOutputStream(photoFile);
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bm.compress(Bitmap.CompressFormat.PNG, 100, fout);
            fout.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // If opening the stream failed, fout is null and close throws; that is caught and
            // printed too.
            try {
                fout.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The file is returned even when writing failed, so callers get the path either way.
        return photoFile;
    }


    /**
     * Shows each font's entry as the word "Font" drawn in that font, in both the closed spinner
     * and its drop-down list.
     */
    public class TextAdapter extends ArrayAdapter<String> {
        public TextAdapter(Context context, int textViewResourceId, String[] objects) {

            super(context, textViewResourceId, objects);

        }

        @Override
        public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            return getCustomView(position, cnvtView, prnt);
        }

        @Override
        public View getView(int pos, View cnvtView, ViewGroup prnt) {
            return getCustomView(pos, cnvtView, prnt);
        }

        /**
         * Reuses no recycled row and inflates a new one for each call. position indexes the
         * activity's style array, which also backs this adapter's items.
         */
        public View getCustomView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            View mySpinner = inflater.inflate(R.layout.spinner_row, parent, false);
            TextView main_text = mySpinner.findViewById(R.id.textView1);
            main_text.setText("Font");
            Typeface font = Typeface.createFromAsset(getAssets(), style[position]);

            main_text.setTypeface(font);
            return mySpinner;
        }
    }
}
