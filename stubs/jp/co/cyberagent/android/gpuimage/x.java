// Stand-in for GPUImage's Dissolve blend filter (a two-input filter) under its obfuscated name x;
// it keeps the second input given to a(Bitmap), nothing is rendered.
package jp.co.cyberagent.android.gpuimage;

public class x extends GPUImageTwoInputFilter {

    public x() {
    }
}
