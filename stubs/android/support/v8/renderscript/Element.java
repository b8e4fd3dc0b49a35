// Stand-in for the RenderScript support library's Element: only U8_4 (4 bytes per pixel, the
// ARGB_8888 layout the allocations here always use) is needed.
package android.support.v8.renderscript;

public class Element {

    private Element() {
    }

    public static Element U8_4(RenderScript rs) {
        return new Element();
    }
}
