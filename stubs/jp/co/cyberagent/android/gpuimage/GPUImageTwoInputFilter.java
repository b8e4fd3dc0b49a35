// Stand-in for GPUImage's GPUImageTwoInputFilter, the base of the two-input blend filters: keeps
// the second input bitmap. a(Bitmap) is the obfuscated name of setBitmap that the callers use.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImageTwoInputFilter extends GPUImageFilter {

    private Bitmap bitmap;

    public GPUImageTwoInputFilter() {
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void a(Bitmap bitmap) {
        setBitmap(bitmap);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
