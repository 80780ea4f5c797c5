package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * Stand-in for GPUImage's colour matrix filter: draws the picture through a colour matrix, which
 * starts as the identity.
 */
public class GPUImageColorMatrixFilter extends GPUImageFilter {

    protected final ColorMatrix matrix = new ColorMatrix();

    @Override
    public Bitmap apply(Bitmap source) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        return result;
    }
}
