/*
 * Adjusts contrast, brightness, saturation and sharpen on the working bitmap with four seek bars,
 * rendering through a GPUImageView, and Done writes the rendered result to
 * PhotoEditor.edBitmapNew. Starting a drag on a bar whose flag is true captures the current
 * render, puts that capture into a fresh view inside rel, and then switches to that bar's filter.
 * Dragging feeds progress to mFilterAdjuster. The four flags, the current image view, mFilter and
 * mFilterAdjuster are shared by all the handlers. image1 keeps the starting bitmap so the compare
 * button can show it.
 */
package com.is.photoblender;

import ads.MyBaseActivityWithAds;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class CBSSActivity extends MyBaseActivityWithAds {

    /**
     * The filter now set on image; switchFilterTo compares the incoming filter's class against it.
     */
    private GPUImageFilter mFilter;

    /**
     * Reassigned each time a result is baked, and the handlers read this field, so they always
     * reach the view that is on screen.
     */
    GPUImageView image;
    /**
     * Stays null until the first drag starts, so progress changes before then only re-render.
     */
    private GPUImageFilterTools.FilterAdjuster mFilterAdjuster;
    SeekBar coseek, brseek, saseek, shseek;
    ImageView done, image1, compare;

    RelativeLayout rel;
    private static final int PLUS_ONE_REQUEST_CODE = 0;

    // When a different adjustment is started, the current result is baked into a fresh view first
    Boolean brbool = true, cobool = true, sabool = true, shbool = true;
    TextView headertext, cotext, brtext, satext, shtext;
    Typeface ttf;
    /**
     * The working bitmap taken from TEMP when the screen opens; image1 also shows it.
     */
    Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.pb_activity_open_translate, R.anim.pb_activity_close_scale);
        setContentView(R.layout.pb_activity_contrast_control);
        image = findViewById(R.id.gpuimage);
        rel = findViewById(R.id.rel);
        coseek = findViewById(R.id.coseek);
        brseek = findViewById(R.id.brseek);
        saseek = findViewById(R.id.saseek);
        shseek = findViewById(R.id.shseek);
        done = findViewById(R.id.done);
        compare = findViewById(R.id.compare);
        image1 = findViewById(R.id.image1);
        // The four bars start at 50 before any listener is attached, so these calls reach no
        // adjuster.
        coseek.setProgress(50);
        brseek.setProgress(50);
        saseek.setProgress(50);
        shseek.setProgress(50);
        headertext = findViewById(R.id.headertext);
        cotext = findViewById(R.id.cotext);
        brtext = findViewById(R.id.brtext);
        satext = findViewById(R.id.satext);
        shtext = findViewById(R.id.shtext);

        // BitmapCache answers TEMP from PhotoEditor.edBitmapNew, so this is the editor's current
        // bitmap.
        bitmap = BitmapCache.getInstance().get(BitmapCache.TEMP);
        if (bitmap == null) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.pb_check_import), Toast.LENGTH_SHORT).show();
            finish();
        }

        try {
            // The float cast keeps the fraction: a 1200x800 bitmap gives a ratio of 1.5, where
            // integer division would give 1.
            image.setRatio((float) bitmap.getWidth() / bitmap.getHeight());
            image.setImage(bitmap);
            image1.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // image1 holds the unfiltered bitmap and stays hidden until compare is pressed.
        image1.setVisibility(View.INVISIBLE);
        coseek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Marks contrast as the last bar released and sets the other flags to true, so the
                // next different bar bakes this result before applying its own filter.
                cobool = false;
                brbool = true;
                sabool = true;
                shbool = true;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Capturing the render keeps any earlier filter's effect in the pixels, and the
                // new filter is then applied on top of them. Touching this same bar again skips
                // the capture and keeps adjusting the live contrast filter.
                if (cobool) {
                    Bitmap bitmap = null;
                    try {
                        bitmap = image.capture();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Clearing rel first leaves the new view as its only child.
                    rel.removeAllViews();
                    image = new GPUImageView(getApplicationContext());
                    image.setRatio((float) bitmap.getWidth() / bitmap.getHeight());
                    image.setImage(bitmap);
                    image.requestRender();
                    rel.addView(image);
                }
                // switchFilterTo replaces the filter only if its class differs from mFilter, so
                // repeated drags on this bar keep the same filter and adjuster.
                switchFilterTo(GPUImageFilterTools.createFilterForType(CBSSActivity.this,
                        GPUImageFilterTools.FilterType.CONTRAST));
                image.requestRender();
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Hands the raw bar position to the adjuster, which maps it onto the filter's own
                // parameter.
                if (mFilterAdjuster != null) {
                    mFilterAdjuster.adjust(progress);
                }
                image.requestRender();
            }
        });

        brseek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                cobool = true;
                // Same rule as the contrast bar: brightness is marked as last released.
                brbool = false;
                sabool = true;
                shbool = true;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Bakes the previous result into a fresh view exactly as the contrast bar does,
                // then switches to the brightness filter.
                if (brbool) {
                    Bitmap bitmap = null;
                    try {
                        bitmap = image.capture();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    rel.removeAllViews();
                    image = new GPUImageView(getApplicationContext());
                    image.setRatio((float) bitmap.getWidth() / bitmap.getHeight());
                    image.setImage(bitmap);
                    image.requestRender();
                    rel.addView(image);
                }
                switchFilterTo(GPUImageFilterTools.createFilterForType(CBSSActivity.this,
                        GPUImageFilterTools.FilterType.BRIGHTNESS));
                image.requestRender();
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mFilterAdjuster != null) {
                    mFilterAdjuster.adjust(progress);
                }
                image.requestRender();
            }
        });

        saseek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                cobool = true;
                brbool = true;
                // Saturation becomes the last bar released, so touching any other bar next bakes
                // the saturation result.
                sabool = false;
                shbool = true;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Bakes the previous result before the saturation filter is applied.
                if (sabool) {
                    Bitmap bitmap = null;
                    try {
                        bitmap = image.capture();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    rel.removeAllViews();
                    image = new GPUImageView(getApplicationContext());
                    image.setRatio((float) bitmap.getWidth() / bitmap.getHeight());
                    image.setImage(bitmap);
                    image.requestRender();
                    rel.addView(image);
                }
                switchFilterTo(GPUImageFilterTools.createFilterForType(CBSSActivity.this,
                        GPUImageFilterTools.FilterType.SATURATION));
                image.requestRender();
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mFilterAdjuster != null) {
                    mFilterAdjuster.adjust(progress);
                }
                image.requestRender();
            }
        });

        shseek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                cobool = true;
                brbool = true;
                sabool = true;
                // Sharpen becomes the last bar released.
                shbool = false;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Bakes the previous result before the sharpen filter is applied.
                if (shbool) {
                    Bitmap bitmap = null;
                    try {
                        bitmap = image.capture();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    rel.removeAllViews();
                    image = new GPUImageView(getApplicationContext());
                    image.setRatio((float) bitmap.getWidth() / bitmap.getHeight());
                    image.setImage(bitmap);
                    image.requestRender();
                    rel.addView(image);
                }
                switchFilterTo(GPUImageFilterTools.createFilterForType(CBSSActivity.this,
                        GPUImageFilterTools.FilterType.SHARPEN));
                image.requestRender();
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mFilterAdjuster != null) {
                    mFilterAdjuster.adjust(progress);
                }
                image.requestRender();
            }
        });

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The capture includes the live filter, so the last adjustment counts even
                    // though it was never baked. If the capture is interrupted, finish is skipped
                    // and the screen stays open.
                    PhotoEditor.edBitmapNew = image.capture();
                    finish();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });

        // Show the unedited image while the compare button is held down
        compare.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN and ACTION_UP change visibility; other actions such as moves
                // leave it as it is.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        image1.setVisibility(View.VISIBLE);
                        break;

                    case MotionEvent.ACTION_UP:
                        image1.setVisibility(View.INVISIBLE);
                        break;
                }
                // Returning true claims the gesture, so the later ACTION_UP is delivered to this
                // listener.
                return true;

            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Sets the exit animation pair when the screen is left.
        overridePendingTransition(R.anim.pb_activity_open_scale, R.anim.pb_activity_close_translate);
    }

    /**
     * Installs the filter and builds a new adjuster when none is set yet or when the classes
     * differ. A null filter passed after the first one is ignored.
     */
    private void switchFilterTo(final GPUImageFilter filter) {
        if (mFilter == null
                || (filter != null && !mFilter.getClass().equals(filter.getClass()))) {
            mFilter = filter;
            image.setFilter(mFilter);
            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
        }
    }

    /**
     * True only when an active network exists and reports itself connected.
     */
    private boolean isNetworkAvailable() {
        final ConnectivityManager connectivityManager = ((ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE));
        final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
