// Stand-in for GPUImage's GPUImageFilter (jp.co.cyberagent.android.gpuimage), the base of every filter.
// Plain stand-in: the OpenGL renderer is not rebuilt; a filter only keeps its settings. A bare
// GPUImageFilter is the pass-through filter.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageFilter {

    public GPUImageFilter() {
    }
}
