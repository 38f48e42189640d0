/*
 * Pairs a country name with its dialing code text, both plain Strings that stay null until set.
 */
package com.zallavia.main.ui.homeagent.agentmanager.detail.bean;

public class CountryCodeBean {
    private String name;
    private String tel;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
}
