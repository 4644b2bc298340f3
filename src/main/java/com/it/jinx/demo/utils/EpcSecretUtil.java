/*
 * Substitutes each hex digit of an EPC through a fixed sixteen-character table, and reverses that
 * substitution when decoding.
 */
package com.it.jinx.demo.utils;

import com.it.jinx.demo.constant.NetworkConst;

/**
 * @Description EPC加密工具类
 */

public class EpcSecretUtil {

    protected static String _revEnArr = "BA1357D264C80E9F";

    /**
     * 对EPC进行加密
     * @param epc 需要加密的EPC数据
     * @return 加密后的EPC
     */
    public static String encodeEpc(String epc){
        // The table is reversed on every call. Each input character is read as a hex digit and
        // used as the index, so a non-hex character throws NumberFormatException.
        char[] revEnArrs=new StringBuffer(_revEnArr).reverse().toString().toCharArray();
        StringBuilder tempSB = new StringBuilder(epc.length());
        char[] tempChars = epc.toCharArray();
        for (char tempChar : tempChars) {
            tempSB.append(revEnArrs[Integer.parseInt("" + tempChar, 16)]);
        }
        return tempSB.toString();
    }

    /**
     * 对EPC进行解密
     * @param epc 加密过的EPC
     * @return 解密后的EPC
     */
    public static String decodeEpc(String epc){
        StringBuilder tempSB = new StringBuilder(epc.length());
        char[] tempChars = epc.toCharArray();
        for (char tempChar : tempChars) {
            tempSB.append(Integer.toHexString(findCharPostion(tempChar)).toUpperCase());
        }
        // Each character is mapped back to its index as an uppercase hex digit, then only 11
        // characters plus the hex length of the tenant id are kept, so a tenant id of 255 (hex ff)
        // keeps 13.
        return tempSB.toString().substring(0, 11+Integer.toHexString(Integer.parseInt(NetworkConst.BASE_TENANTID)).length());//计算保留的字符数（头字符和租户）
    }

    protected static int findCharPostion(char c) {
        char[] revEnArrs=new StringBuffer(_revEnArr).reverse().toString().toCharArray();
        for (int i = 0; i < revEnArrs.length; i++) {
            if (revEnArrs[i] == c) {
                return i;
            }
        }
        return -1;
    }
}
