// Stand-in for GPUImage's GPUImageDarkenBlendFilter, a two-input filter:
// it keeps the second input given to setBitmap, nothing is rendered.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageDarkenBlendFilter extends GPUImageTwoInputFilter {

    public GPUImageDarkenBlendFilter() {
    }
}
