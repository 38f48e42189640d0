/*
 * Declares two top-level Int constants, 1 and 2, for this package.
 */
package com.zallavia.local.ui.powercontrol.module

val TYPE_METERID = 1

val TYPE_METERID_STANDBY = 2
