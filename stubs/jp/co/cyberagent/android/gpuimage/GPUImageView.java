// Stand-in for GPUImage's GPUImageView (jp.co.cyberagent.android.gpuimage). Plain stand-in: the
// OpenGL renderer is not rebuilt. The view shows the bitmap it is given and keeps the filter set on
// it; rendering requests do nothing and capture returns a copy of the shown bitmap.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GPUImageView extends ImageView {

    private Bitmap image;
    private GPUImageFilter filter;

    public GPUImageView(Context context) {
        super(context);
    }

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
        setImageBitmap(bitmap);
    }

    public Bitmap getImage() {
        return image;
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    public GPUImageFilter getFilter() {
        return filter;
    }

    public void requestRender() {
    }

    public Bitmap capture() throws InterruptedException {
        if (image == null) {
            return null;
        }
        return image.copy(Bitmap.Config.ARGB_8888, true);
    }
}
