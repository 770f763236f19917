package com.solladex.base.http.subscribers;

/**
 * Receives the data of a successful call.
 */
public interface SubscriberOnNextListener<T> {
    void onNext(T t);
}
