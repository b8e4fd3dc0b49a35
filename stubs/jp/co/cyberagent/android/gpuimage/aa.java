// Stand-in for GPUImage's Exclusion blend filter (a two-input filter) under its obfuscated name aa;
// it keeps the second input given to a(Bitmap), nothing is rendered.
package jp.co.cyberagent.android.gpuimage;

public class aa extends GPUImageTwoInputFilter {

    public aa() {
    }
}
