// Stand-in for GPUImage's GPUImageDissolveBlendFilter, a two-input filter:
// it keeps the second input given to setBitmap, nothing is rendered.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageDissolveBlendFilter extends GPUImageTwoInputFilter {

    public GPUImageDissolveBlendFilter() {
    }
}
