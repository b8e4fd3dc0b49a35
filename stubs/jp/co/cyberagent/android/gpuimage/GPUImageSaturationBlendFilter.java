// Stand-in for GPUImage's GPUImageSaturationBlendFilter, a two-input filter:
// it keeps the second input given to setBitmap, nothing is rendered.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSaturationBlendFilter extends GPUImageTwoInputFilter {

    public GPUImageSaturationBlendFilter() {
    }
}
