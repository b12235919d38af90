/*
 * Lets an RxJava 3 or Reactive Streams subscriber consume an RxJava 2 Flowable. It implements both
 * versions' FlowableSubscriber and hands itself downstream as the Subscription, forwarding signals
 * down and request and cancel up.
 */
package com.mellenor.crop;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

final class SubscriberAdapter<T> implements io.reactivex.FlowableSubscriber<T>, io.reactivex.rxjava3.core.FlowableSubscriber<T>, Subscription {
    public final Subscriber<? super T> downstream;

    public Subscription upstream;

    public SubscriberAdapter(Subscriber<? super T> downstream) {
        this.downstream = downstream;
    }

    @Override
    public void cancel() {
        upstream.cancel();
    }

    @Override
    public void onComplete() {
        downstream.onComplete();
    }

    @Override
    public void onError(Throwable e) {
        downstream.onError(e);
    }

    @Override
    public void onNext(T t) {
        downstream.onNext(t);
    }

    @Override
    public void onSubscribe(Subscription upstream) {
        // upstream is stored before downstream.onSubscribe because the downstream may call request
        // from inside onSubscribe, which would otherwise reach a null upstream.
        this.upstream = upstream;

        downstream.onSubscribe(this);
    }

    @Override
    public void request(long n) {
        upstream.request(n);
    }
}
