package com.hjq.demo.app.vm.vm

import androidx.lifecycle.ViewModel

/**
 *    desc   : ViewModel 基类
 */
open class BaseVM : ViewModel()
