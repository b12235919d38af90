package com.mellenor.crop;

import io.reactivex.FlowableConverter;
import io.reactivex.rxjava3.core.Flowable;

import java.util.Objects;

public final class RxHelper {
    private RxHelper() {
        throw new IllegalStateException("No instances!");
    }

    public static void resetFlowableHooks() {
        k5.a_2.l0(null);
        k5.a_2.s0(null);
        k5.a_2.K0(null);
        k5.a_2.t0(null);
    }

    public static void resetObservableHooks() {
        c5.a_2.j0(null);
        c5.a_2.q0(null);
        c5.a_2.H0(null);
        c5.a_2.r0(null);
    }

    @SuppressWarnings("unchecked")
    public static <T> FlowableConverter<T, Flowable<T>> emptyTransformer() {
        // The unchecked cast holds because apply ignores EMPTY's type and wraps each upstream
        // anew.
        return (FlowableConverter<T, Flowable<T>>) (FlowableConverter) FlowableWrapper.EMPTY;
    }

    public static <T> Flowable<T> wrapFlowable(io.reactivex.Flowable<T> source) {
        // A null source fails at wrap time, not later at subscribe.
        Objects.requireNonNull(source, "source is null");
        return k5.a_2.R(new FlowableWrapper<>(source));
    }
}
