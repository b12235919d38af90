/*
 * Gives fragments the same setup as the activity base. onCreateView inflates the binding by
 * reflection and returns its root, then onViewCreated runs initView and initData in order.
 * getBinding returns null before onCreateView.
 */
package com.mellenor.base.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.trello.rxlifecycle4.components.support.RxFragment;

/**
 * Fragment that shows the view binding named by its type argument, then calls
 * {@link #initView(Bundle)} and {@link #initData()} once its view exists.
 */
public abstract class BaseBindingFragment<VB extends ViewBinding> extends RxFragment {
    private VB binding;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // container is passed so the root can get layout params from it, but BindingInflater
        // passes false for attach, so the fragment manager adds the returned view itself.
        binding = BindingInflater.inflate(this, inflater, container);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the view exists, so initView can use any binding field.
        initView(savedInstanceState);
        initData();
    }

    public abstract void initView(Bundle savedInstanceState);

    public abstract void initData();

    public VB getBinding() {
        return binding;
    }
}
