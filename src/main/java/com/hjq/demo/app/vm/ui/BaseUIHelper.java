/*
 * Binds a view model to an AppVmActivity or AppVmFragment by reading the concrete class's first
 * generic argument, creating that model through the UI's getVM and passing it to setCurrentVM,
 * then walking any extra models from initVMList.
 */
package com.hjq.demo.app.vm.ui;

import com.hjq.demo.app.vm.vm.BaseVM;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

/**
 * 根据泛型参数创建并绑定当前 ViewModel
 */
class BaseUIHelper<VM extends BaseVM> {
    private BaseUI<VM> baseUI;

    public void init(BaseUI<VM> baseUI){
        this.baseUI=baseUI;
        // Any other BaseUI implementation is rejected with IllegalStateException before anything
        // is created.
        if (!(baseUI instanceof AppVmActivity)&&!(baseUI instanceof AppVmFragment)){
            throw new IllegalStateException("baseUI must be a instances of BaseActivity or BaseFragment");
        }
        initCurrentVM();
        initBaseVMs();
    }

    private VM getViewModel(Class<VM> vmClass){
        return baseUI.getVM(vmClass);
    }

    private void initCurrentVM(){
        // Reads only the direct superclass: a class declared as extending AppVmActivity<LoginVM>
        // yields LoginVM.class, while a raw superclass yields nothing and mCurrentVM stays null.
        if (baseUI.getClass().getGenericSuperclass() instanceof ParameterizedType){
            Type vmType = ((ParameterizedType) baseUI.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            if (vmType!=null){
                VM vm = getViewModel((Class<VM>) vmType);
                initBaseVM(vm);
                baseUI.setCurrentVM(vm);
            }
        }
    }

    private List<BaseVM> initVMList(){
        return baseUI.initVMList();
    }

    private void initBaseVMs(){
        List<BaseVM> vmList = initVMList();
        if (vmList!=null&&vmList.size()>0){
            for (BaseVM vm : vmList) {
                initBaseVM(vm);
            }
        }
    }

    private void initBaseVM(BaseVM vm) {
    }
}
