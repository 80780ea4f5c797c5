package com.dralelor.pipcamera_photoeditor;

import android.graphics.Color;

/**
 * The text dialog's settings: the text colour, the size seek bar's value and the font position.
 */
public class PhotoEditorApplication {

    private int color = Color.BLACK;
    private int fsize;
    private int position;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getFsize() {
        return fsize;
    }

    public void setFsize(int fsize) {
        this.fsize = fsize;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
