/*
 * A FilterType picks one of four GPUImage adjustment filters. A FilterAdjuster wrapped round that
 * same filter sets its strength from a 0..100 percentage by straight-line interpolation, so one
 * filter object is made once and then adjusted as often as needed.
 */
package com.is.photoblender;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;

/**
 * Makes CBSSActivity's adjustment filters and maps its seek bars onto them.
 */
public class GPUImageFilterTools {

    public enum FilterType {
        CONTRAST, BRIGHTNESS, SATURATION, SHARPEN
    }

    public static GPUImageFilter createFilterForType(Context context, FilterType type) {
        switch (type) {
            case CONTRAST:
                return new GPUImageContrastFilter();
            case BRIGHTNESS:
                return new GPUImageBrightnessFilter();
            case SATURATION:
                return new GPUImageSaturationFilter();
            default:
                // SHARPEN is served by the default branch.
                return new GPUImageSharpenFilter();
        }
    }

    /**
     * Turns a seek bar's 0..100 into the filter's value; 50 leaves the picture unchanged.
     */
    public static class FilterAdjuster {

        private final GPUImageFilter filter;

        public FilterAdjuster(GPUImageFilter filter) {
            this.filter = filter;
        }

        public void adjust(int percentage) {
            // The setter is chosen by the filter's runtime class, and a filter of any other class
            // is left as it is.
            if (filter instanceof GPUImageContrastFilter) {
                ((GPUImageContrastFilter) filter).setContrast(range(percentage, 0f, 2f));
            } else if (filter instanceof GPUImageBrightnessFilter) {
                ((GPUImageBrightnessFilter) filter).setBrightness(range(percentage, -1f, 1f));
            } else if (filter instanceof GPUImageSaturationFilter) {
                ((GPUImageSaturationFilter) filter).setSaturation(range(percentage, 0f, 2f));
            } else if (filter instanceof GPUImageSharpenFilter) {
                ((GPUImageSharpenFilter) filter).setSharpness(range(percentage, -1f, 1f));
            }
        }

        private static float range(int percentage, float start, float end) {
            // A straight-line map where 0 gives start and 100 gives end: contrast at 75 is 0 + 2 *
            // 75 / 100 = 1.5, and brightness at 25 is -1 + 2 * 0.25 = -0.5. Nothing clamps the
            // input, so 120 gives contrast 2.4.
            return start + (end - start) * percentage / 100f;
        }
    }
}
