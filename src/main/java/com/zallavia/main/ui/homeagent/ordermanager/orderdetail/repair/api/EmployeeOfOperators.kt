/*
 * Request to the employee-of-operators path, with keyword as its only parameter.
 */
package com.zallavia.main.ui.homeagent.ordermanager.orderdetail.repair.api

import com.hjq.http.config.IRequestApi

class EmployeeOfOperators : IRequestApi {

    override fun getApi(): String {
        return "/agentapp/employee/employeeOfOperators"
    }

    var keyword: String? = null
}
