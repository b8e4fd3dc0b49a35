// Stand-in for GPUImage's Divide blend filter (a two-input filter) under its obfuscated name y;
// it keeps the second input given to a(Bitmap), nothing is rendered.
package jp.co.cyberagent.android.gpuimage;

public class y extends GPUImageTwoInputFilter {

    public y() {
    }
}
