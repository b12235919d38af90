/*
 * Plan fields sent when saving. The from method converts a displayed plan into this form, turns
 * missing numbers into zero, and works out the end date from the start date and day count.
 */
package com.mellenor.sport.bean.request;

import com.mellenor.sport.bean.response.PlanShowVO;

import lombok.Data;

@Data
public class PlanSaveRO {
    private long id;
    private int days;
    private String endTime;
    private String startTime;
    private int targetNumber;
    private boolean open;
    private String cover;
    private String title;
    private String content;

    /**
     * The from method never sets this, so converted plans keep this default.
     */
    private String reminderTime = "20:00";


    public static PlanSaveRO from(PlanShowVO plan){
        PlanSaveRO save = new PlanSaveRO();
        save.setId(plan.getId() == null ? 0 : plan.getId());
        save.setDays(plan.getDays() == null ? 0 : plan.getDays());
        save.setTargetNumber(plan.getTarget()!=null ? plan.getTarget()  : 0);
        // getStartDate() must not be null, because it is dereferenced here and again below.
        save.setStartTime(plan.getStartDate().toString());
        int days = save.getDays();
        // The range is inclusive, so 3 days starting on day D ends on D+2; with 0 days the end
        // falls one day before the start.
        save.setEndTime(plan.getStartDate().plusDays(days-1).toString());
        save.setOpen(plan.isOpen());
        save.setCover(plan.getCover());
        save.setTitle(plan.getTitle());
        save.setContent(plan.getContent());
        return save;
    }

}
