// Stand-in for the RenderScript support library's Allocation: a copy of a bitmap's pixels
// (ARGB ints) taken when the allocation is made; copyTo writes them into a bitmap. Like the real
// copyTo, which writes the bitmap's memory directly, it also writes an immutable bitmap (Burlington's
// blur hands the same, possibly immutable, bitmap in as input and output): that case goes through
// copyPixelsFromBuffer, the one write an immutable bitmap accepts (the host's bitmaps hold ARGB ints).
package android.support.v8.renderscript;

import android.graphics.Bitmap;

import java.nio.IntBuffer;

public class Allocation {

    final int width;
    final int height;
    final int[] pixels;

    private Allocation(int width, int height) {
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    public static Allocation createFromBitmap(RenderScript rs, Bitmap bitmap) {
        Allocation allocation = new Allocation(bitmap.getWidth(), bitmap.getHeight());
        bitmap.getPixels(allocation.pixels, 0, allocation.width, 0, 0, allocation.width, allocation.height);
        return allocation;
    }

    public void copyTo(Bitmap bitmap) {
        if (bitmap.isMutable()) {
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        } else {
            bitmap.copyPixelsFromBuffer(IntBuffer.wrap(pixels));
        }
    }
}
