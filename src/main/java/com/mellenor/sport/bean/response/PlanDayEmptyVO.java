package com.mellenor.sport.bean.response;

import java.time.LocalDate;

import lombok.Data;

/**
 * The date uses the java.time LocalDate type.
 */
@Data
public class PlanDayEmptyVO {

    private LocalDate date;

    private int status;

}
