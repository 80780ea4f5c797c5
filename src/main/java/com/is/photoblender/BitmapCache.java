/*
 * Keeps bitmaps under string keys in one process-wide map reached through getInstance. The TEMP
 * key is special: get answers it from PhotoEditor.edBitmapNew, not from the map.
 */
package com.is.photoblender;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public final class BitmapCache
{
    public static final String ORIGINAL = "original";
    public static final String TEMP = "temp";
    public static final String BLUR = "blur";
    public static final String EDIT = "edit";

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static BitmapCache instance = new BitmapCache();

    private BitmapCache()
    {

    }

    public static BitmapCache getInstance()
    {
        return instance;
    }

    /**
     * Putting an existing id replaces its bitmap, and getting an absent id returns null.
     */
    private Map<String, Bitmap> mCaches = new HashMap<>();

    public void put(@NonNull String id, @NonNull Bitmap bitmap)
    {
        mCaches.put(id, bitmap);
    }

    public void remove(@NonNull String id)
    {
        mCaches.remove(id);
    }

    public Bitmap get(@NonNull String id)
    {
        // The temp entry always reflects the editor's current working bitmap
        if (id.equals(TEMP)) {
            return PhotoEditor.edBitmapNew;
        }
        else {
            return mCaches.get(id);
        }
    }

    /**
     * Stores one bitmap object under three keys and drops BLUR, so no blur from an earlier base is
     * read back.
     */
    public void putAll(Bitmap baseBitmap)
    {
        mCaches.put(ORIGINAL, baseBitmap);
        mCaches.put(EDIT, baseBitmap);
        mCaches.put(TEMP, baseBitmap);
        mCaches.remove(BLUR);
    }

    public void removeAll()
    {
        mCaches.clear();
    }
}
