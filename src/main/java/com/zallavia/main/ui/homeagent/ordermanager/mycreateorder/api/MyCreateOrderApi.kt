/*
 * Integer codes for the three work-order types, passed on by OrderTypeDialog.
 */
package com.zallavia.main.ui.homeagent.ordermanager.mycreateorder.api

const val ORDER_TYPE_REPAIR = 0//维修单
const val ORDER_TYPE_CONSULTATION = 1//咨询单
const val ORDER_TYPE_SERVICE = 2//服务单
