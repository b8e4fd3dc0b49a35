// Stand-in for the RenderScript support library's RenderScript context
// (android.support.v8.renderscript). There is no RenderScript runtime here: the scripts run on
// the CPU in plain Java.
package android.support.v8.renderscript;

import android.content.Context;

public class RenderScript {

    private RenderScript() {
    }

    public static RenderScript create(Context context) {
        return new RenderScript();
    }

    /** Nothing is held on the CPU, so there is nothing to release. */
    public void destroy() {
    }
}
