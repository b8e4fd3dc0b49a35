// Stand-in for GPUImage's GPUImageLightenBlendFilter, a two-input filter:
// it keeps the second input given to setBitmap, nothing is rendered.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageLightenBlendFilter extends GPUImageTwoInputFilter {

    public GPUImageLightenBlendFilter() {
    }
}
