/*
 * Mutable holder for one branch entry; every field starts null.
 */
package com.zallavia.main.ui.homeagent.healthdiagnosis.ivdiagnosisdetail

class Branche {

    /**
     * Passed unchanged as the "pvId" extra when this row opens the branch detail screen.
     */
    var pvId: String?=null
    var pvName: String?=null
    /**
     * Compared against "5" and "6" to decide whether a row click opens the branch detail screen.
     */
    var diagnosticResult: String?=null
}
