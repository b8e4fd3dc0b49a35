// Stand-in for GPUImage's Color blend filter (a two-input filter) under its obfuscated name m;
// it keeps the second input given to a(Bitmap), nothing is rendered.
package jp.co.cyberagent.android.gpuimage;

public class m extends GPUImageTwoInputFilter {

    public m() {
    }
}
