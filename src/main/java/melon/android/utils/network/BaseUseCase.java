/*
 * Base for one kind of network request: a subclass supplies the Observable for a parameter Map.
 * execute subscribes to it on a work scheduler, delivers results on a callback scheduler and
 * records the subscription in an optional CompositeDisposable so the caller can cancel it. The
 * Retrofit instance comes from RetrofitUtil for the base URL chosen at construction.
 */
package melon.android.utils.network;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import melon.android.utils.network.params.GetRequestParams;
import melon.android.utils.network.params.PostRequestParams;

import retrofit2.Retrofit;

/**
 * 生产订阅关系, 每一个BaseUseCase代表一种网络请求
 *
 *
 * */
public abstract class BaseUseCase<T> {
    /**
     * The melon.api.url system property overrides the base URL; without it the built-in default is
     * used.
     */
    private static final String BASE_URL = System.getProperty("melon.api.url", "http://203.0.113.10:8080/api/");

    // 执行网络请求所在的调度器, 即subscribeOn
    private final Scheduler mWorkScheduler;
    // 接口返回后进行回调处理的调度器, 即observeOn, 默认为主线程
    private final Scheduler mCallbackScheduler;

    protected final Retrofit mRetrofit;

    public BaseUseCase(String url, Scheduler mWorkScheduler, Scheduler mCallbackScheduler) {
        // Null schedulers fall back to the io pool for the work and the Android main thread for
        // callbacks.
        this.mWorkScheduler = mWorkScheduler == null ? Schedulers.io() : mWorkScheduler;
        this.mCallbackScheduler = mCallbackScheduler == null ? AndroidSchedulers.mainThread() : mCallbackScheduler;
        // RetrofitUtil holds one shared instance, so building a use case with a different URL
        // replaces the instance that later use cases receive.
        this.mRetrofit = RetrofitUtil.getInstance(url);
    }

    public BaseUseCase() {
        this(BASE_URL, Schedulers.io(), AndroidSchedulers.mainThread());
    }

    /**
     * 构建网络请求的Observable<T>, T表示网络返回解析后的数据
     * */
    protected abstract Observable<T> buildUserCaseObservable(Map params);

    /**
     * 订阅网络请求
     *
     * @return 返回当前subscribe的observable
     * */
    public Observable<T> execute(PostRequestParams requestParams, CompositeDisposable compositeDisposable, DisposableObserver<T> observer) {
        // The method returns the source Observable, not the one with the scheduler operators and
        // not the subscription.
        Observable<T> observable = buildUserCaseObservable(requestParams.buildRequestParam());
        DisposableObserver<T> subscriber = observable
                .subscribeOn(mWorkScheduler)
                .observeOn(mCallbackScheduler)
                .subscribeWith(observer);
        // With a null container the subscription is not tracked and can only be disposed through
        // the observer itself.
        if (compositeDisposable != null) {
            compositeDisposable.add(subscriber);
        }
        return observable;
    }

    /**
     * Same flow as the POST overload; only the parameter type differs, and both are reduced to a
     * Map by buildRequestParam.
     */
    public Observable<T> execute(GetRequestParams requestParams, CompositeDisposable compositeDisposable, DisposableObserver<T> observer) {
        Observable<T> observable = buildUserCaseObservable(requestParams.buildRequestParam());
        DisposableObserver<T> subscriber = observable
                .subscribeOn(mWorkScheduler)
                .observeOn(mCallbackScheduler)
                .subscribeWith(observer);
        if (compositeDisposable != null) {
            compositeDisposable.add(subscriber);
        }
        return observable;
    }
}
