// Stand-in for GPUImage's Overlay blend filter (a two-input filter) under its obfuscated name bc;
// it keeps the second input given to a(Bitmap), nothing is rendered.
package jp.co.cyberagent.android.gpuimage;

public class bc extends GPUImageTwoInputFilter {

    public bc() {
    }
}
