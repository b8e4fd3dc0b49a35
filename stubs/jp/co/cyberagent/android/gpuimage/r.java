// Stand-in for GPUImage's GPUImageContrastFilter under its obfuscated name r.
package jp.co.cyberagent.android.gpuimage;

public class r extends GPUImageContrastFilter {

    public r(float contrast) {
        super(contrast);
    }
}
