// Stand-in for GPUImage's Luminosity blend filter (a two-input filter) under its obfuscated name av;
// it keeps the second input given to a(Bitmap), nothing is rendered.
package jp.co.cyberagent.android.gpuimage;

public class av extends GPUImageTwoInputFilter {

    public av() {
    }
}
