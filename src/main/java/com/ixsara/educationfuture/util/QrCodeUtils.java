/*
 * Renders text as a black and white QR code bitmap with the ZXing QRCodeWriter, and offers a
 * one-line wrapper around View.setPadding.
 */
package com.ixsara.educationfuture.util;

import android.graphics.Bitmap;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class QrCodeUtils {
	public static void setPadding(View button, int left, int top, int right, int bottom) {
		button.setPadding(left, top, right, bottom);
	}

	public static Bitmap createQrCode(String text, int qrWidth, int qrHeight) {
		try {
			// Null or empty text returns null without encoding anything.
			if (text == null || "".equals(text) || text.length() < 1) {
				return null;
			}
			// 把输入的文本转为二维码
			Hashtable<EncodeHintType, String> hints = new Hashtable<>();
			// UTF-8 is given as the character set so non-ASCII text is encoded as UTF-8 bytes.
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, qrWidth, qrHeight, hints);
			// Pixels are stored row by row: module (x, y) goes to y * qrWidth + x, so with width
			// 200 the point (3, 2) lands at index 403; set modules become opaque black, the rest
			// opaque white.
			int[] pixels = new int[qrWidth * qrHeight];
			for (int y = 0; y < qrHeight; y++) {
				for (int x = 0; x < qrWidth; x++) {
					if (matrix.get(x, y)) {
						pixels[y * qrWidth + x] = 0xff000000;
					} else {
						pixels[y * qrWidth + x] = 0xffffffff;
					}
				}
			}
			Bitmap bit = Bitmap.createBitmap(qrWidth, qrHeight, Bitmap.Config.ARGB_8888);
			bit.setPixels(pixels, 0, qrWidth, 0, 0, qrWidth, qrHeight);
			return bit;

		} catch (WriterException e) {
			e.printStackTrace();
			return null;
		}

	}
}
