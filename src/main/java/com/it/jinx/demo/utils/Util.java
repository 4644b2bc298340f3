package com.it.jinx.demo.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Numbers for local records.
 */
public class Util {
    /**
     * A bill number: prefix, tenant, the time to the second and the sequence number in four
     * digits, e.g. TEMP255202612171630050003.
     */
    public static String generateBillNo(int seq, String tenantId, String prefix) {
        String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date());
        return prefix + tenantId + time + String.format(Locale.ROOT, "%04d", seq);
    }
}
