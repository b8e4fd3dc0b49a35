// Stand-in for GPUImage's Add blend filter (a two-input filter) under its obfuscated name d;
// it keeps the second input given to a(Bitmap), nothing is rendered.
package jp.co.cyberagent.android.gpuimage;

public class d extends GPUImageTwoInputFilter {

    public d() {
    }
}
