/*
 * ERP constants, with nested EPC tag values: an old-format suffix and the lengths used to cut EPC
 * data.
 */
package com.it.jinx.demo.utils;

/**
 * ERP数据常量
 */
public class ERPConstant {

    public static final String NORMAL_CODE="0";

    public static final class Tag{
        public static final String oldSuffix="24";//EPC旧格式尾字符
        public final static Integer seqNoLength=4,productLength=6,uniqueCodeLength=13,epcLength=24;//EPC数据截取长度
    }
}
