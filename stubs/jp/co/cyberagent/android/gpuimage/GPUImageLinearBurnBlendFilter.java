// Stand-in for GPUImage's GPUImageLinearBurnBlendFilter, a two-input filter:
// it keeps the second input given to setBitmap, nothing is rendered.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageLinearBurnBlendFilter extends GPUImageTwoInputFilter {

    public GPUImageLinearBurnBlendFilter() {
    }
}
