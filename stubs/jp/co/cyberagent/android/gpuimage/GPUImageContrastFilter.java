package jp.co.cyberagent.android.gpuimage;

/**
 * Stand-in for GPUImage's contrast filter: stretches each channel about its middle; 1 leaves the
 * picture as it is.
 */
public class GPUImageContrastFilter extends GPUImageColorMatrixFilter {

    public void setContrast(float contrast) {
        float shift = 127.5f * (1 - contrast);
        matrix.set(new float[]{
                contrast, 0, 0, 0, shift,
                0, contrast, 0, 0, shift,
                0, 0, contrast, 0, shift,
                0, 0, 0, 1, 0});
    }
}
