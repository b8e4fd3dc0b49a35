// Stand-in for GPUImage's GPUImageSharpenFilter under its obfuscated name bm.
package jp.co.cyberagent.android.gpuimage;

public class bm extends GPUImageSharpenFilter {

    public bm(float sharpness) {
        super(sharpness);
    }
}
