// Stand-in for GPUImage's GPUImageColorBlendFilter, a two-input filter:
// it keeps the second input given to setBitmap, nothing is rendered.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageColorBlendFilter extends GPUImageTwoInputFilter {

    public GPUImageColorBlendFilter() {
    }
}
