/*
 * Builds and reads product tag codes: it assembles unique codes from hex fields, pads and encodes
 * them into EPCs through EpcSecretUtil, and maps EPCs read from tags back into codes. The decoding
 * paths share one test: a hex string of uniqueCodeLength is already a code, and anything else is
 * decoded first. isOldUniqueCode then decides whether getNewUniqueCode rewrites the result. Field
 * widths come from ERPConstant.Tag, and the rewrite applies only to the two tenant IDs checked in
 * NetworkConst.
 */
package com.it.jinx.demo.utils;

import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.model.Product;

import java.util.ArrayList;
import java.util.List;

public class TagUtil {

    /**
     * number becomes uppercase hex padded to seqNoLength, and inventoryId is parsed as decimal and
     * turned into unpadded uppercase hex; for example inventoryId "255" adds "FF". A non-numeric
     * inventoryId throws NumberFormatException.
     */
    public static String getUniqueCode(Product product,String inventoryId,Integer number,String productNum){
        String orderNameHex = Integer.toHexString(number).toUpperCase();
        orderNameHex= CommonUtils.insertZero(orderNameHex, ERPConstant.Tag.seqNoLength);

        String inStockStringHex = Integer.toHexString(Integer.parseInt(inventoryId)).toUpperCase();
        return product.getCode()+  productNum + orderNameHex+ inStockStringHex;
    }

    /**
     * Same layout as the product variant, but the prefix is companyId followed by one flag digit,
     * "1" when isCount is true and "0" otherwise.
     */
    public static String getUniqueCode(String companyId,String inventoryId,Integer number,boolean isCount){
        String orderNameHex = Integer.toHexString(number).toUpperCase();
        orderNameHex= CommonUtils.insertZero(orderNameHex, ERPConstant.Tag.seqNoLength);

        String inStockStringHex = Integer.toHexString(Integer.parseInt(inventoryId)).toUpperCase();
        return companyId+ (isCount? "1":"0") + orderNameHex+ inStockStringHex;
    }

    /**
     * 获取rfid编码产品信息
     */
    public static String getEpcInfo(String code){
        // A zero string built for the length 24 minus the code length is appended after the code,
        // so a 24-character value reaches encodeEpc.
        String strUp = code + CommonUtils.insertZero("0",24 - code.length());
        return EpcSecretUtil.encodeEpc(strUp);
    }

    /**
     *  获取解码后的产品码
     */
    public static String getCodeInfo(String epc,String productNum) {
        // A hex string already of the unique-code length is taken as a code and not decoded; only
        // other input goes through decodeEpc.
        if(ERPConstant.Tag.uniqueCodeLength == epc.length() && CommonUtils.isHexNumberRex(epc)){
            if(isOldUniqueCode(epc)){
                return getNewUniqueCode(epc,productNum);
            }
           return epc;
        }else{
            String strInfo = EpcSecretUtil.decodeEpc(epc.toUpperCase());
            if(isOldUniqueCode(strInfo)){
                return getNewUniqueCode(strInfo,productNum);
            }
            return strInfo;
        }

    }

    /**
     *     判断唯一码是否是老的唯一码
     */
    public static Boolean isOldUniqueCode(String strInfo){
        // The rewrite applies only for tenant "113" or "122" and only when the last two characters
        // are "24". A string shorter than two characters throws.
        if(NetworkConst.BASE_TENANTID.equals("113") || NetworkConst.BASE_TENANTID.equals("122")){
            if(strInfo.substring(strInfo.length()-2).equals("24")){
                return true;
            }
        }
        return false;
    }


    public static String getNewUniqueCode(String strInfo,String productNum){
        // The first productLength characters are read as a decimal company id. If productLength
        // were 6, "000123" would become 123, then "7B", then padded to "00007B".
        String oldCodeCompanyId = strInfo.substring(0,ERPConstant.Tag.productLength);   //旧的唯一码公司ID字段
        // The number field takes seqNoLength plus one characters after the company id and is
        // copied unchanged; productNum, read as decimal, is appended in uppercase hex.
        String oldCodeNumber = strInfo.substring(ERPConstant.Tag.productLength,ERPConstant.Tag.productLength+ERPConstant.Tag.seqNoLength+1);  //  旧的唯一码编号字段
        String CompanyId = insertZero(Integer.toHexString(Integer.parseInt(oldCodeCompanyId)),ERPConstant.Tag.productLength).toUpperCase();
        return CompanyId + oldCodeNumber +Integer.toHexString(Integer.parseInt(productNum)).toUpperCase();
    }




    /**
     * 在头部补0，直到字符串达到指定长度
     *
     * @param num
     * @param length
     * @return
     */
    public static String insertZero(String num, int length) {
        // Pads at the front. insertZero("7B", 6) gives "00007B", and input already at or over the
        // length comes back unchanged.
        StringBuilder stringBuilder = new StringBuilder(num);

        while (stringBuilder.toString().length() < length) {
            stringBuilder.insert(0, "0");
        }
        return stringBuilder.toString();
    }

    /**
     *     旧版本的rfid读取 读到的可能是编码以及唯一码
     */
    public static String getCodeOrConventEpc(String strInfo, String prodNum){
        // Handles three cases: a hex string of uniqueCodeLength is a code, a hex string of
        // epcLength is decoded and cut to its first 13 characters, and anything else is returned
        // as read.
        if(ERPConstant.Tag.uniqueCodeLength == strInfo.length() && CommonUtils.isHexNumberRex(strInfo)){
            if(isOldUniqueCode(strInfo)){
                return getNewUniqueCode(strInfo,prodNum);
            }else{
                return strInfo;
            }
        }else if(ERPConstant.Tag.epcLength == strInfo.length() && CommonUtils.isHexNumberRex(strInfo)){
            strInfo = EpcSecretUtil.decodeEpc(strInfo.toUpperCase()).substring(0,13);
            if(isOldUniqueCode(strInfo)){
                return getNewUniqueCode(strInfo,prodNum);
            }
            return strInfo;
        }
        return strInfo;
    }

    /**
     *  判断第7位状态位是否为0
     */
    public static Boolean judgeCodeStatus(String strInfo){
        // Tests the seventh character (index 6), returning true when it is "0". Strings shorter
        // than seven characters throw.
        String statusString = strInfo.substring(6,7);
        if("0".equals(statusString)){
            return true;
        }
        return false;
    }


    /**
     * Maps each entry in order, so the output has the same size and order as the input. Ready-made
     * codes are kept and the rest go through getCodeInfo.
     */
    public static List<String> getCodeListByEpcList(List<String> list, String prodNum){
        List<String> codeList = new ArrayList<>();
        for(String s : list){
            if(ERPConstant.Tag.uniqueCodeLength == s.length() && CommonUtils.isHexNumberRex(s)){
                codeList.add(s);
            }else{
                String code = getCodeInfo(s,prodNum);
                codeList.add(code);
            }
        }
        return codeList;
    }
}
