// Stand-in for GPUImage's ColorDodge blend filter (a two-input filter) under its obfuscated name o;
// it keeps the second input given to a(Bitmap), nothing is rendered.
package jp.co.cyberagent.android.gpuimage;

public class o extends GPUImageTwoInputFilter {

    public o() {
    }
}
