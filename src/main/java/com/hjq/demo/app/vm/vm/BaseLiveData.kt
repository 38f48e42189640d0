package com.hjq.demo.app.vm.vm

import androidx.lifecycle.MutableLiveData

/** LiveData that view models send their actions on; screens observe it with a DataObserver. */
open class BaseLiveData<T> : MutableLiveData<T>()
