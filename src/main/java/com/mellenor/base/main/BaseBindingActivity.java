/*
 * Gives activities a shared setup: onCreate inflates the binding through BindingInflater, shows
 * its root, then calls initView and initData in that order. The binding lives in one private field
 * reached through getBinding. setupToolbar reads a binding field by name. bindToLifecycle comes
 * from the Rx lifecycle base class.
 */
package com.mellenor.base.main;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.trello.rxlifecycle4.LifecycleTransformer;
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity;

/**
 * Activity that shows the view binding named by its type argument, then calls
 * {@link #initView(Bundle)} and {@link #initData()}. Rx chains composed with
 * {@link #bindToLifecycle()} end with the activity.
 */
public abstract class BaseBindingActivity<VB extends ViewBinding> extends RxAppCompatActivity {
    /**
     * Null until onCreate has run its inflate step.
     */
    private VB binding;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null parent makes BindingInflater call the binding's one-argument inflate. Any failure
        // surfaces as IllegalStateException before the screen is shown.
        binding = BindingInflater.inflate(this, getLayoutInflater(), null);
        setContentView(binding.getRoot());
        // initView runs after setContentView, so the views it touches are already attached to the
        // activity. initData follows, so it can rely on whatever initView set up.
        initView(savedInstanceState);
        initData();
    }

    public abstract void initView(Bundle savedInstanceState);

    public abstract void initData();

    public VB getBinding() {
        return binding;
    }

    /**
     * Same transformer as {@link #bindToLifecycle()}.
     */
    public <T> LifecycleTransformer<T> getLifecycleProvider() {
        return bindToLifecycle();
    }

    /**
     * Makes the binding's {@code toolbar} the action bar, with this title and, if asked, a back
     * arrow that acts as the back key.
     */
    public void setupToolbar(String title, boolean showBack) {
        // Looks up a public toolbar field by reflection. A binding without one, or whose toolbar
        // field is not a Toolbar, makes this method do nothing.
        Toolbar toolbar = BindingInflater.findField(binding, "toolbar", Toolbar.class);
        if (toolbar == null) {
            return;
        }
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
            actionBar.setDisplayHomeAsUpEnabled(showBack);
        }
    }

    /**
     * Menu items drawn by their action layout, a shape with its word, answer a tap as the item.
     * Subclasses inflate their menu first, then call this.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only items with an action view get a listener; plain items keep the normal dispatch. An
        // action view does not forward its own clicks to onOptionsItemSelected, which is why the
        // listener is set here.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getActionView() != null) {
                item.getActionView().setOnClickListener(v -> onOptionsItemSelected(item));
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Returning true reports the up event as handled once the back action has run.
        onBackPressed();
        return true;
    }
}
