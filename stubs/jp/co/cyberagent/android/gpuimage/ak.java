// Stand-in for GPUImage's HardLight blend filter (a two-input filter) under its obfuscated name ak;
// it keeps the second input given to a(Bitmap), nothing is rendered.
package jp.co.cyberagent.android.gpuimage;

public class ak extends GPUImageTwoInputFilter {

    public ak() {
    }
}
