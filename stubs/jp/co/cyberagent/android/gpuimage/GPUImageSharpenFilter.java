/*
 * Sharpens on the CPU: each colour channel becomes (1 + 4 × sharpness) × pixel minus sharpness ×
 * each of its four neighbours, with edge pixels repeated, values clamped to 0–255 and alpha kept.
 */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

/**
 * Stand-in for GPUImage's sharpen filter: a 3x3 kernel that takes sharpness times the four
 * neighbours away from the pixel; 0 leaves the picture as it is, below 0 softens it.
 */
public class GPUImageSharpenFilter extends GPUImageFilter {

    private float sharpness;

    public void setSharpness(float sharpness) {
        this.sharpness = sharpness;
    }

    @Override
    public Bitmap apply(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] in = new int[width * height];
        int[] out = new int[width * height];
        source.getPixels(in, 0, width, 0, 0, width, height);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int centre = in[y * width + x];
                int[] neighbours = {
                        in[y * width + Math.max(x - 1, 0)], in[y * width + Math.min(x + 1, width - 1)],
                        in[Math.max(y - 1, 0) * width + x], in[Math.min(y + 1, height - 1) * width + x]};
                int pixel = centre & 0xff000000;
                for (int shift = 0; shift < 24; shift += 8) {
                    float value = (1 + 4 * sharpness) * (centre >> shift & 0xff);
                    for (int neighbour : neighbours) {
                        value -= sharpness * (neighbour >> shift & 0xff);
                    }
                    pixel |= Math.min(255, Math.max(0, Math.round(value))) << shift;
                }
                out[y * width + x] = pixel;
            }
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(out, 0, width, 0, 0, width, height);
        return result;
    }
}
