// Stand-in for GPUImage's GPUImageContrastFilter: keeps its contrast (1.0 = unchanged).
package jp.co.cyberagent.android.gpuimage;

public class GPUImageContrastFilter extends GPUImageFilter {

    private float contrast;

    public GPUImageContrastFilter(float contrast) {
        this.contrast = contrast;
    }

    /**
     * Only stored; GPUImage also sets its uniform.
     */
    public void setContrast(float contrast) {
        this.contrast = contrast;
    }

    public float getContrast() {
        return contrast;
    }
}
