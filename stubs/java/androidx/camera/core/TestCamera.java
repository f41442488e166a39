package androidx.camera.core;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Part of the CameraX stand-in (androidx.camera:* is not served): the phone's camera itself. A
 * test sets {@link #frame}, the picture in front of the lens; PreviewView shows it, ImageAnalysis
 * hands it on as a JPEG frame, and a recording writes a small video file. The field is static, so
 * a test that sets it clears it again.
 */
public final class TestCamera {
    /**
     * What the lens sees. While it is null the camera hands on no frame.
     */
    public static volatile Bitmap frame;

    /**
     * The time between two frames that an analyzer receives.
     */
    static final long FRAME_INTERVAL_MS = 100;

    private TestCamera() {
    }

    /**
     * A frame compressed as the camera's JPEG.
     */
    static byte[] jpeg(Bitmap current) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        current.compress(Bitmap.CompressFormat.JPEG, 95, out);
        return out.toByteArray();
    }

    /**
     * Writes a small MP4 file: a file-type box and a movie header that holds the duration. The
     * folder must exist.
     */
    public static void writeVideo(File file, long durationMs) throws IOException {
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            // ftyp: brand isom, minor version 0x200, compatible isom and mp41
            out.writeInt(24);
            out.writeBytes("ftyp");
            out.writeBytes("isom");
            out.writeInt(0x200);
            out.writeBytes("isom");
            out.writeBytes("mp41");
            // moov holding a version-0 mvhd of 108 bytes
            out.writeInt(8 + 108);
            out.writeBytes("moov");
            out.writeInt(108);
            out.writeBytes("mvhd");
            out.writeInt(0);            // version and flags
            out.writeInt(0);            // creation time
            out.writeInt(0);            // modification time
            out.writeInt(1000);         // time scale: milliseconds
            out.writeInt((int) Math.max(0, durationMs));
            out.writeInt(0x00010000);   // rate 1.0
            out.writeShort(0x0100);     // volume 1.0
            out.write(new byte[10]);    // reserved
            int[] matrix = {0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000};
            for (int value : matrix) {
                out.writeInt(value);
            }
            out.write(new byte[24]);    // pre-defined
            out.writeInt(1);            // next track id
        }
    }
}
