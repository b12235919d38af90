/*
 * Lists per-day exercise summaries. setDayList builds a display object for each day with a
 * month-day title and a weekday subtitle, sorts them newest first and replaces the adapter data.
 * convert then reads those stored fields plus raw figures, switching to larger units above fixed
 * thresholds.
 */
package com.mellenor.sport.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mellenor.device.util.TimeFormatter;
import com.mellenor.sport.R;
import com.mellenor.sport.bean.response.DataDayVO;

import androidx.annotation.NonNull;

import io.reactivex.rxjava3.core.Observable;

import java.time.LocalDate;

import java.util.List;

import app.binding.ListDataRecordBinding;

public class DataRecordAdapter extends BaseQuickAdapter<DataDayVO, DataRecordAdapter.DataRecordHolder> {
    public DataRecordAdapter() {
        super(R.layout.list_data_record);
    }
    /**
     * Descending string comparison of the day values; for ISO yyyy-MM-dd strings this matches date
     * order, so later days come first.
     */
    private static int compareByDays(DataDayVO left, DataDayVO right) {
        return right.getDays().compareTo(left.getDays());
    }
    /**
     * Declared to throw Throwable so it fits RxJava's map function. A day that fails to parse gets
     * empty title and subtitle, so its row shows blanks and the rest of the list still loads.
     */
    private DataDayVO buildDisplayVo(DataDayVO dataDayVO) throws Throwable {
        DataDayVO displayVo = DataDayVO.from(dataDayVO);
        LocalDate date = null;
        try {
            date = LocalDate.parse(dataDayVO.getDays());
        } catch (Exception ignored) {}
        if (date != null) {
            displayVo.setShowTitle(String.valueOf(date.getMonthValue())
                    + getContext().getString(R.string.month) + date.getDayOfMonth() + getContext().getString(R.string.day));
            displayVo.setShowSubtitle(TimeFormatter.formatWeekday(this.getContext(), date.getDayOfWeek()));
        } else {
            displayVo.setShowTitle("");
            displayVo.setShowSubtitle("");
        }
        return displayVo;
    }

    @Override
    public void convert(@NonNull DataRecordHolder holder, DataDayVO item) {
        holder.binding.title.setText(item.getShowTitle());
        holder.binding.subtitle.setText(item.getShowSubtitle());

        holder.binding.speedAvg.setText(String.valueOf(item.getAverageBpm()));
        holder.binding.speedMax.setText(String.valueOf(item.getHighBpm()));

        // Counts strictly above 10000 are shown in ten-thousands: 12345 becomes 1.2345 and then
        // "1.23"; exactly 10000 stays as plain "10000".
        if (item.getNumber() > 10000) {
            holder.binding.count.setText(TimeFormatter.formatFloat((item.getNumber()*1.0f)/(10000f)));
            holder.binding.countUnit.setText(R.string.unit_number_wan);
        } else {
            holder.binding.count.setText(String.valueOf(item.getNumber()));
            holder.binding.countUnit.setText(R.string.unit_number);
        }

        // Same pattern with a 1000 threshold: 1500 shows as "1.5" in the thousand unit.
        if (item.getCalorie() > 1000) {
            holder.binding.cal.setText(TimeFormatter.formatFloat((item.getCalorie()*1.0f)/(1000f)));
            holder.binding.calUnit.setText(R.string.unit_cal_thousand);
        } else {
            holder.binding.cal.setText(String.valueOf(item.getCalorie()));
            holder.binding.calUnit.setText(R.string.unit_cal);
        }

        // Sport time is taken as seconds and shown as HH:mm:ss.
        holder.binding.time.setText(TimeFormatter.formatDuration(item.getSportTime()));
    }

    @NonNull
    @Override
    public DataRecordHolder onCreateDefViewHolder(@NonNull ViewGroup parent, int viewType) {
        ListDataRecordBinding binding = ListDataRecordBinding.inflate(LayoutInflater.from(getContext()), parent, false);
        return new DataRecordHolder(binding);
    }

    /**
     * Maps each day to its display copy, sorts, then blocks to collect the list before handing it
     * to setList.
     */
    public void setDayList(List<DataDayVO> dayList) {
        // No scheduler is applied, so mapping and sorting run on the calling thread before
        // setList.
        setList(Observable.fromIterable(dayList)
                .map(this::buildDisplayVo)
                .sorted(DataRecordAdapter::compareByDays)
                .toList()
                .blockingGet()
        );
    }


    public static class DataRecordHolder extends BaseViewHolder {
        public ListDataRecordBinding binding;
        public DataRecordHolder(ListDataRecordBinding listDataRecordBinding) {
            super(listDataRecordBinding.getRoot());
            binding = listDataRecordBinding;
        }
    }
}
