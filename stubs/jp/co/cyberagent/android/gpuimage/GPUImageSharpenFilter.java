// Stand-in for GPUImage's GPUImageSharpenFilter: keeps its sharpness (0.0 = unchanged).
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSharpenFilter extends GPUImageFilter {

    private float sharpness;

    public GPUImageSharpenFilter(float sharpness) {
        this.sharpness = sharpness;
    }

    /**
     * Only stored; GPUImage also sets its uniform.
     */
    public void setSharpness(float sharpness) {
        this.sharpness = sharpness;
    }

    public float getSharpness() {
        return sharpness;
    }
}
