/*
 * Decodes a barcode or QR code from an Android bitmap with ZXing, trying ten formats: eight
 * one-dimensional codes, QR Code and Data Matrix. The single static method passes the bitmap
 * through i.a and recycles the input. It then builds a hint table naming the formats, binarizes
 * the image with HybridBinarizer over BitmapLuminanceSource, and runs MultiFormatReader. A null
 * result means no bitmap was given, no code was found, or decoding failed.
 */
package jiguang.chat.utils.barcode;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.vondear.rxtool.i;

import jiguang.chat.utils.barcode.BitmapLuminanceSource;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 条码/二维码解码工具
 */
public class BarcodeDecoder {

    public static Result decode(Bitmap bmp) {
        if (bmp != null) {
            Bitmap scaledBitmap = i.a(bmp, bmp.getWidth() / 2, bmp.getHeight() / 2);
            // The caller's bitmap is recycled here, so it must not be drawn or read after this
            // call; only scaledBitmap is used from now on.
            bmp.recycle();
            MultiFormatReader multiFormatReader = new MultiFormatReader();
            Hashtable<DecodeHintType, Object> hashtable = new Hashtable<>(2);
            Vector<BarcodeFormat> mDecodeFormats = null;
            // With mDecodeFormats just set to null this branch is always taken. The list therefore
            // always ends up as UPC-A, UPC-E, EAN-13, EAN-8, Code 39, Code 93, Code 128, ITF, QR
            // Code and Data Matrix.
            if (null == mDecodeFormats || mDecodeFormats.isEmpty()) {
                mDecodeFormats = new Vector<>();
                Vector decodeFormats1 = new Vector(5);
                decodeFormats1.add(BarcodeFormat.UPC_A);
                decodeFormats1.add(BarcodeFormat.UPC_E);
                decodeFormats1.add(BarcodeFormat.EAN_13);
                decodeFormats1.add(BarcodeFormat.EAN_8);
                Vector ONE_D_FORMATS = new Vector(decodeFormats1.size() + 4);
                ONE_D_FORMATS.addAll(decodeFormats1);
                ONE_D_FORMATS.add(BarcodeFormat.CODE_39);
                ONE_D_FORMATS.add(BarcodeFormat.CODE_93);
                ONE_D_FORMATS.add(BarcodeFormat.CODE_128);
                ONE_D_FORMATS.add(BarcodeFormat.ITF);
                Vector QR_CODE_FORMATS = new Vector(1);
                QR_CODE_FORMATS.add(BarcodeFormat.QR_CODE);
                Vector DATA_MATRIX_FORMATS = new Vector(1);
                DATA_MATRIX_FORMATS.add(BarcodeFormat.DATA_MATRIX);
                mDecodeFormats.addAll(ONE_D_FORMATS);
                mDecodeFormats.addAll(QR_CODE_FORMATS);
                mDecodeFormats.addAll(DATA_MATRIX_FORMATS);
            }

            hashtable.put(DecodeHintType.POSSIBLE_FORMATS, mDecodeFormats);
            multiFormatReader.setHints(hashtable);
            Result result = null;

            try {
                BinaryBitmap binaryBitmap = new BinaryBitmap(
                        new HybridBinarizer(new BitmapLuminanceSource(scaledBitmap)));
                // decodeWithState reuses the hints set above instead of resetting them; any
                // exception, including ZXing's not-found case, is caught and leaves result null.
                result = multiFormatReader.decodeWithState(binaryBitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }
        return null;
    }
}
