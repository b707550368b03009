package com.vn.mimenix.net;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * Runs one Retrofit (RxJava 1) call: subscribes on an I/O thread and hands the result to an
 * {@link ApiCallback} on the main thread. A request bound to an owner (activity, fragment) whose
 * screen has gone delivers nothing. A tag only names the request: screens give the same tag (such as
 * "get_list") to their different calls, which all run.
 */
public class ApiRequest<T> {

    /** Results are delivered through the main looper. */
    static final Scheduler MAIN_THREAD = Schedulers.from(new Executor() {
        @Override
        public void execute(Runnable command) {
            new Handler(Looper.getMainLooper()).post(command);
        }
    });

    public interface ApiCallback<T> {
        void onStart();

        void onFinish(T result);

        void onError(Throwable e);
    }

    public static class Builder<T> {
        private Observable<T> observable;
        private ApiCallback<T> callback;
        private Object context;
        private Object tag;

        public Builder<T> observable(Observable<T> observable) {
            this.observable = observable;
            return this;
        }

        public Builder<T> callback(ApiCallback<T> callback) {
            this.callback = callback;
            return this;
        }

        /** The activity, fragment or view the result belongs to. */
        public Builder<T> context(Object context) {
            this.context = context;
            return this;
        }

        public Builder<T> tag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Subscription execute() {
            return new ApiRequest<>(this).execute();
        }
    }

    private final Builder<T> builder;

    private ApiRequest(Builder<T> builder) {
        this.builder = builder;
    }

    private Subscription execute() {
        final ApiCallback<T> callback = builder.callback;
        if (callback != null)
            callback.onStart();
        return builder.observable
                .subscribeOn(Schedulers.io())
                .observeOn(MAIN_THREAD)
                .subscribe(new Subscriber<T>() {
                    @Override
                    public void onNext(T result) {
                        if (callback != null && isAlive(builder.context))
                            callback.onFinish(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null && isAlive(builder.context))
                            callback.onError(e);
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }

    /** False once the owner's screen has finished or been detached. */
    static boolean isAlive(Object owner) {
        if (owner instanceof Activity)
            return !((Activity) owner).isFinishing();
        if (owner instanceof android.support.v4.app.Fragment)
            return ((android.support.v4.app.Fragment) owner).isAdded() && !((android.support.v4.app.Fragment) owner).getActivity().isFinishing();
        if (owner instanceof android.app.Fragment)
            return ((android.app.Fragment) owner).isAdded();
        return true;
    }
}
