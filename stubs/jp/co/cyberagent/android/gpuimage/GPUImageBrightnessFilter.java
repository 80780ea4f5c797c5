package jp.co.cyberagent.android.gpuimage;

/**
 * Stand-in for GPUImage's brightness filter: adds brightness (-1 to 1) of the full scale to each
 * channel; 0 leaves the picture as it is.
 */
public class GPUImageBrightnessFilter extends GPUImageColorMatrixFilter {

    public void setBrightness(float brightness) {
        float shift = 255 * brightness;
        matrix.set(new float[]{
                1, 0, 0, 0, shift,
                0, 1, 0, 0, shift,
                0, 0, 1, 0, shift,
                0, 0, 0, 1, 0});
    }
}
