// Stand-in for GPUImage's GPUImageFilterGroup under its obfuscated name ae; a(filter) = addFilter.
package jp.co.cyberagent.android.gpuimage;

public class ae extends GPUImageFilterGroup {

    public ae() {
    }

    public void a(GPUImageFilter filter) {
        addFilter(filter);
    }
}
