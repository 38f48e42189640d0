/*
 * Mutable holder for a task's normal and abnormal texts and branches.
 */
package com.zallavia.main.ui.homeagent.healthdiagnosis.ivdiagnosisdetail

class IvTaskBean {
    var normal:String ?=null

    var abnormal:String ?=null

    /**
     * Each element becomes one row of the detail screen's list.
     */
    var branches:List<Branche>?=null;
}
