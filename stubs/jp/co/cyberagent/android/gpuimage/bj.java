// Stand-in for GPUImage's GPUImageSaturationFilter under its obfuscated name bj.
package jp.co.cyberagent.android.gpuimage;

public class bj extends GPUImageSaturationFilter {

    public bj(float saturation) {
        super(saturation);
    }
}
