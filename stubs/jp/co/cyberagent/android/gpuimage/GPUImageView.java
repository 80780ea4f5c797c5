package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for GPUImage's view, whose OpenGL renderer does not run here: it shows its image with
 * the current filter applied on the CPU.
 */
public class GPUImageView extends ImageView {

    private Bitmap image;
    private Bitmap rendered;
    private GPUImageFilter filter = new GPUImageFilter();
    /**
     * Width over height that the view keeps; 0 leaves its size to the layout.
     */
    private float ratio;

    public GPUImageView(Context context) {
        super(context);
    }

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    public void setImage(Bitmap image) {
        this.image = image;
        requestRender();
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
        requestRender();
    }

    public void requestRender() {
        if (image != null) {
            rendered = filter.apply(image);
            setImageBitmap(rendered);
        }
    }

    /**
     * The image as shown, with the filter applied.
     */
    public Bitmap capture() throws InterruptedException {
        return rendered;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (ratio > 0) {
            setMeasuredDimension(getMeasuredWidth(), Math.round(getMeasuredWidth() / ratio));
        }
    }
}
