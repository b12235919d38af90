package com.mellenor.sport.ui.skipping;

import com.mellenor.sport.bean.response.DataDayVO;

import j$.util.function.BiFunction;
import j$.util.function.BiFunction$_CC;
import j$.util.function.BinaryOperator;
import j$.util.function.Function;

/**
 * Reduction operator that adds two day entries' records via SkippingDataActivity.addDayRecords.
 */
public final class DataDaySumOperator implements BinaryOperator {
    public static final DataDaySumOperator INSTANCE = new DataDaySumOperator();

    @Override
    public BiFunction andThen(Function function) {
        return BiFunction$_CC.$default$andThen(this, function);
    }

    @Override
    public final Object apply(Object obj, Object obj2) {
        return SkippingDataActivity.addDayRecords((DataDayVO) obj, (DataDayVO) obj2);
    }
}
