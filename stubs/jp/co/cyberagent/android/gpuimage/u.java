// Stand-in for GPUImage's Difference blend filter (a two-input filter) under its obfuscated name u;
// it keeps the second input given to a(Bitmap), nothing is rendered.
package jp.co.cyberagent.android.gpuimage;

public class u extends GPUImageTwoInputFilter {

    public u() {
    }
}
