// Stand-in for GPUImage's GPUImageSubtractBlendFilter, a two-input filter:
// it keeps the second input given to setBitmap, nothing is rendered.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSubtractBlendFilter extends GPUImageTwoInputFilter {

    public GPUImageSubtractBlendFilter() {
    }
}
