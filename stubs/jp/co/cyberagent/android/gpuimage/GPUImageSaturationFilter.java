package jp.co.cyberagent.android.gpuimage;

/**
 * Stand-in for GPUImage's saturation filter: 0 is grey, 1 leaves the picture as it is.
 */
public class GPUImageSaturationFilter extends GPUImageColorMatrixFilter {

    public void setSaturation(float saturation) {
        matrix.setSaturation(saturation);
    }
}
