// Stand-in for GPUImage's GPUImageToneCurveFilter under its obfuscated name bv;
// a(InputStream) = setFromCurveFileInputStream.
package jp.co.cyberagent.android.gpuimage;

import java.io.InputStream;

public class bv extends GPUImageToneCurveFilter {

    public bv() {
    }

    public void a(InputStream input) {
        setFromCurveFileInputStream(input);
    }
}
