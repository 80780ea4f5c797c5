package com.commit451.nativestackblur;

import android.graphics.Bitmap;

/**
 * Stand-in for the NativeStackBlur library, whose native code is not served here: the same call,
 * done in Java. A box blur of the given radius, run twice each way, which comes close to the
 * stack blur's triangle weights. The source bitmap is left as it is.
 */
public class NativeStackBlur {

    public static Bitmap process(Bitmap source, int radius) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        int[] turned = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int pass = 0; pass < 2; pass++) {
            blurRows(pixels, turned, width, height, radius);
            blurRows(turned, pixels, height, width, radius);
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * Blurs each row of in (width x height) and writes it turned, as a column of out.
     */
    private static void blurRows(int[] in, int[] out, int width, int height, int radius) {
        int window = 2 * radius + 1;
        for (int y = 0; y < height; y++) {
            int row = y * width;
            int[] sum = new int[4];
            for (int i = -radius; i <= radius; i++) {
                add(sum, in[row + Math.min(Math.max(i, 0), width - 1)], 1);
            }
            for (int x = 0; x < width; x++) {
                out[x * height + y] = (sum[0] / window) << 24 | (sum[1] / window) << 16 | (sum[2] / window) << 8 | sum[3] / window;
                add(sum, in[row + Math.min(x + radius + 1, width - 1)], 1);
                add(sum, in[row + Math.max(x - radius, 0)], -1);
            }
        }
    }

    private static void add(int[] sum, int pixel, int sign) {
        for (int channel = 0; channel < 4; channel++) {
            sum[channel] += sign * (pixel >>> (24 - 8 * channel) & 0xff);
        }
    }
}
