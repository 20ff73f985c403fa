/*
 * An abstract Subject that leaves its only real behaviour, onNext and onError, to subclasses.
 * Subscribing does nothing, onSubscribe and onComplete are no-ops, and the status queries always
 * report no observers, no error and no completion. An observer passed to subscribe therefore never
 * receives items from it.
 */
package melon.android.utils.network;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.Subject;

public abstract class Subscriber<T> extends Subject<T> {

    @Override
    protected void subscribeActual(Observer observer) {

    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public abstract void onError(Throwable throwable);

    @Override
    public void onComplete() {

    }

    @Override
    public abstract void onNext(T t);

    @Override
    public boolean hasObservers() {
        return false;
    }

    @Override
    public boolean hasThrowable() {
        return false;
    }

    @Override
    public Throwable getThrowable() {
        return null;
    }

    @Override
    public boolean hasComplete() {
        return false;
    }
}
