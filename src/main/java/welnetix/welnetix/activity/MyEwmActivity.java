/*
 * Shows a name and draws a QR code of a user id into an image. ZXing encodes the id into a 400 by
 * 400 bit matrix, and each cell becomes a black or white pixel of an ARGB bitmap. An encoding
 * failure only prints its stack trace and leaves the image unset.
 */
package welnetix.welnetix.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import welnetix.welnetix.R;

/**
 * 二维码: shows the "name" extra and a QR code of the "userid" extra.
 */
public class MyEwmActivity extends BaseActivity {

    private static final int SIZE = 400;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myewm);
        ((TextView) findViewById(R.id.myewm_name)).setText(getIntent().getStringExtra("name"));
        try {
            BitMatrix matrix = new QRCodeWriter().encode(getIntent().getStringExtra("userid"), BarcodeFormat.QR_CODE, SIZE, SIZE);
            // Filled row by row: the pixel at x, y sits at y * SIZE + x, so x=3, y=2 lands at
            // index 803.
            int[] pixels = new int[SIZE * SIZE];
            for (int y = 0; y < SIZE; y++) {
                for (int x = 0; x < SIZE; x++) {
                    pixels[y * SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(pixels, SIZE, SIZE, Bitmap.Config.ARGB_8888);
            ((ImageView) findViewById(R.id.myewm_iv)).setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }
}
