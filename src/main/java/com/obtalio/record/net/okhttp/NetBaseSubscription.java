package com.obtalio.record.net.okhttp;

import e.a.a.b.e_2;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class NetBaseSubscription {

    /**
     * 订阅，并绑定 NetBaseSubscriber 默认的 onError
     */
    public static Disposable subscription(e_2 observable, final NetBaseSubscriber onNext) {
        return observable.b(e.a.a.i.a.b)
                .a(AndroidSchedulers.mainThread())
                .a(onNext, onNext.mOnError);
    }


    public static Disposable subscriptionWithRetry(e_2 observable, final NetBaseSubscriber onNext) {
        return observable.a(500L)
                .b(e.a.a.i.a.b)

                .a(AndroidSchedulers.mainThread())
                .a(onNext, onNext.mOnError);

    }

    public static Disposable subscription(e_2 observable, final NetBaseSubscriber onNext, int timeOut) {

        return observable.a(timeOut, TimeUnit.MILLISECONDS)
                .b(e.a.a.i.a.b)
                .a(AndroidSchedulers.mainThread())
                .a(onNext, onNext.mOnError);

    }

    public static Disposable subscriptionWithRetry(e_2 observable,
                                            final Consumer consumer,
                                            final Consumer<? super java.lang.Throwable> consumerE) {
        return observable.a(500L)
                .b(e.a.a.i.a.b)
                .a(AndroidSchedulers.mainThread())
                .a(consumer,consumerE);


    }
    public static Disposable subscription(e_2 observable,
                                   final Consumer consumer,
                                   int timeOut,
                                   final Consumer<? super Throwable> consumerE) {
        return observable.a(timeOut, TimeUnit.MILLISECONDS)
                .b(e.a.a.i.a.b)
                .a(AndroidSchedulers.mainThread())
                .a(consumer,consumerE);
    }

    public static Disposable subscriptionWithRetry(e_2 observable,
                                            final Consumer consumer,
                                            final Consumer<? super java.lang.Throwable> consumerE,
                                            final Action consumerF) {
        return observable.a(500L)
                .b(e.a.a.i.a.b)

                .a(AndroidSchedulers.mainThread())
                .a(consumer,consumerE,consumerF);

    }

    public static Disposable subscription(e_2 observable,
                                   final Consumer consumer,
                                   int timeOut,
                                   final Consumer<? super Throwable> consumerE,
                                   final Action consumerF)
    {
        return observable.a(timeOut, TimeUnit.MILLISECONDS)
                .b(e.a.a.i.a.b)
                .a(AndroidSchedulers.mainThread())
                .a(consumer,consumerE,consumerF);
    }

    public static Disposable subscription(e_2 observable,
                                   final Consumer consumer,
                                   final Consumer<? super java.lang.Throwable> consumerE) {

        return observable.b(e.a.a.i.a.b)

                .a(AndroidSchedulers.mainThread())
                .a(consumer,consumerE);

    }

    public static Disposable subscription(e_2 observable,
                                   final Consumer consumer,
                                   final Consumer<? super java.lang.Throwable> consumerE,
                                   final Action consumerF)  {

        return observable.b(e.a.a.i.a.b)

                .a(AndroidSchedulers.mainThread())
                .a(consumer,consumerE,consumerF);

    }



}
