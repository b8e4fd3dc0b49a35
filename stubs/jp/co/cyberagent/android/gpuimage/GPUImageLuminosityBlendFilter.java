// Stand-in for GPUImage's GPUImageLuminosityBlendFilter, a two-input filter:
// it keeps the second input given to setBitmap, nothing is rendered.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageLuminosityBlendFilter extends GPUImageTwoInputFilter {

    public GPUImageLuminosityBlendFilter() {
    }
}
