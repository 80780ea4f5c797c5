package com.is.photoblender;

import android.graphics.Bitmap;

/**
 * The photo blender's editor state.
 */
public class PhotoEditor {

    /**
     * The editor's current working bitmap; BitmapCache serves it as TEMP.
     */
    public static Bitmap edBitmapNew;
}
