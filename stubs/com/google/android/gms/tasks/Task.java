// Stand-in for Google Play services' Task (the Play services app isn't here): a task that has
// already succeeded when it is handed out.
package com.google.android.gms.tasks;

public final class Task<T> {
    private final T result;

    private Task(T result) {
        this.result = result;
    }

    public static <T> Task<T> forResult(T result) {
        return new Task<>(result);
    }

    public boolean isSuccessful() {
        return true;
    }

    public T getResult() {
        return result;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        // Called at once on this thread, unlike Play services, which calls it on the main thread.
        listener.onComplete(this);
        return this;
    }
}
