/*
 * Holds the admin backend base URL and the H5 main page address.
 */
package com.it.jinx.demo.constant;

public class Net {

    public static String BASE_URL = "https://admin.app.example";
    public static String H5_MAIN = "https://mobile.app.example/#/Main";
}
