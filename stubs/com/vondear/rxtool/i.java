// Stand-in for RxTool's image tool (com.vondear.rxtool, not served): dp to px, compressing and
// scaling bitmaps. The short names are the ones the code calls.
package com.vondear.rxtool;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

public class i {

    /** dp to px, rounded. */
    public static int b(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /** dp to px, rounded. */
    public static int a(float dp) {
        return b(dp);
    }

    /** Lowers the JPEG quality until the encoded picture is at most maxByteSize bytes. */
    public static Bitmap a(Bitmap src, long maxByteSize) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        src.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > maxByteSize && quality > 0) {
            out.reset();
            quality -= 5;
            src.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        byte[] bytes = out.toByteArray();
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** Scales the bitmap to the given size. */
    public static Bitmap a(Bitmap src, int newWidth, int newHeight) {
        return Bitmap.createScaledBitmap(src, newWidth, newHeight, true);
    }
}
