// Stand-in for GPUImage's SoftLight blend filter (a two-input filter) under its obfuscated name bq;
// it keeps the second input given to a(Bitmap), nothing is rendered.
package jp.co.cyberagent.android.gpuimage;

public class bq extends GPUImageTwoInputFilter {

    public bq() {
    }
}
