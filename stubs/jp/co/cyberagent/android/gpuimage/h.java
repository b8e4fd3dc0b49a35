// Stand-in for GPUImage's GPUImageBrightnessFilter under its obfuscated name h.
package jp.co.cyberagent.android.gpuimage;

public class h extends GPUImageBrightnessFilter {

    public h(float brightness) {
        super(brightness);
    }
}
