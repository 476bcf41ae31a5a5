/*
 * Adapts three callbacks into a Subscriber. Each onNext, onError and onCompleted call is forwarded
 * unchanged to the action given for it at construction, so that action must be non-null by the
 * time its event arrives.
 */
package unnamed;

public final class ActionSubscriber<T> extends Subscriber<T> {
    public final Action0 onCompletedAction;
    public final Action1<Throwable> onErrorAction;
    public final Action1<? super T> onNextAction;

    public ActionSubscriber(Action1<? super T> action1, Action1<Throwable> error, Action0 complete) {
        this.onNextAction = action1;
        this.onErrorAction = error;
        this.onCompletedAction = complete;
    }

    @Override
    public void onNext(T value) {
        this.onNextAction.call(value);
    }

    @Override
    public void onError(Throwable error) {
        this.onErrorAction.call(error);
    }

    @Override
    public void onCompleted() {
        this.onCompletedAction.call();
    }
}
