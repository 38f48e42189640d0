package com.zallavia.local.util.role

/**
 * 用于区分角色的枚举
 */
enum class Role {
    /**
     * Ordered from least to most privileged role.
     */
    USERROLE, //用户
    ENGINEERROLE, //工程师
    MANUFACTURERROLE //厂家
}
