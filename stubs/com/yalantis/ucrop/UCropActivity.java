// Stand-in for uCrop's crop screen (com.yalantis.ucrop.UCropActivity). It shows no UI: on creation
// it decodes the source Uri (content resolver), crops its centre to the requested aspect ratio
// (withAspectRatio, else the aspect-ratio option selected by default; with neither the image stays
// whole), writes the result to the output Uri (a file Uri, written by its path) in the requested
// format and quality, and finishes with RESULT_OK and the output Uri, or with UCrop.RESULT_ERROR and
// the Throwable when any step fails.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri input = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri output = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try {
            Bitmap source;
            InputStream in = getContentResolver().openInputStream(input);
            try {
                source = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
            if (source == null) {
                throw new IOException("Cannot decode " + input);
            }

            float ratioX = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0);
            float ratioY = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0);
            float[] optionsX = intent.getFloatArrayExtra(UCrop.Options.EXTRA_ASPECT_RATIO_OPTIONS_X);
            float[] optionsY = intent.getFloatArrayExtra(UCrop.Options.EXTRA_ASPECT_RATIO_OPTIONS_Y);
            int selected = intent.getIntExtra(UCrop.Options.EXTRA_ASPECT_RATIO_SELECTED_BY_DEFAULT, 0);
            if ((ratioX <= 0 || ratioY <= 0) && optionsX != null && selected >= 0 && selected < optionsX.length) {
                ratioX = optionsX[selected];
                ratioY = optionsY[selected];
            }

            int width = source.getWidth();
            int height = source.getHeight();
            Bitmap cropped = source;
            if (ratioX > 0 && ratioY > 0) {
                int cropWidth = width;
                int cropHeight = height;
                if (width * ratioY > height * ratioX) {
                    cropWidth = Math.max(1, Math.round(height * ratioX / ratioY));
                } else {
                    cropHeight = Math.max(1, Math.round(width * ratioY / ratioX));
                }
                cropped = Bitmap.createBitmap(source, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
            }

            String formatName = intent.getStringExtra(UCrop.Options.EXTRA_COMPRESSION_FORMAT_NAME);
            Bitmap.CompressFormat format = formatName != null ? Bitmap.CompressFormat.valueOf(formatName) : Bitmap.CompressFormat.JPEG;
            int quality = intent.getIntExtra(UCrop.Options.EXTRA_COMPRESSION_QUALITY, 90);
            OutputStream out = new FileOutputStream(output.getPath());
            try {
                cropped.compress(format, quality, out);
            } finally {
                out.close();
            }

            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        } catch (Exception e) {
            setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
        }
        finish();
    }
}
