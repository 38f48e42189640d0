/*
 * Parameterless request: only the path is given, so no caller input is needed.
 */
package com.zallavia.main.ui.home.main

import com.hjq.http.config.IRequestApi

/**
 * 当前用户在 App 中的权限列表
 */
class ListEmployeePrivilegeForApp : IRequestApi {
    override fun getApi(): String = "/app/employee/listEmployeePrivilegeForApp"
}
