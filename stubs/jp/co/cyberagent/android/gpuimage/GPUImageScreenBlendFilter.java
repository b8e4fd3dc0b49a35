// Stand-in for GPUImage's GPUImageScreenBlendFilter, a two-input filter:
// it keeps the second input given to setBitmap, nothing is rendered.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageScreenBlendFilter extends GPUImageTwoInputFilter {

    public GPUImageScreenBlendFilter() {
    }
}
