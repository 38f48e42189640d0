package com.zallavia.main.ui.device.workmode

/**
 * String keys naming each work mode.
 */
const val KEY_PEAKCUT = "peakcut"  //削峰填谷
const val KEY_SELF_USE = "selfuse"  //自发自用
const val KEY_BACKUP = "backup"  //离网模式
const val KEY_ENERGY = "energy" //能量调度
const val KEY_DEMAND = "demand" //需量管理
const val KEY_GRIDTIE = "gridTie"//并网

/**
 * Integer codes for the same modes; the order here differs from the key list above.
 */
const val TYPE_SELF = 0//自发自用
const val TYPE_BACKUP = 1//备用模式
const val TYPE_PEAK = 2//削峰填谷
const val TYPE_ENERGY = 3//能量调度
const val TYPE_DEMAND = 4//需量管理
const val TYPE_GRIDTIE = 5//并网
