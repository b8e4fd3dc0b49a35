// Stand-in for GPUImage's GPUImageToneCurveFilter: parses a Photoshop curve (.acv) file into its
// control points (composite, red, green, blue); nothing is rendered.
// .acv: big-endian int16 version, int16 curve count, then per curve an int16 point count and that
// many (int16 output, int16 input) pairs in 0..255. Points are kept as PointF(input, output).
package jp.co.cyberagent.android.gpuimage;

import android.graphics.PointF;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class GPUImageToneCurveFilter extends GPUImageFilter {

    private PointF[] rgbCompositeControlPoints;
    private PointF[] redControlPoints;
    private PointF[] greenControlPoints;
    private PointF[] blueControlPoints;

    public GPUImageToneCurveFilter() {
    }

    public void setFromCurveFileInputStream(InputStream input) {
        try {
            DataInputStream in = new DataInputStream(input);
            in.readShort(); // version
            int count = in.readShort();
            PointF[][] curves = new PointF[count][];
            for (int i = 0; i < count; i++) {
                int points = in.readShort();
                curves[i] = new PointF[points];
                for (int j = 0; j < points; j++) {
                    int output = in.readShort();
                    int inputValue = in.readShort();
                    curves[i][j] = new PointF(inputValue, output);
                }
            }
            rgbCompositeControlPoints = count > 0 ? curves[0] : null;
            redControlPoints = count > 1 ? curves[1] : null;
            greenControlPoints = count > 2 ? curves[2] : null;
            blueControlPoints = count > 3 ? curves[3] : null;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public PointF[] getRgbCompositeControlPoints() {
        return rgbCompositeControlPoints;
    }

    public PointF[] getRedControlPoints() {
        return redControlPoints;
    }

    public PointF[] getGreenControlPoints() {
        return greenControlPoints;
    }

    public PointF[] getBlueControlPoints() {
        return blueControlPoints;
    }
}
