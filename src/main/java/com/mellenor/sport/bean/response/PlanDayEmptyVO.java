package com.mellenor.sport.bean.response;

import j$.time.LocalDate;

import lombok.Data;

/**
 * The date uses the j$.time LocalDate type, not java.time.
 */
@Data
public class PlanDayEmptyVO {

    private LocalDate date;

    private int status;

}
