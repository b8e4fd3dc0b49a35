// Stand-in for GPUImage's GPUImageBrightnessFilter: keeps its brightness (0.0 = unchanged).
package jp.co.cyberagent.android.gpuimage;

public class GPUImageBrightnessFilter extends GPUImageFilter {

    private float brightness;

    public GPUImageBrightnessFilter(float brightness) {
        this.brightness = brightness;
    }

    /**
     * Only stored; GPUImage also sets its uniform.
     */
    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }

    public float getBrightness() {
        return brightness;
    }
}
