/*
 * Decides whether the logged-in user may use each app feature by matching privilege codes against
 * an in-memory list, and keeps a copy of that list as JSON in SharedPreferences through SPUtils.
 * The list lives in the privileges field of the single INSTANCE, and hasPriviege reads only that
 * field. savePriviegeInfo and getPriviegeInfo move a list to and from storage without touching the
 * field. So a caller must assign privileges, for example with the result of getPriviegeInfo,
 * before asking for a check, or every check fails for non-customer roles.
 */
package com.zallavia.main.util

import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.SPUtils
import com.zallavia.main.common.bean.LocalUserManager
import com.zallavia.main.common.bean.Privilege
import timber.log.Timber

/**
 * A single-constant enum gives one process-wide instance that holds the privilege list.
 */
enum class PrivilegeUtil {
    INSTANCE;

    /**
     * Null or empty means no privilege at all for non-customer roles; hasPriviege never writes it
     * and the storage calls never refresh it, so it stays as last assigned.
     */
    var privileges: List<Privilege>?=null

    /**
     * Each code is compared by exact string equality with Privilege.privilegeCode; a leaf type
     * usually accepts a base code plus its #OPERATE or _AGENT variants, and any one of them grants
     * it.
     */
    private val MC_ME="MC_ME"
    private val DO_MO="DO_MO"
    private val DO_OW_OPERATE="DO_OW#OPERATE"
    private val MC_MONITOR="MC_MONITOR"
    private val MC_MONITOR_OPERATE="MC_MONITOR#OPERATE"
    private val MC_EVENT="MC_EVENT"
    private val MC_EVENT_OPERATE="MC_EVENT#OPERATE"
    private val DO_AGENT="DO_AGENT"
    private val DO_AGENT_AGENT="DO_AGENT_AGENT"
    private val DO_CUSTOMER="DO_CUSTOMER"
    private val DO_CUSTOMER_AGENT="DO_CUSTOMER_AGENT"
    private val DO_CUSTOMER_OPERATE="DO_CUSTOMER#OPERATE"
    private val DO_STATION="DO_STATION"
    private val DO_STATION_AGENT="DO_STATION_AGENT"
    private val DO_STATION_OPERATE="DO_STATION#OPERATE"

    private val DO_COLLECTOR="DO_COLLECTOR"
    private val DO_COLLECTOR_AGENT="DO_COLLECTOR_AGENT"
    private val DO_COLLECTOR_OPERATE="DO_COLLECTOR#OPERATE"

    private val DO_INVERTER="DO_INVERTER"
    private val DO_INVERTER_AGENT="DO_INVERTER_AGENT"
    private val DO_INVERTER_OPERATE="DO_INVERTER#OPERATE"

    //前台控制权限
    private val DO_INVERTER_CONTROL="DO_INVERTER#CONTROL"
    private val DO_INVERTER_CONTROL_OPERATE="DO_INVERTER#CONTROL#OPERATE"

    private val DO_WORKORDER="DO_WORKORDER"

    private val OG_EMPLOYEE="OG_EMPLOYEE"
    private val DATA_DEVIATION="DATA_DEVIATION"
    private val DATA_DEVIATION_OPERATE="DATA_DEVIATION#OPERATE"
    private val DATA_DISPERSION="DATA_DISPERSION"
    private val DATA_DISPERSION_OPERATE="DATA_DISPERSION#OPERATE"
    private val DATA_UICURVE="DATA_UICURVE"
    private val DATA_UICURVE_OPERATE="DATA_UICURVE#OPERATE"

    /**
     * SharedPreferences key under which the JSON array of privileges is stored.
     */
    private val KEY_PRIVIEGE_INFO="priviege_info"

    fun hasPriviege( type: PrivilegeType): Boolean{
        // The CUSTOMER role passes every check before the list is looked at, so a customer gets
        // true even with a null list.
        if (LocalUserManager.getmRole() == LocalUserManager.ROLE.CUSTOMER){
            return true
        }
        // Without this guard the !! accesses below would throw on a null list.
        if (null == privileges || privileges!!.isEmpty()){
            return false
        }

        // Leaf types scan the list and return on the first matching code; composite types recurse
        // into leaf types. Example: a list holding only DATA_UICURVE#OPERATE gives true for ivIA,
        // health and operateMaintain, but false for monitor.
        when(type){
            PrivilegeType.home->{
                privileges!!.forEach {
                    if(it.privilegeCode== MC_ME || it.privilegeCode== DO_MO||it.privilegeCode== DO_OW_OPERATE) {
                        return true
                    }
                }

            }
            PrivilegeType.monitor->{
                privileges!!.forEach {
                    if(it.privilegeCode== MC_MONITOR||it.privilegeCode== MC_MONITOR_OPERATE) {
                        return true
                    }
                }

            }
            PrivilegeType.alarm->{
                privileges!!.forEach {
                    if(it.privilegeCode== MC_EVENT||it.privilegeCode== MC_EVENT_OPERATE) {
                        return true
                    }
                }
            }

            // True when monitor or alarm is granted; each recursive call repeats the role and
            // empty-list checks.
            PrivilegeType.operateMonitor->{
               if(hasPriviege(PrivilegeType.monitor)){
                   return true
               }else {
                   if(hasPriviege(PrivilegeType.alarm)){
                       return true
                   }
               }
            }

            // Any of the nine management and analysis types grants this; the || chain
            // short-circuits, so checking stops at the first granted one.
            PrivilegeType.operateMaintain->{
                if(hasPriviege(PrivilegeType.compoanyManager)||hasPriviege(PrivilegeType.userManager)||
                    hasPriviege(PrivilegeType.stationManager)||hasPriviege(PrivilegeType.collectorManager)||
                    hasPriviege(PrivilegeType.inverterManager)||hasPriviege(PrivilegeType.orderManager)||
                    hasPriviege(PrivilegeType.deviceIA)||hasPriviege(PrivilegeType.stringIA)||hasPriviege(
                        PrivilegeType.ivIA)){
                    return true
                }
            }

            PrivilegeType.compoanyManager->{
                privileges!!.forEach {
                    if(it.privilegeCode== DO_AGENT||it.privilegeCode== DO_AGENT_AGENT) {
                        return true
                    }
                }
            }
            PrivilegeType.userManager->{
                privileges!!.forEach {
                    if(it.privilegeCode== DO_CUSTOMER||it.privilegeCode== DO_CUSTOMER_AGENT||it.privilegeCode== DO_CUSTOMER_OPERATE) {
                        return true
                    }
                }
            }

            PrivilegeType.stationManager->{
                privileges!!.forEach {
                    if(it.privilegeCode== DO_STATION||it.privilegeCode== DO_STATION_AGENT||it.privilegeCode== DO_STATION_OPERATE) {
                        return true
                    }
                }
            }

            PrivilegeType.collectorManager->{
                privileges!!.forEach {
                    if(it.privilegeCode== DO_COLLECTOR||it.privilegeCode== DO_COLLECTOR_AGENT||it.privilegeCode== DO_COLLECTOR_OPERATE) {
                        return true
                    }
                }
            }

            PrivilegeType.inverterManager->{
                privileges!!.forEach {
                    if(it.privilegeCode== DO_INVERTER||it.privilegeCode== DO_INVERTER_AGENT||it.privilegeCode== DO_INVERTER_OPERATE) {
                        return true
                    }
                }
            }

            PrivilegeType.orderManager->{
                privileges!!.forEach {
                    if(it.privilegeCode== DO_WORKORDER) {
                        return true
                    }
                }
            }

            // Uses the same three analysis checks that end the operateMaintain test, so a user
            // granted health always has operateMaintain too.
            PrivilegeType.health->{
                if(hasPriviege(PrivilegeType.deviceIA)||hasPriviege(PrivilegeType.stringIA)||hasPriviege(
                        PrivilegeType.ivIA)){
                    return true
                }
            }

            PrivilegeType.deviceIA->{
                privileges!!.forEach {
                    if(it.privilegeCode== DATA_DEVIATION||it.privilegeCode== DATA_DEVIATION_OPERATE) {
                        return true
                    }
                }
            }

            PrivilegeType.stringIA->{
                privileges!!.forEach {
                    if(it.privilegeCode== DATA_DISPERSION||it.privilegeCode== DATA_DISPERSION_OPERATE) {
                        return true
                    }
                }
            }

            PrivilegeType.ivIA->{
                privileges!!.forEach {
                    if(it.privilegeCode== DATA_UICURVE||it.privilegeCode== DATA_UICURVE_OPERATE) {
                        return true
                    }
                }
            }

            PrivilegeType.organizationManager->{
                privileges!!.forEach {
                    if(it.privilegeCode== OG_EMPLOYEE) {
                        return true
                    }
                }
            }

            PrivilegeType.inverterControl->{
                privileges!!.forEach {
                    if(it.privilegeCode== DO_INVERTER_CONTROL||it.privilegeCode== DO_INVERTER_CONTROL_OPERATE) {
                        return true
                    }
                }
            }
        }

        // Reached when no branch returned, including a leaf scan that found no matching code.
        return false
    }



    /**
     * Stores the list as one JSON string; a serialization or storage failure is logged and
     * swallowed, so the caller cannot tell it failed. The in-memory privileges field is left as it
     * is.
     */
    fun savePriviegeInfo(data:List<Privilege>){
        try {
            SPUtils.getInstance().put(KEY_PRIVIEGE_INFO,JSON.toJSONString(data))
        }catch (e:Exception){
            Timber.tag("Test").e(e,"保存权限信息异常：")
        }
    }


    fun getPriviegeInfo():List<Privilege>?{
        try {
            // A missing key returns null rather than an empty list.
            if (SPUtils.getInstance().contains(KEY_PRIVIEGE_INFO)){
                // Parses the stored JSON back into Privilege objects; malformed JSON throws, and
                // the catch turns that into a logged null.
                return JSON.parseArray(SPUtils.getInstance().getString(KEY_PRIVIEGE_INFO),Privilege::class.java)
            }
        }catch (e:Exception){
            Timber.tag("Test").e(e,"取权限信息异常：")
        }
        return null
    }


    /**
     * Removes only the stored copy; the privileges field keeps its list until it is reassigned.
     */
    fun clearPriviegeInfo(){
        SPUtils.getInstance().remove(KEY_PRIVIEGE_INFO)
    }

    /** Kotlin callers write PrivilegeUtil.x for the INSTANCE's members. */
    companion object {
        fun hasPriviege(type: PrivilegeType) = INSTANCE.hasPriviege(type)
        /**
         * These read and replace the live in-memory list that hasPriviege checks, not the stored
         * copy.
         */
        fun getPrivileges() = INSTANCE.privileges
        fun setPrivileges(data: List<Privilege>?) { INSTANCE.privileges = data }
        fun savePriviegeInfo(data: List<Privilege>) = INSTANCE.savePriviegeInfo(data)
        fun getPriviegeInfo() = INSTANCE.getPriviegeInfo()
    }
}
