// Stand-in for the RenderScript support library's ScriptIntrinsicBlur: blurs on the CPU with a
// box blur of the set radius (a horizontal then a vertical pass over each ARGB channel, edges
// clamped) from the input allocation into the output allocation.
package android.support.v8.renderscript;

public class ScriptIntrinsicBlur {

    private float radius = 5;
    private Allocation input;

    private ScriptIntrinsicBlur() {
    }

    public static ScriptIntrinsicBlur create(RenderScript rs, Element e) {
        return new ScriptIntrinsicBlur();
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setInput(Allocation input) {
        this.input = input;
    }

    public void forEach(Allocation output) {
        int w = input.width;
        int h = input.height;
        int r = Math.round(radius);
        int[] temp = new int[w * h];
        blurPass(input.pixels, temp, w, h, r, 1, w);
        blurPass(temp, output.pixels, h, w, r, w, 1);
    }

    // Blurs every line of the image along one direction: `length` pixels per line, `step` between
    // neighbours on a line, `lineStep` between the starts of neighbouring lines.
    private static void blurPass(int[] src, int[] dst, int length, int lines, int r, int step, int lineStep) {
        int size = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            int a = 0, red = 0, green = 0, blue = 0;
            for (int i = -r; i <= r; i++) {
                int p = src[start + clamp(i, length) * step];
                a += p >>> 24;
                red += (p >> 16) & 0xff;
                green += (p >> 8) & 0xff;
                blue += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                dst[start + i * step] = ((a / size) << 24) | ((red / size) << 16) | ((green / size) << 8) | (blue / size);
                int out = src[start + clamp(i - r, length) * step];
                int in = src[start + clamp(i + r + 1, length) * step];
                a += (in >>> 24) - (out >>> 24);
                red += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                green += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                blue += (in & 0xff) - (out & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }
}
