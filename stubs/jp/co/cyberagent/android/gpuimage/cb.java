// Stand-in for GPUImage's GPUImageVignetteFilter under its obfuscated name cb.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.PointF;

public class cb extends GPUImageVignetteFilter {

    public cb(PointF vignetteCenter, float[] vignetteColor, float vignetteStart, float vignetteEnd) {
        super(vignetteCenter, vignetteColor, vignetteStart, vignetteEnd);
    }
}
