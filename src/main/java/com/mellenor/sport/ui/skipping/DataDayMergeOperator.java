package com.mellenor.sport.ui.skipping;

import com.mellenor.sport.bean.response.DataDayVO;

import j$.util.function.BiFunction;
import j$.util.function.BiFunction$_CC;
import j$.util.function.BinaryOperator;
import j$.util.function.Function;

/**
 * Reduction operator that merges two day entries via SkippingDataActivity.combineDays.
 */
public final class DataDayMergeOperator implements BinaryOperator {
    public static final DataDayMergeOperator INSTANCE = new DataDayMergeOperator();

    @Override
    public BiFunction andThen(Function function) {
        return BiFunction$_CC.$default$andThen(this, function);
    }

    @Override
    public final Object apply(Object obj, Object obj2) {
        return SkippingDataActivity.combineDays((DataDayVO) obj, (DataDayVO) obj2);
    }
}
