// Stand-in for GPUImage's GPUImageSaturationFilter: keeps its saturation (1.0 = unchanged).
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSaturationFilter extends GPUImageFilter {

    private float saturation;

    public GPUImageSaturationFilter(float saturation) {
        this.saturation = saturation;
    }

    /**
     * Only stored; GPUImage also sets its uniform.
     */
    public void setSaturation(float saturation) {
        this.saturation = saturation;
    }

    public float getSaturation() {
        return saturation;
    }
}
