// Stand-in for GPUImage's GPUImageColorDodgeBlendFilter, a two-input filter:
// it keeps the second input given to setBitmap, nothing is rendered.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageColorDodgeBlendFilter extends GPUImageTwoInputFilter {

    public GPUImageColorDodgeBlendFilter() {
    }
}
