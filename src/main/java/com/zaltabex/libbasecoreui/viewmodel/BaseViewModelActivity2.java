package com.zaltabex.libbasecoreui.viewmodel;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zaltabex.libbasecoreui.mvp.BaseActivity;

/**
 * A screen with a view binding and a view model, whose loading, toast and finish requests it
 * carries out.
 */
public abstract class BaseViewModelActivity2<VM extends BaseViewModel2, VB extends ViewBinding> extends BaseActivity {

    public VM model;
    public VB binding;

    protected abstract VM createViewModel();

    protected abstract VB createViewBinding();

    protected abstract void initView();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = createViewBinding();
        setContentView(binding.getRoot());
        model = createViewModel();
        if (model != null) {
            model.getLoadingData().observe(this, message -> {
                if (message == null) hideLoadingDialog();
                else showLoadingDialog(message);
            });
            model.getToastData().observe(this, this::showToast);
            model.getFinishData().observe(this, finish -> finish());
        }
        initView();
    }

    /**
     * The app has no update service: there is nothing to check.
     */
    public void checkAppUpdate() {
    }
}
