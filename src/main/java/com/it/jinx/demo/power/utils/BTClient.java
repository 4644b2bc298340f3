/*
 * Drives a tag-inventory device over a Bluetooth socket using length-prefixed frames: byte 0 holds
 * the count of bytes that follow it, byte 1 the device address, byte 2 the command, then
 * parameters and a two-byte CRC sent low byte first. All state is static and shared: the socket
 * and its streams, the address ComAddr learned from replies, the RecvBuff/RecvLength receive
 * buffer, and the tag list with its EPC index. A caller assigns _socket and calls connect() so the
 * streams exist, then issues commands. Each command builds a frame, SendMsg drops stale input and
 * writes it, and RecvMsg (or GetInventoryData for inventory) collects and CRC-checks the reply.
 */
package com.it.jinx.demo.power.utils;

import android.bluetooth.BluetoothSocket;
import android.os.SystemClock;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BTClient {

    /**
     * Only these two accessors read or write this flag; nothing else in the class changes it, so
     * callers keep it in step with connect() and close().
     */
    public static boolean DeviceOpen = false;
    public static void SetDeviceOpen(boolean open){
        DeviceOpen = open;
    }
    public static boolean isDeviceOpen(){
        return DeviceOpen;
    }


    /**
     * Must be assigned by the caller before connect(); connect() and close() set it to null on
     * failure or close, so a fresh socket is needed before reconnecting.
     */
    public static BluetoothSocket _socket;
    /**
     * Starts at 0 and is copied into byte 1 of each outgoing frame; every successful reply
     * overwrites it with the reply's byte 1, and GetInventoryData drops frames whose address byte
     * differs from it.
     */
    public static byte ComAddr;
    public static int result;
    /**
     * One entry per distinct EPC seen; the read count grows and the RSSI is replaced each time the
     * same EPC appears again.
     */
    public static class InventoryTagMap
    {
        public  String strEPC;
        public  String strRSSI;
        public  int nReadCount;
    }
    /**
     * Kept in step with dtIndexMap, which maps an EPC to its position in this list; neither is
     * cleared here, so results pile up across inventories unless the caller clears both together.
     */
    public static List<InventoryTagMap> lsTagList = new ArrayList<>();
    public static Map<String,Integer> dtIndexMap = new LinkedHashMap<>();
    public static long CmdTime = 500;


    /**
     * Reply bytes are appended from index RecvLength onward; the spare room also absorbs the two
     * bytes CheckCRC writes past the frame.
     */
    private static byte[] RecvBuff = new byte[65536];
    private static int RecvLength;
    private static InputStream is;
    private static OutputStream os;
    private static long time1,time2,time3;
    public static String tagid = "";

    /**
     * 计算CRC，结果写入 data[len] 和 data[len + 1]
     * @param data 数据
     * @param len 参与计算的长度
     */
    public static void getCRC(byte[] data,int len) {
        // Reflected CRC-16 with polynomial 0x8408, start value 0xFFFF and no final inversion; the
        // array needs room for len + 2 bytes.
        int current_crc_value = 0xFFFF;

        int i;

        int v;

        for (i = 0; i < len; i++) {

            v = data[i] & 0xFF;

            current_crc_value = current_crc_value ^ v;

            for (int j = 0; j < 8; j++) {

                if ((current_crc_value & 0x01) != 0) {

                    current_crc_value = (current_crc_value >> 1) ^ 0x8408;

                } else {

                    current_crc_value = (current_crc_value >> 1);

                }

            }
        }

        // After the loop i equals len, so the CRC goes right after the data, low byte first; with
        // len 0 both bytes become 0xFF.
        data[i] = (byte) (current_crc_value & 0xFF);
        data[i + 1] = (byte) ((current_crc_value >> 8) & 0XFF);
    }
    public static boolean CheckCRC(byte[] data,int len)
    {
        // Running the CRC over a whole frame including its own two CRC bytes leaves a zero
        // remainder when they match; this overwrites data[len] and data[len + 1].
        getCRC(data,len);
        if(data[len+1] == 0&&data[len] == 0)
            return true;
        return false;
    }

    /**
     * 连接设备
     * @return  成功 / 失败
     */
    public static int connect (){
        // Returns 0 on success and -1 when there is no socket or the connect or stream lookup
        // throws.
        int result = -1;
        if(_socket != null){
            try {
                _socket.connect();//打开蓝牙的socket
                is = _socket.getInputStream();//获得蓝牙的输入流
                os = _socket.getOutputStream();//获得蓝牙的输出流
                result = 0;//操作成功
            } catch (IOException e) {
                // A failed socket is closed and dropped, so a later connect() returns -1 until a
                // new socket is assigned.
                try {
                    _socket.close();
                    _socket = null;
                } catch (IOException e1) {
                }
            }
        }
        return result;
    }

    /**
     * 关闭设备
     * @return  成功 / 失败
     */

    public static int close(){
        // Also returns 0 when no socket exists; on an IOException the remaining closes are
        // skipped, _socket stays set and -1 comes back.
        int result = 0;
        if(_socket != null){
            try {
                is.close();//关闭蓝牙的输入流
                os.close();//释放流
                _socket.close();//注意，释放流之后再close，按照顺序来如果。
                _socket = null;//释放蓝牙的socket
            } catch (IOException e) {
                result = -1;//关闭异常
            }
        }
        return result;
    }

    //清空数组
    public static void ArrayClear(byte[] pArray, int iLength) {
        int i;
        for (i = 0; i < iLength; ++i)
            pArray[i] = 0;
    }

    /**
     * 字节数组转换成字符串
     *
     * @param bArray 要转换的字节数组
     * @param StartIndex 开始索引
     * @return 由字节转换来的字符串
     */
    public static String bytesToHexString(byte[] bArray, int StartIndex, int Count) {//将二进制转为16进制
        // Each byte becomes two uppercase hex digits with no separator, e.g. {0x0A, 0xFF} gives
        // "0AFF"; a Count of 0 gives "".
        StringBuilder sBuilder = new StringBuilder("");
        for (int i = 0; i < Count; i++) {
            String sTmp = Integer.toHexString(0xFF & bArray[StartIndex + i]);
            if (sTmp.length() < 2)
                sBuilder.append(0);
            sBuilder.append(sTmp);
        }
        return sBuilder.toString().toUpperCase().trim();
    }

    /**
     * 十六进制字符串转换成字节数组
     */
    public static byte[] hexStringToBytes(String hex) {//将16进制的字符串转为字节
        if ((hex == null) || (hex.equals(""))){
            return null;
        }
        else{
            hex = hex.toUpperCase();
            // An odd trailing digit is ignored, e.g. "0aff" gives {0x0A, 0xFF} and "0af" gives
            // {0x0A}.
            int len = hex.length() / 2;
            char[] hexChars = hex.toCharArray();
            byte[] d = new byte[len];
            for (int i = 0; i < len; i++){
                int pos = i * 2;
                d[i] = (byte) (charToByte(hexChars[pos]) << 4
                        | charToByte(hexChars[pos + 1]));
            }
            return d;
        }
    }

    private static byte charToByte(char c) {
        // A digit's position in the uppercase digit string is its value, so 'C' yields 12.
        return (byte) "0123456789ABCDEF".indexOf(c);
    }


    /**
     * 蓝牙发送命令
     * @param bytes
     * @return 0/-1
     */
    public static int SendMsg(byte[] bytes)
    {
        try
        {
            // connect() must have succeeded first, since the streams are only set there.
            RecvLength = 0;
          // Bytes already waiting are read and thrown away, so leftovers from an earlier exchange
          // are not taken as the start of the reply.
          if(is.available() > 0)
          is.read(RecvBuff);
            ArrayClear(RecvBuff, 256);
            RecvLength = 0;
            os.write(bytes);
             // The frame length for logging is bytes[0] + 1, the length byte plus the count it
             // declares.
             Log.d("SendMsg", bytesToHexString(bytes,0,bytes[0]+1));
            return 0;
        }
        catch (IOException e)
        {
            return -1;
        }
    }

    /**
     * 蓝牙接收消息，并存入接收数组
     * @return 0/-1
     */
    public static int RecvMsg()  {
        try {
            // Polls every 20 ms for up to 2000 ms, appending each chunk at RecvLength so a reply
            // split over several reads is reassembled.
            time1 = System.currentTimeMillis();
            int length = 0;
            byte[] temp = new byte[2560];
            while (System.currentTimeMillis()-time1 < 2000){
                SystemClock.sleep(20);
                if (is.available() > 0) {
                    length = is.read(temp);
                    if(length > 0){
                        Log.d("RecvMsg", bytesToHexString(temp,0,length));
                        System.arraycopy(temp, 0, RecvBuff, RecvLength, length);//复制数组，RecvLength达到拼接数组的效果
                        RecvLength += length;
                        // The reply is complete only when the byte count exactly equals the
                        // declared length plus one, e.g. first byte 0x05 needs 6 bytes, and frames
                        // declaring 3 or fewer bytes are never accepted; a CRC mismatch then
                        // returns -1 at once.
                        if(RecvBuff[0]+1 == RecvLength&& RecvBuff[0] > 3){
                            if(CheckCRC(RecvBuff,RecvLength))
                            {
                                return 0;
                            }
                            else
                                return -1;
                        }
                    }
                }
            }
            return -1;
        }
        catch(IOException e){
            return -1;
        }
    }

    /**
     * 获得模块信息
     * @param version
     * @param power
     * @param band
     * @param fre
     * @return 状态码/-1
     */

    public static int GetReaderInfo(byte[] version,byte[] power,byte[] band,byte[] fre){
        try {
            CmdTime = 500;
            RecvLength = 0;
            // Fixed frame: length 4, address byte 0xFF, command 0x21, then two ready-made CRC
            // bytes.
            byte[] Info = new byte[]{0x04,(byte) 0xFF,0x21,0x19,(byte) 0x95};
            SendMsg(Info);
            if(RecvMsg() == 0)
            {
                // The device's reply fixes ComAddr for later commands; version needs 2 bytes,
                // power 1, band 1 and fre 2.
                ComAddr = RecvBuff[1];
                System.arraycopy(RecvBuff, 4, version, 0, 2);
                System.arraycopy(RecvBuff, 10, power, 0, 1);
                // Band is the top two bits of byte 8 moved to bits 3-2 and the top two bits of
                // byte 9 moved to bits 1-0, e.g. 0x80 and 0x40 give 0x08 | 0x01 = 0x09; the low
                // six bits of each byte go to fre.
                band[0] =(byte) ((RecvBuff[8] & 0xC0 & 0xFF) >> 4 | (RecvBuff[9] & 0xFF) >> 6);
                fre[0] = (byte)(RecvBuff[8] &0x3F);
                fre[1] = (byte)(RecvBuff[9]&0x3F);
                // The status byte is returned sign-extended, so a status of 0x80 or above comes
                // back negative.
                return RecvBuff[3];
            }
            else
                return -1;
        }catch (Exception e){
            return -1;//异常
        }
    }

    /**
     * 设置射频输出功率
     * @param pwr 功率
     * @return 状态码/-1
     */
    public static int SetPower(byte pwr){
        try {
            byte[] array = new byte[6];
            // Six bytes in all: length 5, address, command 0x2F, power, CRC.
            array[0] = 0x05;
            array[1] = (byte)(ComAddr & 0xFF);
            array[2] = 0x2F;
            array[3] = pwr;
            getCRC(array,4);
            CmdTime = 500;
            RecvLength = 0;
            SendMsg(array);
            if(RecvMsg() == 0)
            {
                ComAddr = RecvBuff[1];
                return RecvBuff[3];
            }
            else
                return -1;
        }catch (Exception e){
            return -1;
        }
    }
    /**
     * 设置射频工作频率
     * @param max 最大频率
     * @param min 最小频率
     * @return 状态码/-1
     */

    public static int SetRegion(byte max,byte min){
        try {
            byte[] array = new byte[7];
            // Seven bytes in all: length 6, address, command 0x22, max, min, CRC.
            array[0] = 0x06;
            array[1] = (byte)(ComAddr & 0xFF);
            array[2] = 0x22;
            array[3] =  (byte)(max & 0xFF);
            array[4] =  (byte)(min & 0xFF);
            getCRC(array,5);
            CmdTime = 500;
            RecvLength = 0;
            SendMsg(array);
            if(RecvMsg() == 0)
            {
                ComAddr = RecvBuff[1];
                return RecvBuff[3];
            }
            else
                return -1;
        }catch (Exception e){
            return -1;
        }
    }

    /**
     * 盘存命令
     * @return 0/1/0x30/0xEE/-1
     */
    public static int GetInventoryData()  {
        byte[] temp;

        // Holds one frame for CRC checking; a declared length of at most 255 means 256 frame bytes
        // plus the two CRC bytes CheckCRC writes still fit.
        byte[] array = new byte[300];

        // Stream bytes accumulate here; parsing always starts at index 0 and consumed or rejected
        // bytes are shifted out.
        byte[] data = new byte[1024 * 64];
        int byteCount = 0;
        int length;
        int nReadFlag = 0;//是否收到过数据
        int iRecvLength;
        int iCardNum = 0;
        int bValid = 0;
        boolean bCheckCRC;//判断CRC是否正确

        try{
            time1 = System.currentTimeMillis();
            time3 = time1;

            while(true){
                temp = new byte[256];
                length = 0;
                // Non-blocking poll: reads only what is available, otherwise sleeps 10 ms so the
                // timeout check below still runs.
                if(is.available() > 0){
                    length = is.read(temp);
                }
                else{
                    SystemClock.sleep(10);
                }
                if(length > 0){
                    System.arraycopy(temp, 0, data, byteCount, length);
                    byteCount += length;
                    while (byteCount > 0){
                        try {
                            iRecvLength = (data[0] & 0xFF) + 1;
                            // 帧头不合法时丢弃一个字节 (once 4 bytes are buffered: the whole count,
                            // as its low byte alone would skip the check at 256..259 bytes)
                            if (byteCount > 3 && ((data[0] & 0xFF) < 4 || (data[2] & 0xFF) != 0x01 || (data[1] & 0xFF) != (ComAddr & 0xFF))) {
                                byteCount -= 1;
                                System.arraycopy(data, 1, data, 0, byteCount);
                                continue;
                            }
                            // A valid header with too few bytes waits for the next read instead of
                            // being discarded.
                            if (byteCount < iRecvLength)
                                break;
                            System.arraycopy(data, 0,array, 0, iRecvLength);
                            bCheckCRC = CheckCRC(array,iRecvLength);
                            // A frame with a bad CRC loses only its first byte, so a real frame
                            // starting inside it can still be found.
                            if (!bCheckCRC) {
                                byteCount -= 1;
                                if (byteCount > 0)
                                    System.arraycopy(data, 1, data, 0, byteCount);
                                else
                                    byteCount = 0;
                                continue;
                            }
                            // Statuses 0x01, 0x02 and 0x03 carry tags: byte 4 is the count, then
                            // per tag a length byte, the EPC bytes and one RSSI byte; with one
                            // 12-byte EPC the length sits at 5, the EPC at 6-17, RSSI at 18 and
                            // the next tag would start at 19.
                            if (array[3] == 0x01 || array[3] == 0x02 || array[3] == 0x03) {
                                iCardNum = array[4] & 0xFF;
                                if (iCardNum > 0) {
                                    bValid = 1;
                                    int iEPC_len, position = 5;
                                    for (int m = 0; m < iCardNum; m++) {
                                        String strEPC, strRSSI;
                                        iEPC_len = array[position] & 0xFF;
                                        strEPC = "";
                                        for (int j = 0; j < iEPC_len; j++)
                                            strEPC += String.format("%02X", array[position + 1 + j]);
                                        // RSSI is kept as the signed decimal value of its byte, so
                                        // 0xC8 becomes "-56".
                                        strRSSI = String.valueOf(array[position + 1 + iEPC_len]);

                                        Integer nIndex = dtIndexMap.get(strEPC);
                                        if (nIndex == null)//为空代表未重复，不为空代表重复
                                        {
                                            InventoryTagMap map = new InventoryTagMap();
                                            map.strEPC = strEPC;
                                            map.strRSSI = strRSSI;
                                            map.nReadCount = 1;
                                            lsTagList.add(map);
                                            dtIndexMap.put(strEPC, lsTagList.size() - 1);
                                        } else {
                                            InventoryTagMap map = lsTagList.get(nIndex);
                                            map.strRSSI = strRSSI;
                                            map.nReadCount = map.nReadCount + 1;
                                        }
                                        position += 2 + iEPC_len;
                                    }
                                }
                                Log.d("RecvMsg", bytesToHexString(array,0,array[0]+1));
                            }
                            // Any CRC-valid frame restarts the 4000 ms idle timer, even one with
                            // no tags.
                            time3 = System.currentTimeMillis();
                            // 盘存结束的状态码
                            if((data[3] & 0xFF) == 0x01 || (data[3] & 0xFF) == 0x02 || (data[3] & 0xFF) == 0xFB || (data[3] & 0xFF) == 0xF8
                                    || (data[3] & 0xFF) == 0xF9 || (data[3] & 0xFF) == 0xFD|| (data[3] & 0xFF) == 0xFE || (data[3] & 0xFF) == 0xff) {
                                // Ending statuses return 0 if any frame in this call reported tags
                                // and 1 otherwise; status 0x03 is not among them, so reading goes
                                // on.
                                if(bValid != 0)
                                    return  0;
                                else
                                    return 1;
                            }
                            if(((data[2] & 0xFF) == 0xee))
                                return 0xee;
                            byteCount -= iRecvLength;
                            if (byteCount > 0)
                                System.arraycopy(data, iRecvLength, data, 0, byteCount);
                            else
                                byteCount = 0;
                        }
                        catch(Exception e)
                        {
                            // A malformed frame, such as a tag count running past the frame, loses
                            // one byte and parsing resumes; tags already taken from it remain in
                            // the list.
                            e.toString();
                            byteCount -= 1;
                            System.arraycopy(data, 1, data, 0, byteCount);
                        }
                    }
                    nReadFlag = 1;
                }
                time2 = System.currentTimeMillis();
                // Returns 0x30 after 4000 ms without a CRC-valid frame (counted from the start) or
                // after 120000 ms overall.
                if((time2 - time1 > 4000 && nReadFlag == 0) || (time2 - time3 > 4000 && time3!=0) || (time2 - time1 >= 120000))
                    return 0x30;
            }
        }
        catch(Exception e)
        {
            return -1;
        }
    }

    /**
     * 基本盘存命令
     * @param QValue
     * @param Session
     * @param AdrTID
     * @param LenTID
     * @param TIDFlag
     * @return 0/1/0x30/0xEE/-1
     */
    public static int Inventory_G2(byte QValue, byte Session, byte AdrTID, byte LenTID, byte TIDFlag) {
        try {
            byte[] array = new byte[20];
            array[1] = (byte) (ComAddr & 0xFF);
            array[2] = 0x01;
            array[3] = QValue;
            array[4] = Session;

            // Without TID the frame is length 6 (7 bytes); with TID it adds AdrTID and LenTID for
            // length 8 (9 bytes), and copyOf trims the 20-byte buffer to that size.
            if (TIDFlag == 0)
            {
                array[0] = 0x06;
                getCRC(array,5);
            } else {
                array[0] = 0x08;
                array[5] = AdrTID;
                array[6] = LenTID;
                getCRC(array,7);
            }
            RecvLength = 0;
            SendMsg(Arrays.copyOf(array, (array[0] & 0xFF) + 1));
            // The last outcome is also kept in the shared result field; GetInventoryData only
            // accepts frames with command 0x01 and the current ComAddr.
            result = GetInventoryData();
            return result;
        }
        catch(Exception e)
        {
            return  -1;
        }
    }

    }
