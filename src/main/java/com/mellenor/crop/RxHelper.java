/*
 * Static helpers for mixing RxJava versions: wrapFlowable turns an RxJava 2 Flowable into an
 * RxJava 3 one via FlowableWrapper, and the reset methods clear global plugin hooks.
 */
package com.mellenor.crop;

import io.reactivex.FlowableConverter;
import io.reactivex.rxjava3.core.Flowable;

import java.util.Objects;

public final class RxHelper {
    private RxHelper() {
        throw new IllegalStateException("No instances!");
    }

    public static void resetFlowableHooks() {
        io.reactivex.rxjava3.plugins.RxJavaPlugins.setOnConnectableFlowableAssembly(null);
        io.reactivex.rxjava3.plugins.RxJavaPlugins.setOnFlowableAssembly(null);
        io.reactivex.rxjava3.plugins.RxJavaPlugins.setOnParallelAssembly(null);
        io.reactivex.rxjava3.plugins.RxJavaPlugins.setOnFlowableSubscribe(null);
    }

    /**
     * Unlike resetFlowableHooks, this clears hooks in RxJava 2's plugins, for Observable,
     * ConnectableObservable and Single.
     */
    public static void resetObservableHooks() {
        io.reactivex.plugins.RxJavaPlugins.setOnConnectableObservableAssembly(null);
        io.reactivex.plugins.RxJavaPlugins.setOnObservableAssembly(null);
        io.reactivex.plugins.RxJavaPlugins.setOnSingleAssembly(null);
        io.reactivex.plugins.RxJavaPlugins.setOnObservableSubscribe(null);
    }

    @SuppressWarnings("unchecked")
    public static <T> FlowableConverter<T, Flowable<T>> emptyTransformer() {
        // The raw cast lets the one shared EMPTY converter serve every type T.
        return (FlowableConverter<T, Flowable<T>>) (FlowableConverter) FlowableWrapper.EMPTY;
    }

    public static <T> Flowable<T> wrapFlowable(io.reactivex.Flowable<T> source) {
        Objects.requireNonNull(source, "source is null");
        // onAssembly passes the new wrapper through any RxJava 3 Flowable assembly hook, which may
        // replace it.
        return io.reactivex.rxjava3.plugins.RxJavaPlugins.onAssembly(new FlowableWrapper<>(source));
    }
}
