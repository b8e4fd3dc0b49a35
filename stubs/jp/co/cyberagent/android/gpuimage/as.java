// Stand-in for GPUImage's Lighten blend filter (a two-input filter) under its obfuscated name as;
// it keeps the second input given to a(Bitmap), nothing is rendered.
package jp.co.cyberagent.android.gpuimage;

public class as extends GPUImageTwoInputFilter {

    public as() {
    }
}
