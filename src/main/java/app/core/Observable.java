/*
 * Holds a single value and notifies each registered observer, in registration order, on every
 * setValue call, even when the value is unchanged. Observers sit in a concurrent queue, so they
 * can be added while a notification is running. A duplicate registration is kept and is notified
 * once per registration.
 */
package app.core;

import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class Observable<T> {
    public ConcurrentLinkedQueue<Observer<T>> observers = new ConcurrentLinkedQueue<>();

    public T value;

    public final T getValue() {
        return value;
    }

    public final void setValue(T t) {
        value = t;
        Iterator<Observer<T>> iterator = observers.iterator();

        while (iterator.hasNext()) {
            ((Observer<T>) iterator.next()).onChanged(value);
        }
    }

    public final void addObserver(Observer<T> observer) {
        observers.add(observer);
    }

    static public interface Observer<T> {
        void onChanged(T value);
    }

    public Observable(T value) {
        // The queue is still empty at this point, so the initial value is stored without notifying
        // anyone.
        this();
        setValue(value);
    }

    public Observable() {
    }
}
