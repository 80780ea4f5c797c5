package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

/**
 * Stand-in for GPUImage's filter, applied on the CPU: this base filter leaves the picture as it
 * is.
 */
public class GPUImageFilter {

    /**
     * A new bitmap: the source with this filter applied.
     */
    public Bitmap apply(Bitmap source) {
        return source.copy(Bitmap.Config.ARGB_8888, true);
    }
}
