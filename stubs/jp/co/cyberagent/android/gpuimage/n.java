// Stand-in for GPUImage's ColorBurn blend filter (a two-input filter) under its obfuscated name n;
// it keeps the second input given to a(Bitmap), nothing is rendered.
package jp.co.cyberagent.android.gpuimage;

public class n extends GPUImageTwoInputFilter {

    public n() {
    }
}
