/*
 * Creates the all-privilege agent employee that the agent tests share, logs it in, and undoes the
 * static login state afterwards. add must run before logIn, once the company row exists, and stop
 * must run at the end of each test.
 */
package com.zallavia.main.ui.homeagent

import com.zallavia.main.common.bean.LocalModel
import com.zallavia.main.common.bean.LocalUserManager
import com.zallavia.main.ui.home.PlatformFixture
import com.zallavia.main.util.PrivilegeUtil

/** The employee agent-mode tests log in as: "Ina" of a company, with every privilege (AgentScreensTest.PRIVILEGES). */
object AgentEmployee {
    /** The platform holds the employee of company [own]; returns the employee's user id. */
    fun add(platform: PlatformFixture, own: Any?): Any? {
        val user = platform.account("installer@example.com", "secret4", "companyId" to own, "companyType" to 1)
        // The account is made an employee, not an owner: it gets no customer id, and its employee
        // id is its own user id, which the employees row's userId also holds.
        user["customerId"] = null
        user["employeeId"] = user["id"]
        platform.server.store.insert("employees", mapOf("userId" to user["id"], "companyId" to own, "employeeName" to "Ina",
            "admin" to true, "privileges" to AgentScreensTest.PRIVILEGES))
        return user["id"]
    }

    /** The employee logs in from the launcher; returns the agent home screen the login lands on. */
    fun logIn(platform: PlatformFixture) = platform.logIn(platform.launch(), "installer@example.com", "secret4") as HomeAgentActivity

    /** The role and privileges live in static state other tests share: forgotten, then the platform stops. */
    fun stop(platform: PlatformFixture) {
        // These are cleared before platform.stop, so a later test does not start with this test's
        // role, privileges or logged-in user.
        LocalModel.saveUserType("")
        PrivilegeUtil.INSTANCE.privileges = null
        LocalUserManager.setLoginUser(null)
        platform.stop()
    }
}
