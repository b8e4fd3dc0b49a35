// Stand-in for GPUImage's GPUImageExclusionBlendFilter, a two-input filter:
// it keeps the second input given to setBitmap, nothing is rendered.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageExclusionBlendFilter extends GPUImageTwoInputFilter {

    public GPUImageExclusionBlendFilter() {
    }
}
