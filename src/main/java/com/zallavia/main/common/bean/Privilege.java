/*
 * Holds a single privilege code as plain text, null until set, with no checking or normalising of
 * its value.
 */
package com.zallavia.main.common.bean;

/**
 * One privilege of the logged-in employee, named by its code (for example "MC_MONITOR").
 */
public class Privilege {

    private String privilegeCode;

    public String getPrivilegeCode() {
        return privilegeCode;
    }

    public void setPrivilegeCode(String privilegeCode) {
        this.privilegeCode = privilegeCode;
    }
}
