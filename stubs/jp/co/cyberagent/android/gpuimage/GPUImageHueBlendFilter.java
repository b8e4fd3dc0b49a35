// Stand-in for GPUImage's GPUImageHueBlendFilter, a two-input filter:
// it keeps the second input given to setBitmap, nothing is rendered.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageHueBlendFilter extends GPUImageTwoInputFilter {

    public GPUImageHueBlendFilter() {
    }
}
