/*
 * Turns text into an Android Bitmap of a barcode or a QR code for the camera tests. Both factories
 * pass a format and a pixel size to draw. draw has zxing encode a BitMatrix, copies each cell into
 * an int array as black or white, and loads that array into an ARGB_8888 bitmap.
 */
package com.ap.mycollege;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

/** Pictures of codes for the camera of the HM works tests, drawn with zxing's encoder. */
final class Codes {

    private Codes() {
    }

    /** A CODE 128 barcode, as on a device's serial label. */
    static Bitmap barcode(String text) {
        return draw(text, BarcodeFormat.CODE_128, 600, 200);
    }

    /** A QR code. */
    static Bitmap qr(String text) {
        return draw(text, BarcodeFormat.QR_CODE, 400, 400);
    }

    private static Bitmap draw(String text, BarcodeFormat format, int width, int height) {
        try {
            BitMatrix matrix = new MultiFormatWriter().encode(text, format, width, height);
            // The array is row-major: cell (x, y) goes to index y * width + x. For a 600-wide
            // barcode, cell (5, 2) lands at 1205. This matches the stride of matrix.getWidth()
            // given to setPixels below, and the size is taken from the matrix rather than from the
            // requested width and height.
            int[] pixels = new int[matrix.getWidth() * matrix.getHeight()];
            for (int y = 0; y < matrix.getHeight(); y++) {
                for (int x = 0; x < matrix.getWidth(); x++) {
                    pixels[y * matrix.getWidth() + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, matrix.getWidth(), 0, 0, matrix.getWidth(), matrix.getHeight());
            return bitmap;
        } catch (WriterException e) {
            // The checked WriterException becomes an AssertionError, so a text the format cannot
            // encode fails the calling test at once and callers need no catch.
            throw new AssertionError(e);
        }
    }
}
