// Stand-in for GPUImage's GPUImageDivideBlendFilter, a two-input filter:
// it keeps the second input given to setBitmap, nothing is rendered.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageDivideBlendFilter extends GPUImageTwoInputFilter {

    public GPUImageDivideBlendFilter() {
    }
}
