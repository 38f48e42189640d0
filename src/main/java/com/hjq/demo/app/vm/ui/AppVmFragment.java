/*
 * Base fragment that, each time its view is created, has BaseUIHelper build the view model named
 * by the subclass's generic argument and store it in mCurrentVM. The context captured in onAttach
 * backs getContext when the framework returns null, and finish closes the host activity.
 */
package com.hjq.demo.app.vm.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.hjq.demo.app.AppActivity;
import com.hjq.demo.app.TitleBarFragment;
import com.hjq.demo.app.vm.vm.BaseVM;

import java.util.List;

/**
 * 基于 ViewModel 的 Fragment 基类
 */
public abstract class AppVmFragment<VM extends BaseVM> extends TitleBarFragment<AppActivity> implements BaseUI<VM> {
    public boolean isVMFragment;
    public VM mCurrentVM;
    public Context mContext;
    @Override
    public void onAttach(@NonNull Context context) {
        // Kept so getContext can still return it when super.getContext is null; this class never
        // clears it.
        mContext=context;
        super.onAttach(context);
    }



    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs on every view creation; the provider in getVM is scoped to this fragment, so a
        // recreated view gets the same model instance while the fragment's store lives.
        new BaseUIHelper<VM>().init(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    @Override
    public <M extends ViewModel> M getVM(Class<M> clazz) {
        // Both branches build the same fragment-scoped provider, so isVMFragment does not change
        // the result.
        if (isVMFragment){
            return new ViewModelProvider(this,
                    ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()))
                    .get(clazz);
        }else {
            return new ViewModelProvider(this,
                    ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()))
                    .get(clazz);
        }

    }


    public void setVMFragment(boolean VMFragment) {
        isVMFragment = VMFragment;
    }

    @Override
    public void setCurrentVM(VM vm) {
        mCurrentVM=vm;
    }

    @Override
    public void finish() {
        // Does nothing when the fragment is not attached to an activity.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    public void replaceFragment(int id, Fragment fragment) {
        // Uses the child manager, so the container id must be in this fragment's own view
        // hierarchy; commit applies the change asynchronously.
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(id, fragment);
        transaction.commit();
    }

    @Override
    public boolean isStatusBarEnabled() {
        // Inverts the parent class's setting.
        return !super.isStatusBarEnabled();
    }

    @Override
    public Context getContext() {
        Context context=super.getContext();
        if (context==null){
            context=mContext;
        }
        return context;
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }


    @Override
    public List<BaseVM> initVMList() {
        return null;
    }
}
