// Stand-in for GPUImage's Screen blend filter (a two-input filter) under its obfuscated name bk;
// it keeps the second input given to a(Bitmap), nothing is rendered.
package jp.co.cyberagent.android.gpuimage;

public class bk extends GPUImageTwoInputFilter {

    public bk() {
    }
}
