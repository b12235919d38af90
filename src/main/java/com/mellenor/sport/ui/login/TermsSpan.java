/*
 * Clickable span in the agreement dialog text; tapping it opens the terms page through the
 * LoginActivity it holds.
 */
package com.mellenor.sport.ui.login;

import android.view.View;

import androidx.annotation.NonNull;

class TermsSpan extends LoginActivity.ColoredClickableSpan {

    public final LoginActivity activity;

    public TermsSpan(final LoginActivity activity, int color) {
        // The span base is an inner class, so the activity supplies its enclosing instance.
        activity.super(color);
        this.activity = activity;
    }

    @Override
    public void onClick(@NonNull View view) {
        LoginActivity.showTerms(activity);
    }
}
