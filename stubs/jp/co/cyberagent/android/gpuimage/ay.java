// Stand-in for GPUImage's Multiply blend filter (a two-input filter) under its obfuscated name ay;
// it keeps the second input given to a(Bitmap), nothing is rendered.
package jp.co.cyberagent.android.gpuimage;

public class ay extends GPUImageTwoInputFilter {

    public ay() {
    }
}
