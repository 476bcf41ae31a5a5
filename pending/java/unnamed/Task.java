/*
 * Implements a one-shot asynchronous result holder: a task completes once, with a value, an error
 * or cancellation, through the trySet methods, and its state fields are read and written under the
 * shared lock object. Continuations registered with continueWithOn before completion are queued in
 * a list. The completing trySet call runs that list while still holding the lock, and each queued
 * entry hands the user continuation to an executor. A continuation added after completion is
 * scheduled at once, and the static factories wrap a value, an error or a Callable in a task
 * completed through a TaskCompletionSource.
 */
package unnamed;

import bolts.ExecutorException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * Represents an asynchronous operation.
 */
public class Task<TResult> {

    public static final ExecutorService backgroundExecutor = ExecutorProvider.background();

    public static final Executor defaultExecutor = ExecutorProvider.defaultExecutor();
    public static final Executor uiExecutor = MainThreadExecutors.mainThread();

    /**
     * Shared pre-completed tasks reused by forResult; new Task<>(null) cannot match the boolean
     * constructor, so it completes with a null result.
     */
    public static Task<?> nullResult = new Task<>(null);
    public static Task<Boolean> trueResult = new Task<>(Boolean.TRUE);
    public static Task<Boolean> falseResult = new Task<>(Boolean.FALSE);
    /**
     * The literal true matches the boolean constructor without boxing, so overload resolution
     * picks it over the generic one and this task is cancelled rather than holding a result of
     * true.
     */
    public static Task<?> cancelledResult = new Task<>(true);

    /**
     * Monitor guarding the mutable fields below; trySet methods call notifyAll on it when the task
     * completes.
     */
    public final Object lock = new Object();

    public boolean completed;
    public boolean cancelled;
    public TResult result;
    public Exception error;
    /**
     * Set by getError, and so by isFaulted, when an error is present; trySetError clears it before
     * running continuations and checks it afterwards.
     */
    public boolean errorObserved;
    public TaskHandle scheduler;

    /**
     * Pending continuations, each wrapping a user continuation; set to null once the task
     * completes, after which continueWithOn no longer appends to it.
     */
    public List<Continuation2<TResult, Void>> continuations =
            new ArrayList<>();

    public Task() {


    }

    public Task(TResult result) {
        trySetResult(result);
    }

    public Task(boolean cancelled) {
        if (cancelled) {
            trySetCanceled();
        } else {
            trySetResult(null);
        }
    }

    /**
     * No handler for unobserved errors is installed, so this always returns null.
     */
    public static UnobservedErrorHandler getUnobservedExceptionHandler() {
        return null;
    }

    /**
     * Called from the trySet methods while they hold the lock, so queued entries run synchronously
     * on the completing thread; an exception from an entry leaves the loop before the list is
     * nulled and propagates out of the trySet call, with checked exceptions wrapped in
     * RuntimeException.
     */
    public final void runContinuations() {
        synchronized (lock) {
            for (Continuation2<TResult, Void> continuation : continuations) {
                try {
                    continuation.then(this);
                } catch (RuntimeException re) {
                    throw re;
                } catch (Exception ex) {
                    throw new RuntimeException(ex);
                }
            }

            continuations = null;
        }
    }

    public boolean isCompleted() {
        synchronized (lock) {
            return completed;
        }
    }

    public boolean isCancelled() {
        synchronized (lock) {
            return cancelled;
        }
    }

    /**
     * Goes through getError, so asking whether the task faulted also marks the error as observed.
     */
    public boolean isFaulted() {
        synchronized (lock) {
            return getError() != null;
        }
    }

    public Exception getError() {
        synchronized (lock) {
            if (error != null) {
                errorObserved = true;
            }

            return error;
        }
    }

    public TResult getResult() {
        synchronized (lock) {
            return result;
        }
    }

    /**
     * Makes a fulfilled Task.
     */
    public static <TResult> Task<TResult> forResult(TResult value) {
        // Null and Boolean values reuse the shared static tasks, so forResult(true) ==
        // forResult(true) holds; any other value gets a fresh completed task.
        if (value == null) {
            return (Task<TResult>) nullResult;
        }
        if (value instanceof Boolean) {
            return (Task<TResult>) ((boolean) value ? trueResult : falseResult);
        }
        TaskCompletionSource<TResult> tcs = new TaskCompletionSource<>();
        tcs.setResult(value);
        return tcs.getTask();
    }

    /**
     * Makes a faulted task.
     */
    public static <TResult> Task<TResult> forError(Exception error) {
        TaskCompletionSource<TResult> tcs = new TaskCompletionSource<>();
        tcs.setError(error);
        return tcs.getTask();
    }

    /**
     * Makes a task that completes based on the completion of a Callable run on the supplied Executor.
     */
    public static <TResult> Task<TResult> call(final Callable<TResult> callable, Executor executor) {
        return callAsyncCancellable(callable, executor, null);
    }

    /**
     * Runs the continuation for the given task on the executor and completes tcs with its outcome.
     * The cancellation token is not consulted.
     */
    public static <TContinuationResult, TResult> void scheduleContinuation(final TaskCompletionSource<TContinuationResult> tcs, final Continuation2<TResult, TContinuationResult> continuation, final Task<TResult> task, Executor executor, final CancellationToken ct) {
        // A CancellationException from the continuation cancels tcs and any other exception faults
        // it; if the executor refuses the runnable by throwing, tcs is faulted with an
        // ExecutorException wrapping that failure.
        try {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        TContinuationResult result = continuation.then(task);
                        tcs.setResult(result);
                    } catch (CancellationException e) {
                        tcs.setCancelled();
                    } catch (Exception e) {
                        tcs.setError(e);
                    }
                }
            });
        } catch (Exception e) {
            tcs.setError(new ExecutorException(e));
        }
    }

    /**
     * Handle continuation
     */
    public static <TContinuationResult, TResult> void runContinuation(final TaskCompletionSource<TContinuationResult> tcs, final Continuation2<TResult, TContinuationResult> continuation, final Task<TResult> task, final Executor executor, final CancellationToken ct) {
        scheduleContinuation(tcs, continuation, task, executor, ct);
    }

    /**
     * Makes a task that completes based on the completion of a Callable run on the supplied Executor.
     * The cancellation token is not consulted.
     */
    public static <TResult> Task<TResult> callAsyncCancellable(final Callable<TResult> callable, Executor executor, final CancellationToken ct) {
        final TaskCompletionSource<TResult> tcs = new TaskCompletionSource<>();
        try {
            // Same outcome mapping as scheduleContinuation, but the Callable's return value
            // becomes the result; the returned task completes whenever the executor runs the
            // runnable, which for an inline executor is before this method returns.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        TResult result = callable.call();
                        tcs.setResult(result);
                    } catch (CancellationException e) {
                        tcs.setCancelled();
                    } catch (Exception e) {
                        tcs.setError(e);
                    }
                }
            });
        } catch (Exception e) {
            tcs.setError(new ExecutorException(e));
        }

        return tcs.getTask();
    }

    /**
     * Adds a continuation that runs on the default executor once this task completes.
     */
    public <TContinuationResult> Task<TContinuationResult> continueWith(final Continuation2<TResult, TContinuationResult> continuation) {
        return continueWithOn(continuation, defaultExecutor, null);
    }

    /**
     * Supports continuation. It's non blocking.
     */
    public <TContinuationResult> Task<TContinuationResult> continueWithOn(final Continuation2<TResult, TContinuationResult> continuation, final Executor executor, final CancellationToken ct) {
        // The completed check and the append happen under the same lock the trySet methods hold
        // while draining the list, so a continuation is either queued before completion or sees
        // completed as true and cannot fall in between.
        boolean completed;
        final TaskCompletionSource<TContinuationResult> tcs = new TaskCompletionSource<>();
        synchronized (lock) {
            completed = isCompleted();

            if (!completed) {
                // The queued wrapper receives this task from runContinuations and only schedules
                // the user continuation, so user code does not run under the lock.
                continuations.add(new Continuation2<TResult, Void>() {
                    @Override
                    public Void then(Task<TResult> task) {
                        runContinuation(tcs, continuation, task, executor, null);
                        return null;
                    }
                });
            }
        }
        // For an already completed task the continuation is scheduled after the lock is released.
        if (completed) {
            runContinuation(tcs, continuation, this, executor, ct);
        }
        return tcs.getTask();
    }

    /**
     * Only the first trySet call on a task takes effect: trySetResult(1) followed by
     * trySetError(e) keeps the result 1, and the second call returns false.
     */
    public boolean trySetResult(TResult result) {
        synchronized (lock) {
            if (completed) {
                return false;
            }

            completed = true;
            this.result = result;

            //Signal anyone waiting on the task's completion
            lock.notifyAll();

            // Runs after the state fields are set so each queued continuation sees the final
            // result.
            runContinuations();
            return true;
        }
    }

    /**
     * non-blocking
     */
    public boolean trySetCanceled() {
        synchronized (lock) {
            if (completed) {
                return false;
            }

            completed = true;
            cancelled = true;

            lock.notifyAll();
            runContinuations();
            return true;
        }
    }

    public boolean trySetError(Exception error) {
        synchronized (lock) {
            if (completed) {
                return false;
            }

            completed = true;
            this.error = error;
            // Cleared before continuations run so that only a getError call made during that
            // synchronous run counts as observing this error.
            errorObserved = false;

            lock.notifyAll();
            runContinuations();

            // The handler lookup happens only when nothing read the error while the continuations
            // ran.
            if (!errorObserved) {
                getUnobservedExceptionHandler();
            }
            return true;
        }
    }


    /**
     * Handler for unobserved errors
     */
    public interface UnobservedErrorHandler {
    }

}
