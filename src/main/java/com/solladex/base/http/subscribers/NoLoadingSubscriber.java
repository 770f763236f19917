package com.solladex.base.http.subscribers;

import android.widget.Toast;

import com.solladex.base.HiManager;

import rx.Subscriber;

/**
 * Hands the data to the listener; an error is shown as a toast of its message.
 */
public class NoLoadingSubscriber<T> extends Subscriber<T> {
    private final SubscriberOnNextListener<T> mListener;

    public NoLoadingSubscriber(SubscriberOnNextListener<T> listener) {
        mListener = listener;
    }

    @Override
    public void onNext(T t) {
        mListener.onNext(t);
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        String msg = e.getMessage() == null ? "网络错误" : e.getMessage();
        Toast.makeText(HiManager.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
