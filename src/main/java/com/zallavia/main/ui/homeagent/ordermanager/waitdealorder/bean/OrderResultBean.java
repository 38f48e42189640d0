/*
 * Holds one page of work orders: result holds the rows, each an OrderDetailBean, and total is a
 * separate Integer. total is never derived from result, so the two can differ, and either may be
 * null until set.
 */
package com.zallavia.main.ui.homeagent.ordermanager.waitdealorder.bean;

import java.util.List;

public class OrderResultBean {
    private Integer total;
    private List<com.zallavia.main.ui.homeagent.ordermanager.orderdetail.repair.bean.OrderDetailBean> result;

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public List<com.zallavia.main.ui.homeagent.ordermanager.orderdetail.repair.bean.OrderDetailBean> getResult() {
        return result;
    }

    public void setResult(List<com.zallavia.main.ui.homeagent.ordermanager.orderdetail.repair.bean.OrderDetailBean> result) {
        this.result = result;
    }
}
