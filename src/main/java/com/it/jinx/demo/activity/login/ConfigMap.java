/*
 * Holds one PAY string value behind a plain getter and setter.
 */
package com.it.jinx.demo.activity.login;

public class ConfigMap {

    private String PAY;



    public String getPAY() {
        return PAY;
    }

    public void setPAY(String PAY) {
        this.PAY = PAY;
    }
}
