/*
 * One page of scan tasks: result holds the rows and total a separate count, so total need not
 * equal result's size and either may be null.
 */
package com.zallavia.main.ui.homeagent.healthdiagnosis.ivdiagnosis.bean;

import java.util.List;

public class IVDiagnosisAnalisys {
    private Integer total;
    private List<TaskDeviceBean> result;

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public List<TaskDeviceBean> getResult() {
        return result;
    }

    public void setResult(List<TaskDeviceBean> result) {
        this.result = result;
    }
}
