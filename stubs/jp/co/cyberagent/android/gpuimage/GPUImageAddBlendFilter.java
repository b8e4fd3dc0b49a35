// Stand-in for GPUImage's GPUImageAddBlendFilter, a two-input filter:
// it keeps the second input given to setBitmap, nothing is rendered.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageAddBlendFilter extends GPUImageTwoInputFilter {

    public GPUImageAddBlendFilter() {
    }
}
