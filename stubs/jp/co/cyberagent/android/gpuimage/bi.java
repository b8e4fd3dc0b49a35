// Stand-in for GPUImage's Saturation blend filter (a two-input filter) under its obfuscated name bi;
// it keeps the second input given to a(Bitmap), nothing is rendered.
package jp.co.cyberagent.android.gpuimage;

public class bi extends GPUImageTwoInputFilter {

    public bi() {
    }
}
