// Stand-in for Play-services' Task: a one-shot result that its TaskCompletionSource completes.
package com.google.android.gms.tasks;

import java.util.concurrent.Executor;

public class Task<TResult> {
    private boolean complete;
    private TResult result;
    private Exception exception;
    private final java.util.List<Runnable> waiting = new java.util.ArrayList<>();

    synchronized void complete(TResult value, Exception error) {
        if (complete) throw new IllegalStateException("Task is already complete");
        complete = true;
        result = value;
        exception = error;
        notifyAll();
        for (Runnable r : waiting) r.run();
        waiting.clear();
    }

    public synchronized boolean isComplete() { return complete; }

    public synchronized boolean isSuccessful() { return complete && exception == null; }

    public synchronized TResult getResult() {
        if (!complete) throw new IllegalStateException("Task is not yet complete");
        // Unlike Play services, which wraps the failure in a RuntimeExecutionException, this stub
        // wraps it in a plain RuntimeException, so catches for the subclass miss it.
        if (exception != null) throw new RuntimeException(exception);
        return result;
    }

    public synchronized Exception getException() { return exception; }

    /** Runs the continuation on the executor once this task succeeds; its task is the result. */
    public <R> Task<R> onSuccessTask(SuccessContinuation<TResult, R> continuation, Executor executor) {
        TaskCompletionSource<R> next = new TaskCompletionSource<>();
        Runnable step = () -> executor.execute(() -> {
            if (!isSuccessful()) {
                next.setException(exception);
                return;
            }
            try {
                Task<R> inner = continuation.then(result);
                inner.whenComplete(() -> {
                    if (inner.isSuccessful()) next.setResult(inner.result); else next.setException(inner.exception);
                });
            } catch (Exception e) {
                next.setException(e);
            }
        });
        whenComplete(step);
        return next.getTask();
    }

    private void whenComplete(Runnable r) {
        synchronized (this) {
            if (!complete) { waiting.add(r); return; }
        }
        r.run();
    }
}
