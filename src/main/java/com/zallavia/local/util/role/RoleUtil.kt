/*
 * Holds one role for the whole process, which is USERROLE until setRole is called.
 */
package com.zallavia.local.util.role

/**
 * The role the user logged in to the device with; it decides which points are shown and writable.
 */
object RoleUtil {

    /**
     * These JVM names stop the property accessors from clashing with getRole and setRole below.
     */
    @get:JvmName("role")
    @set:JvmName("role")
    var role: Role = Role.USERROLE

    fun getRole(): Role = role

    fun setRole(role: Role) {
        this.role = role
    }

    fun isUser(): Boolean = role == Role.USERROLE

    fun isManufacturer(): Boolean = role == Role.MANUFACTURERROLE
}
