/*
 * Carries only the file; CameraX's version also takes size, duration and location settings.
 */
package androidx.camera.video;

import java.io.File;

/**
 * Stand-in for CameraX's (not served) FileOutputOptions: the file a recording is written to.
 */
public final class FileOutputOptions {
    private final File file;

    private FileOutputOptions(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    public static final class Builder {
        private final File file;

        public Builder(File file) {
            if (file == null) {
                throw new NullPointerException("File can't be null.");
            }
            this.file = file;
        }

        public FileOutputOptions build() {
            return new FileOutputOptions(file);
        }
    }
}
