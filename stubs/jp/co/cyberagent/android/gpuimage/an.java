// Stand-in for GPUImage's Hue blend filter (a two-input filter) under its obfuscated name an;
// it keeps the second input given to a(Bitmap), nothing is rendered.
package jp.co.cyberagent.android.gpuimage;

public class an extends GPUImageTwoInputFilter {

    public an() {
    }
}
