package com.mellenor.sport.ui.login;

import android.view.View;

import d.b0_2;

class TermsSpan extends LoginActivity.ColoredClickableSpan {

    public final LoginActivity activity;

    public TermsSpan(final LoginActivity activity, int color) {
        activity.super(color);
        this.activity = activity;
    }

    @Override
    public void onClick(@b0_2 View view) {
        LoginActivity.showTerms(activity);
    }
}
