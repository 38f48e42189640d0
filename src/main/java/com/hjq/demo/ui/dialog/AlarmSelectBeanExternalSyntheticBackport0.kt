/*
 * Declares an empty class with no members, state or behavior.
 */
package com.hjq.demo.ui.dialog

class AlarmSelectBeanExternalSyntheticBackport0 {
}
