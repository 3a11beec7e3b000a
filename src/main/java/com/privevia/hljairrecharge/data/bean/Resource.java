/*
 * Wraps a result as a status, an optional payload and a BackMessage, built only through the three
 * static factories. The private constructor means status is always one of SUCCESS, ERROR or
 * FAILURE. The fields are final, so a Resource cannot change after it is made.
 */
package com.privevia.hljairrecharge.data.bean;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class Resource<T> {
    @NonNull
    public final Status status;

    @Nullable
    public final T data;

    @Nullable
    public final BackMessage message;


    private Resource(@NonNull Status status, @Nullable T data, @Nullable BackMessage message) {
        this.status = status;
        this.data = data;
        this.message = message;
    }

    /**
     * Keeps whatever data the caller passes with the error, which may be null.
     */
    public static <T> Resource<T> error(@Nullable T data, @NonNull BackMessage msg) {
        return new Resource<>(Status.ERROR, data, msg);
    }

    /**
     * Always carries null data, so readers of a FAILURE result get only the message.
     */
    public static <T> Resource<T> failure(@NonNull BackMessage msg) {
        return new Resource<>(Status.FAILURE, null, msg);
    }

    public static <T> Resource<T> success(@NonNull T data, @NonNull BackMessage msg) {
        return new Resource<>(Status.SUCCESS, data, msg);
    }

    @Override
    public String toString() {
        return "Resource{" +
                "status=" + status +
                ", data=" + data +
                ", message=" + message +
                '}' + " \n";
    }
}
