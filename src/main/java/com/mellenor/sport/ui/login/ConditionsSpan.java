package com.mellenor.sport.ui.login;

import android.view.View;

import d.b0_2;

class ConditionsSpan extends LoginActivity.ColoredClickableSpan {

    public final LoginActivity activity;

    public ConditionsSpan(final LoginActivity activity, int color) {
        activity.super(color);
        this.activity = activity;
    }

    @Override
    public void onClick(@b0_2 View widget) {
        LoginActivity.showConditions(activity);
    }
}
