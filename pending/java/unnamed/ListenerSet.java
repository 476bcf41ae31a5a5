/*
 * Delivers events to a changing set of listeners in queue order, even when a listener queues more
 * events from inside its own call. Each listener's holder records the flag index of every event it
 * gets into an E object. A later message on the given looper passes each recorded object to the
 * event callback and starts a fresh one. Callers pair queueEvent with flushTasks, or use sendEvent
 * for both, and release ends delivery to all current holders.
 */
package unnamed;

import android.os.Looper;
import android.os.Message;

import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.annotation.Nonnull;

public final class ListenerSet<T, E extends EventFlags> {
    public final HandlerProvider clock;
    /**
     * The same set object is shared with every copy made by copyWithLooper, so adding or removing
     * a listener on one copy affects all of them.
     */
    public final CopyOnWriteArraySet<ListenerSet.ListenerHolder<T, E>> listeners;
    public final ObjectFactory<E> eventFactory;
    public final ArrayDeque<Runnable> runningTasks;
    /**
     * queueEvent fills pendingTasks, and flushTasks moves them into runningTasks, which is drained
     * in order.
     */
    public final ArrayDeque<Runnable> pendingTasks;
    public final MessageHandler handler;
    public final ListenerSet.EventCallback<T, E> eventCallback;
    public boolean released;

    public ListenerSet(Looper looper, HandlerProvider clock, ObjectFactory<E> eventFactory,
                       ListenerSet.EventCallback<T, E> eventCallback) {
        this(new CopyOnWriteArraySet<ListenerSet.ListenerHolder<T, E>>(), looper, clock, eventFactory, eventCallback);
    }

    public ListenerSet(CopyOnWriteArraySet<ListenerSet.ListenerHolder<T, E>> listeners, Looper looper, HandlerProvider clock,
                       ObjectFactory<E> eventFactory, ListenerSet.EventCallback<T, E> eventCallback) {
        this.clock = clock;
        this.listeners = listeners;
        this.eventFactory = eventFactory;
        this.eventCallback = eventCallback;
        this.runningTasks = new ArrayDeque<>();
        this.pendingTasks = new ArrayDeque<>();
        this.handler = clock.createHandler(looper, ListenerSet.this::handleMessage);
    }

    /**
     * The copy keeps the listeners but gets its own handler on the new looper, its own task queues
     * and the given callback.
     */
    public ListenerSet<T, E> copyWithLooper(Looper looper, ListenerSet.EventCallback<T, E> eventCallback) {
        return new ListenerSet<>(this.listeners, looper, this.clock, this.eventFactory, eventCallback);
    }

    public void add(T listener) {
        // After release, add is silently ignored. A listener equal to one already present is not
        // added twice, because holders compare by listener.
        if (!this.released) {
            Assertions.checkNotNull(listener);
            this.listeners.add(new ListenerSet.ListenerHolder<>(listener, this.eventFactory));
        }

    }

    // Message 0 flushes the collected events, message 1 sends an event and then releases the set.
    public final boolean handleMessage(Message message) {
        int what = message.what;
        if (what == 0) {
            Iterator<ListenerSet.ListenerHolder<T, E>> iterator = this.listeners.iterator();

            while (iterator.hasNext()) {
                ListenerSet.ListenerHolder<T, E> holder = iterator.next();
                holder.flushEvent(this.eventFactory, this.eventCallback);
                // A flush message posted meanwhile, for example by a callback that sent another
                // event, will walk all holders again, so this pass stops early.
                if (this.handler.hasMessages(0)) {
                    break;
                }
            }

            return true;
        } else if (what == 1) {
            this.sendEvent(message.arg1, (ListenerSet.EventAction<T>) message.obj);
            this.release();
            return true;
        } else {
            return true;
        }
    }

    public void flushTasks() {
        if (!this.pendingTasks.isEmpty()) {
            if (!this.handler.hasMessages(0)) {
                this.handler.obtainMessage(0).sendToTarget();
            }

            boolean wasIdle = this.runningTasks.isEmpty();
            this.runningTasks.addAll(this.pendingTasks);
            this.pendingTasks.clear();
            // A non-empty running queue means this call came from inside a task being run by the
            // loop below. That outer loop reaches the newly added tasks after the current one,
            // which keeps the order.
            if (!wasIdle) {
                return;
            }

            while (!this.runningTasks.isEmpty()) {
                (this.runningTasks.peekFirst()).run();
                this.runningTasks.removeFirst();
            }
        }

    }

    public void queueEvent(int index, ListenerSet.EventAction<T> action) {
        // Copied now, so a listener added after this call does not receive this event. A removed
        // one is skipped because its holder is marked released.
        final CopyOnWriteArraySet<ListenerSet.ListenerHolder<T, E>> snapshot = new CopyOnWriteArraySet<>(this.listeners);
        this.pendingTasks.add(() -> {

            for (ListenerSet.ListenerHolder<T, E> holder : snapshot) {
                holder.invokeListener(index, action);
            }

        });
    }

    public void remove(T listener) {
        Iterator<ListenerSet.ListenerHolder<T, E>> iterator = this.listeners.iterator();

        while (iterator.hasNext()) {
            ListenerSet.ListenerHolder<T, E> holder = iterator.next();
            // Holders are found by listener equality. The copy-on-write iterator walks a snapshot,
            // so removing during the loop is allowed.
            if (holder.listener.equals(listener)) {
                holder.release(this.eventCallback);
                this.listeners.remove(holder);
            }
        }

    }

    public void sendEvent(int index, ListenerSet.EventAction<T> action) {
        this.queueEvent(index, action);
        this.flushTasks();
    }

    public void release() {
        Iterator<ListenerSet.ListenerHolder<T, E>> iterator = this.listeners.iterator();

        while (iterator.hasNext()) {
            ListenerSet.ListenerHolder<T, E> holder = iterator.next();
            holder.release(this.eventCallback);
        }

        this.listeners.clear();
        this.released = true;
    }

    public static final class ListenerHolder<T, E extends EventFlags> {
        @Nonnull
        public final T listener;
        public E eventState;
        public boolean needsFlush;
        public boolean released;

        public ListenerHolder(@Nonnull T listener, ObjectFactory<E> eventFactory) {
            this.listener = listener;
            this.eventState = eventFactory.get();
        }

        public void release(ListenerSet.EventCallback<T, E> eventCallback) {
            this.released = true;
            // Flags recorded since the last flush are handed over once more before the holder
            // stops receiving.
            if (this.needsFlush) {
                eventCallback.onEvent(this.listener, this.eventState);
            }

        }

        public void invokeListener(int index, ListenerSet.EventAction<T> action) {
            if (!this.released) {
                // Index -1 runs the action without recording any flag, yet it still marks the
                // holder for a later flush.
                if (index != -1) {
                    this.eventState.add(index);
                }

                this.needsFlush = true;
                action.invoke(this.listener);
            }

        }

        public void flushEvent(ObjectFactory<E> eventFactory, ListenerSet.EventCallback<T, E> eventCallback) {
            if (!this.released && this.needsFlush) {
                E flushed = this.eventState;
                // The fresh object is swapped in before the callback runs, so events recorded
                // during the callback go to the next flush.
                this.eventState = eventFactory.get();
                this.needsFlush = false;
                eventCallback.onEvent(this.listener, flushed);
            }

        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (other != null && ListenerSet.ListenerHolder.class == other.getClass()) {
                ListenerSet.ListenerHolder<?, ?> holder = (ListenerSet.ListenerHolder<?, ?>) other;
                return this.listener.equals(holder.listener);
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            return this.listener.hashCode();
        }
    }


    public interface EventAction<T> {
        void invoke(T listener);
    }

    public interface EventCallback<T, E extends EventFlags> {
        void onEvent(T listener, E eventState);
    }
}
