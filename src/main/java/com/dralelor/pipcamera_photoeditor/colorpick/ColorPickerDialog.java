/*
 * The three seek bars hold the colour, and no colour field is kept. The constructor loads the
 * starting colour into them, each progress change rebuilds the colour from them to repaint the
 * preview, and OK rebuilds it once more for the listener.
 */
package com.dralelor.pipcamera_photoeditor.colorpick;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;

import com.dralelor.pipcamera_photoeditor.R;

/**
 * Lets the user mix a colour with red, green and blue seek bars, starting at the given colour.
 * OK hands the colour to the listener; Cancel closes without a call.
 */
public class ColorPickerDialog extends AlertDialog implements SeekBar.OnSeekBarChangeListener {

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    private final View preview;
    private final SeekBar red;
    private final SeekBar green;
    private final SeekBar blue;

    public ColorPickerDialog(Context context, int color, int themeResId, final OnColorSelectedListener listener) {
        super(context, themeResId);
        View view = LayoutInflater.from(context).inflate(R.layout.color_picker, null);
        preview = view.findViewById(R.id.color_preview);
        red = view.findViewById(R.id.seek_red);
        green = view.findViewById(R.id.seek_green);
        blue = view.findViewById(R.id.seek_blue);
        // Each channel arrives as 0..255; for example 0xFF102030 sets the bars to 16, 32 and 48.
        red.setProgress(Color.red(color));
        green.setProgress(Color.green(color));
        blue.setProgress(Color.blue(color));
        // The listeners are not set yet, so the setProgress calls above did not repaint the
        // preview; this line does.
        preview.setBackgroundColor(getColor());
        red.setOnSeekBarChangeListener(this);
        green.setOnSeekBarChangeListener(this);
        blue.setOnSeekBarChangeListener(this);
        setView(view);
        setButton(BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onColorSelected(getColor());
            }
        });
        // A null listener still lets Cancel close the dialog, and the colour listener is not
        // called.
        setButton(BUTTON_NEGATIVE, "Cancel", (DialogInterface.OnClickListener) null);
    }

    private int getColor() {
        // Color.rgb always sets alpha to 255, so a starting 0x80102030 comes back as 0xFF102030.
        return Color.rgb(red.getProgress(), green.getProgress(), blue.getProgress());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs for drags and for setProgress alike, and fromUser is ignored.
        preview.setBackgroundColor(getColor());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
