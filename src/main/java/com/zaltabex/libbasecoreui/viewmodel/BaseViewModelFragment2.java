/*
 * Base fragment that builds its view from a binding made by the subclass and connects a view
 * model, also made by the subclass, to its host activity. The order is fixed: the binding is made
 * in onCreateView, then onViewCreated makes the model, adds its loading and toast observers, and
 * calls initView and initData, so both hooks can use binding and model. Loading and toast requests
 * go through the host, which must be a BaseActivity.
 */
package com.zaltabex.libbasecoreui.viewmodel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import com.zaltabex.libbasecoreui.mvp.BaseActivity;

/**
 * A fragment with a view binding and a view model; loading goes through its activity.
 */
public abstract class BaseViewModelFragment2<VM extends BaseViewModel2, VB extends ViewBinding> extends Fragment {

    public VM model;
    public VB binding;

    protected abstract VM createViewModel();

    protected abstract VB createViewBinding();

    protected abstract void initView(View containerView);

    protected abstract void initData();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // No inflater or container reaches the subclass, so it inflates the binding itself.
        binding = createViewBinding();
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        model = createViewModel();
        if (model != null) {
            // Observed on the view lifecycle, so the observers end with the view and a rebuilt
            // view does not stack a second set.
            model.getLoadingData().observe(getViewLifecycleOwner(), message -> {
                if (message == null) hideLoadingDialog();
                else showLoadingDialog(message);
            });
            model.getToastData().observe(getViewLifecycleOwner(), message -> ((BaseActivity) requireActivity()).showToast(message));
        }
        initView(view);
        initData();
    }

    public void showLoadingDialog() {
        showLoadingDialog(null);
    }

    public void showLoadingDialog(String message) {
        ((BaseActivity) requireActivity()).showLoadingDialog(message);
    }

    public void hideLoadingDialog() {
        ((BaseActivity) requireActivity()).hideLoadingDialog();
    }
}
