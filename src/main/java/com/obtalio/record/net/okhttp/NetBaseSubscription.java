/*
 * Static helpers that subscribe an Observable on the IO scheduler, deliver its results on the
 * Android main thread, and return the Disposable for the caller to dispose. The overloads differ
 * in whether they add a timeout, a retry or a completion action. They also differ in whether they
 * take a NetBaseSubscriber, whose mOnError becomes the error consumer, or separate consumers.
 */
package com.obtalio.record.net.okhttp;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class NetBaseSubscription {

    /**
     * 订阅，并绑定 NetBaseSubscriber 默认的 onError
     */
    public static Disposable subscription(Observable observable, final NetBaseSubscriber onNext) {
        // observeOn moves accept, onFail and their toasts onto the main thread.
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onNext.mOnError);
    }


    public static Disposable subscriptionWithRetry(Observable observable, final NetBaseSubscriber onNext) {
        // retry(500L) resubscribes after any error, sending the request again, up to 500 times.
        // Only the error after the last retry reaches mOnError.
        return observable.retry(500L)
                .subscribeOn(Schedulers.io())

                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onNext.mOnError);

    }

    public static Disposable subscription(Observable observable, final NetBaseSubscriber onNext, int timeOut) {

        // Fails with a TimeoutException if no item arrives within timeOut ms, and OnError shows
        // that as the timeout message. For example, 5000 allows 5 s.
        return observable.timeout(timeOut, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onNext.mOnError);

    }

    /**
     * Same retry behaviour, but with plain consumers, so nothing here checks response codes.
     */
    public static Disposable subscriptionWithRetry(Observable observable,
                                            final Consumer consumer,
                                            final Consumer<? super java.lang.Throwable> consumerE) {
        return observable.retry(500L)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer,consumerE);


    }
    /**
     * This class declares no type named Throwable, so Throwable here is java.lang.Throwable.
     */
    public static Disposable subscription(Observable observable,
                                   final Consumer consumer,
                                   int timeOut,
                                   final Consumer<? super Throwable> consumerE) {
        return observable.timeout(timeOut, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer,consumerE);
    }

    public static Disposable subscriptionWithRetry(Observable observable,
                                            final Consumer consumer,
                                            final Consumer<? super java.lang.Throwable> consumerE,
                                            final Action consumerF) {
        // consumerF runs on the main thread only on completion, not after an error.
        return observable.retry(500L)
                .subscribeOn(Schedulers.io())

                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer,consumerE,consumerF);

    }

    public static Disposable subscription(Observable observable,
                                   final Consumer consumer,
                                   int timeOut,
                                   final Consumer<? super Throwable> consumerE,
                                   final Action consumerF)
    {
        // Timeout plus a completion action; a timeout goes to consumerE, and consumerF then does
        // not run.
        return observable.timeout(timeOut, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer,consumerE,consumerF);
    }

    public static Disposable subscription(Observable observable,
                                   final Consumer consumer,
                                   final Consumer<? super java.lang.Throwable> consumerE) {

        // No timeout or retry, so only OkHttp's own timeouts bound how long the request can wait.
        return observable.subscribeOn(Schedulers.io())

                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer,consumerE);

    }

    public static Disposable subscription(Observable observable,
                                   final Consumer consumer,
                                   final Consumer<? super java.lang.Throwable> consumerE,
                                   final Action consumerF)  {

        // The same as the retrying form with an action, but with no retry.
        return observable.subscribeOn(Schedulers.io())

                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer,consumerE,consumerF);

    }



}
