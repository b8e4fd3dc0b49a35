// Stand-in for GPUImage's LinearBurn blend filter (a two-input filter) under its obfuscated name at;
// it keeps the second input given to a(Bitmap), nothing is rendered.
package jp.co.cyberagent.android.gpuimage;

public class at extends GPUImageTwoInputFilter {

    public at() {
    }
}
