/*
 * Bridges an RxJava 2 Flowable into an RxJava 3 Flowable: subscribing wraps the RxJava 3
 * subscriber in a SubscriberAdapter and subscribes that to the RxJava 2 source. As an RxJava 2
 * FlowableConverter, apply wraps any upstream the same way, which is how the sourceless EMPTY
 * instance serves.
 */
package com.mellenor.crop;

import io.reactivex.FlowableConverter;
import io.reactivex.rxjava3.core.Flowable;

import org.reactivestreams.Subscriber;

final class FlowableWrapper<T> extends Flowable<T> implements FlowableConverter<T, Flowable<T>> {

    public static final FlowableWrapper<Object> EMPTY = new FlowableWrapper<>(null);

    public final io.reactivex.Flowable<T> source;

    public FlowableWrapper(io.reactivex.Flowable<T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> subscriber) {
        SubscriberAdapter<T> adapter = new SubscriberAdapter<>(subscriber);
        source.subscribe(adapter);
    }

    @Override
    public Flowable<T> apply(io.reactivex.Flowable<T> upstream) {
        return new FlowableWrapper<>(upstream);
    }
}
