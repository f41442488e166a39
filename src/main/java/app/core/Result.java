package app.core;

import javax.annotation.Nullable;

/**
 * The result if an attempt was successful or not.  On failure, it also contains a message and,
 * if the failure was caused by a throwable, a throwable.
 */
public class Result {

    public final boolean success;
    public final @Nullable String message;
    /**
     * Declared as Throwable, but the constructor accepts only an Exception.
     */
    public final @Nullable Throwable exception;

    /**
     * No check is made that a success result has a null message or exception.
     */
    public Result(boolean success, @Nullable String message, @Nullable Exception exception) {
        this.success = success;
        this.message = message;
        this.exception = exception;
    }

    /**
     * Gets the message associated with this operation. Success operations do not necessarily have a
     * message, the message result may be null for successful operations.
     */
    public @Nullable String getMessage() {
        return message;
    }

    /**
     * Creates a failure result with the provided message and no exception.
     */
    public static Result failure(String message) {
        // Has a null exception, so callers must not assume the cause is set on failure.
        return new Result(false, message, null);
    }

    /**
     * Creates a failure result with the provided message and exception.
     */
    public static Result failureWithException(String message, Exception exception) {
        return new Result(false, message, exception);
    }

    /**
     * The successful result.
     */
    public static final Result SUCCESS = new Result(true, null, null);

}
