/*
 * Mutable holder of an optional sn plus index and address, both defaulting to zero.
 */
package com.zallavia.local.ui.dcdc.bean

class DCDCAddressBean(var sn:String?=null,var index:Int=0,var address:Int=0)
