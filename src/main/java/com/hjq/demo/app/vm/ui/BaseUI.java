/*
 * Contract BaseUIHelper drives: getVM creates a model, setCurrentVM stores it, and initVMList may
 * return null or empty for no extra models.
 */
package com.hjq.demo.app.vm.ui;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;

import com.hjq.demo.app.vm.vm.BaseVM;

import java.util.List;

public interface BaseUI<VM extends BaseVM> {
    LifecycleOwner getLifecycleOwner();

    List<BaseVM> initVMList();
    Context getContext();
    void finish();

    /**
     * 获取 ViewModel
     */
    <M extends ViewModel> M getVM(Class<M> clazz);

    void setCurrentVM(VM vm);
}
