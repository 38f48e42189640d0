package com.zallavia.simple.mine

import com.hjq.demo.app.vm.vm.BaseVM

//数据层
class SimpleMineVm : BaseVM() {

}
