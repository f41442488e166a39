package androidx.camera.video;

/**
 * Stand-in for CameraX's (not served) VideoRecordEvent: what a recording reports to its listener.
 */
public abstract class VideoRecordEvent {

    VideoRecordEvent() {
    }

    public static final class Start extends VideoRecordEvent {
        Start() {
        }
    }

    public static final class Pause extends VideoRecordEvent {
        Pause() {
        }
    }

    public static final class Resume extends VideoRecordEvent {
        Resume() {
        }
    }

    /**
     * The recording has ended; getError() is ERROR_NONE when its file was written.
     */
    public static final class Finalize extends VideoRecordEvent {
        public static final int ERROR_NONE = 0;
        public static final int ERROR_UNKNOWN = 1;

        private final int error;
        private final Throwable cause;

        Finalize(int error, Throwable cause) {
            this.error = error;
            this.cause = cause;
        }

        public int getError() {
            return error;
        }

        @Override
        public String toString() {
            return "Finalize{error=" + error + (cause != null ? ", cause=" + cause : "") + "}";
        }
    }
}
