/*
 * Adapts SkippingDataActivity.combineDays to a raw BinaryOperator through one shared instance;
 * both arguments are cast to DataDayVO, so other argument types throw ClassCastException.
 */
package com.mellenor.sport.ui.skipping;

import com.mellenor.sport.bean.response.DataDayVO;

import java.util.function.BinaryOperator;

public final class DataDayMergeOperator implements BinaryOperator {
    public static final DataDayMergeOperator INSTANCE = new DataDayMergeOperator();

    @Override
    public final Object apply(Object obj, Object obj2) {
        return SkippingDataActivity.combineDays((DataDayVO) obj, (DataDayVO) obj2);
    }
}
