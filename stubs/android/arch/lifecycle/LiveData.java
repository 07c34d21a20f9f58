// Stand-in for android.arch.lifecycle 1.1 (Google Maven only, not served here): the members the support 28 libraries call.
package android.arch.lifecycle;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;

/** Holds a value and delivers it to observers whose owner is at least STARTED. */
public abstract class LiveData<T> {

    private final Map<Observer<? super T>, Bound> observers = new LinkedHashMap<>();
    private T data;
    private int version = -1;
    private int activeCount = 0;

    private class Bound implements GenericLifecycleObserver {
        final LifecycleOwner owner;
        final Observer<? super T> observer;
        boolean active;
        int lastVersion = -1;

        Bound(LifecycleOwner owner, Observer<? super T> observer) {
            this.owner = owner;
            this.observer = observer;
        }

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                removeObserver(observer);
                return;
            }
            setActive(owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED));
        }

        void setActive(boolean newActive) {
            if (newActive == active) {
                return;
            }
            active = newActive;
            boolean wasInactive = activeCount == 0;
            activeCount += active ? 1 : -1;
            if (wasInactive && active) {
                onActive();
            }
            if (activeCount == 0 && !active) {
                onInactive();
            }
            if (active) {
                considerNotify(this);
            }
        }
    }

    private void considerNotify(Bound bound) {
        if (bound.active && version > -1 && bound.lastVersion < version) {
            bound.lastVersion = version;
            bound.observer.onChanged(data);
        }
    }

    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        // A repeated observer is silently ignored here, whereas the library throws
        // IllegalArgumentException when the same observer comes with a different owner.
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED || observers.containsKey(observer)) {
            return;
        }
        Bound bound = new Bound(owner, observer);
        observers.put(observer, bound);
        owner.getLifecycle().addObserver(bound);
        bound.onStateChanged(owner, null);
    }

    public void removeObserver(Observer<? super T> observer) {
        Bound bound = observers.remove(observer);
        if (bound != null) {
            bound.owner.getLifecycle().removeObserver(bound);
            bound.setActive(false);
        }
    }

    protected void postValue(final T value) {
        // Each call posts its own Runnable, so every posted value is set in turn. The library
        // keeps one pending value and delivers only the latest of quick successive posts.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                setValue(value);
            }
        });
    }

    /**
     * There is no main-thread check here, whereas the library throws IllegalStateException when
     * setValue is called off the main thread.
     */
    protected void setValue(T value) {
        data = value;
        version++;
        for (Bound bound : new java.util.ArrayList<>(observers.values())) {
            considerNotify(bound);
        }
    }

    public T getValue() {
        return data;
    }

    protected void onActive() {
    }

    protected void onInactive() {
    }

    public boolean hasActiveObservers() {
        return activeCount > 0;
    }
}
