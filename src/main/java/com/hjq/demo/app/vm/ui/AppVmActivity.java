/*
 * Base activity whose onCreate has BaseUIHelper build the view model named by the subclass's
 * generic argument, which the helper gets through getVM and stores through setCurrentVM. That
 * happens before super.onCreate, so mCurrentVM is set by the time subclass code after
 * super.onCreate runs. The context field lives from onCreate until onDestroy.
 */
package com.hjq.demo.app.vm.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.hjq.demo.app.AppActivity;
import com.hjq.demo.app.vm.vm.BaseVM;

import java.util.List;

/**
 * 基于 ViewModel 的 Activity 基类
 */
public abstract class AppVmActivity<VM extends BaseVM> extends AppActivity implements BaseUI<VM> {
    public VM mCurrentVM;
    public Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before the helper runs; cleared again in onDestroy, after which getContext returns
        // null.
        mContext=this;
        new BaseUIHelper<VM>().init(this);
        super.onCreate(savedInstanceState);
        initVMListener();
    }

    /**
     * 空闲时执行任务
     * */
    protected void workOnIdle(final Runnable runnable){
        // The handler returns false, so the queue drops it after one call: the runnable runs once,
        // the next time this thread's message queue goes idle, and a null runnable is skipped.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                if (runnable!=null){
                    runnable.run();
                }
                return false;
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        mContext=null;
        super.onDestroy();
    }

    private void initVMListener(){

    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    @Override
    public List<BaseVM> initVMList() {
        return null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <M extends ViewModel> M getVM(Class<M> clazz) {
        // Models come from this activity's ViewModelStore, so repeated calls with the same class
        // return the same instance until that store is cleared.
        return new ViewModelProvider(this,
                ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()))
                .get(clazz);

    }



    @Override
    public void setCurrentVM(VM vm) {
        mCurrentVM=vm;
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * True once finish has been called or the activity has been destroyed.
     */
    public boolean isActivityInactivation(){
        return isFinishing() || isDestroyed();
    }

    public void replaceFragment(int id, Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(id, fragment);
        transaction.commit();
    }
}
