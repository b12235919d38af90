/*
 * Holds an editable plan: from fills it from a PlanVO, and checkComplete reports whether the
 * required fields are set, with status and open deciding how strict the check is.
 */
package com.mellenor.sport.bean.response;

import android.text.TextUtils;

import java.time.LocalDate;
import lombok.Data;

@Data
public class PlanShowVO {
    private int status;
    private Long id;
    private Long userId;
    /** 周期（天） */
    private Integer days;
    /** 天数目标次数 */
    private Integer target;
    /** 开始时间 */
    private LocalDate startDate;
    /** 是否公开 */
    private boolean open;
    /** 计划标题 */
    private String title;
    /** 封面 */
    private String cover;
    /** 内容 */
    private String content;

    /** 公开计划还需标题、封面和内容；status 为 1 时只校验周期、目标和开始时间 */
    public boolean checkComplete() {
        if (days == null) {
            return false;
        }
        if (target == null) {
            return false;
        }
        if (startDate == null) {
            return false;
        }
        // from always sets status to 1, so a converted plan passes here on days, target and start
        // date alone.
        if (status == 1) {
            return true;
        }
        if (open) {
            if (TextUtils.isEmpty(title)) {
                return false;
            }
            if (TextUtils.isEmpty(cover)) {
                return false;
            }
            if (TextUtils.isEmpty(content)) {
                return false;
            }
        }
        return true;
    }

    public static PlanShowVO from(PlanVO vo) {
        PlanShowVO show = new PlanShowVO();
        // A null source gives an empty object, and checkComplete on it returns false because days
        // is null.
        if (vo == null) {
            return show;
        }
        show.setStatus(1);
        show.setId(vo.getId());
        show.setUserId(vo.getUserId());
        show.setDays(vo.getDays());
        show.setTarget(vo.getTargetNumber());
        // startTime must be in ISO yyyy-MM-dd form; any other text, or null, makes parse throw.
        show.setStartDate(LocalDate.parse(vo.getStartTime()));
        show.setOpen(vo.isOpen());
        show.setTitle(vo.getTitle());
        show.setCover(vo.getCover());
        show.setContent(vo.getContent());
        return show;
    }
}
