package androidx.camera.core;

import android.graphics.ImageFormat;
import android.media.Image;

import java.nio.ByteBuffer;

/**
 * Part of the CameraX stand-in: one JPEG frame of {@link TestCamera}, upright (rotation 0), as an
 * ImageProxy around an android.media.Image with a single plane.
 */
final class FrameProxy implements ImageProxy {
    private final JpegImage image;
    private final Runnable onClose;
    private boolean closed;

    FrameProxy(byte[] jpeg, int width, int height, Runnable onClose) {
        this.image = new JpegImage(jpeg, width, height);
        this.onClose = onClose;
    }

    @Override
    public Image getImage() {
        return image;
    }

    @Override
    public ImageInfo getImageInfo() {
        // Always 0 here; CameraX reports the sensor's rotation relative to the target rotation.
        return () -> 0;
    }

    @Override
    public synchronized void close() {
        if (!closed) {
            closed = true;
            onClose.run();
        }
    }

    private static final class JpegImage extends Image {
        private final byte[] jpeg;
        private final int width;
        private final int height;
        private final long timestamp = System.nanoTime();

        JpegImage(byte[] jpeg, int width, int height) {
            this.jpeg = jpeg;
            this.width = width;
            this.height = height;
        }

        @Override
        public int getFormat() {
            // The frame is JPEG with one plane; CameraX's ImageAnalysis gives YUV_420_888 frames
            // with three planes by default.
            return ImageFormat.JPEG;
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public long getTimestamp() {
            return timestamp;
        }

        @Override
        public int getTransform() {
            return 0;
        }

        @Override
        public int getScalingMode() {
            return 0;
        }

        @Override
        public Plane[] getPlanes() {
            return new Plane[]{new Plane() {
                private final ByteBuffer buffer = ByteBuffer.wrap(jpeg);

                @Override
                public int getRowStride() {
                    return 0;
                }

                @Override
                public int getPixelStride() {
                    return 0;
                }

                @Override
                public ByteBuffer getBuffer() {
                    return buffer;
                }
            }};
        }

        @Override
        public void close() {
        }
    }
}
