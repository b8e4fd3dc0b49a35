// Stand-in for GPUImage's Darken blend filter (a two-input filter) under its obfuscated name t;
// it keeps the second input given to a(Bitmap), nothing is rendered.
package jp.co.cyberagent.android.gpuimage;

public class t extends GPUImageTwoInputFilter {

    public t() {
    }
}
