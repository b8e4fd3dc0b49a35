// Stand-in for GPUImage's Subtract blend filter (a two-input filter) under its obfuscated name bt;
// it keeps the second input given to a(Bitmap), nothing is rendered.
package jp.co.cyberagent.android.gpuimage;

public class bt extends GPUImageTwoInputFilter {

    public bt() {
    }
}
