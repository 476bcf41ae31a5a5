/*
 * Runnable that, when run, reads the owner's current dispatcher and dispatches a new action built
 * from that dispatcher and the stored flag, together with the stored callback.
 */
package unnamed;

public class DeferredDispatch implements Runnable {

    public final DispatchOwner owner;
    public final DispatchCallback callback;
    public final boolean enabled;

    public DeferredDispatch(DispatchOwner owner, DispatchCallback callback, boolean enabled) {
        this.owner = owner;
        this.callback = callback;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        TaskDispatcher dispatcher = owner.dispatcher;
        DispatchCallback callback = this.callback;
        boolean enabled = this.enabled;

        dispatcher.dispatch(new DispatchAction(dispatcher, enabled), callback);
    }
}
