/*
 * Holds the app's process-wide static state. This covers the logged-in user's session fields, the
 * chosen warehouse, camera and reader flags, shared service handles, and fixed key names and
 * message codes. saveUser writes the session fields to PrefUtil, getUser reads them back, and
 * clearUser overwrites the stored values with logout defaults, so all three must use the same
 * preference keys. The fields are plain mutable statics: any screen or bridge call can set them,
 * and later code reads whatever was written last. getLocalField lazily loads a LocalField from the
 * LOCAL preference and caches it.
 */
package com.it.jinx.demo.constant;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.oss.OSS;
import com.it.jinx.demo.inventory.storeware.LocationBean;
import com.it.jinx.demo.model.BillDetail;
import com.it.jinx.demo.model.BillInfo;
import com.it.jinx.demo.model.BillRecord;
import com.it.jinx.demo.model.LocalField;
import com.it.jinx.demo.model.UploadEpc;
import com.it.jinx.demo.model.UserInfo;
import com.it.jinx.demo.model.Warehouse;
import com.it.jinx.demo.utils.AppManager;
import com.it.jinx.demo.utils.PrefUtil;
import com.it.jinx.demo.utils.RRUA100API;
import com.it.jinx.demo.utils.TagItemHelper;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.KJDB;
import org.kymjs.kjframe.KJHttp;

public class NetworkConst {

    /**
     * Cache behind getLocalField, which stays null until the first call.
     */
    private static LocalField localField;

    public static OSS oss;
    public static Context Appcontext;
    public static KJDB kjdb;
    public static String HOME = "home";
    public static String SEARCHGOOD = "searchgood";
    public static String BASEDATA = "basedata";
    public static String RECORD = "record";
    public static String BLUETOOTH = "bluetooth";
    public static int BLU_LENGTH = 785;
    public static String SETTING = "setting";
    public static String WAREHOUSE = "warehouse";
    public static String WAREBOX = "warebox";
    public static String JXCLOUD = "jxcloud";
    /**
     * One shared KJHttp client, created when the class loads.
     */
    public static KJHttp KJH = new KJHttp();

    public static BillInfo billInfo;

    /**
     * -1 means no user: clearUser stores -1, and getUser falls back to -1 when nothing is stored.
     */
    public static int ID = -1;
    public static String TOKEN = "";
    public static String userInfoStr = "";
    public static String registPhone = "";
    public static String PHONE = "";
    public static String USERNAME = "";
    public static String BASE_TENANTID = "";
    public static String MAC = "";
    public static boolean logFlag = true;
    /**
     * While this is true, JSInterface.toLogin clears the session and opens the login screen; when
     * it is false, those page requests are ignored.
     */
    public static boolean MYLOGINOUT = true;
    /**
     * Starts with the same value as PRIVATE_MALL.
     */
    public static String MALL_TYLE = "WX_MALL";
    public static String ROLE = "";
    public static String SHOP = "";
    public static String UNIT = "";
    public static String CHANNELID = "";
    public static String SHOPID = "";
    public static String USER_AGENT = "";
    public static String LOGIN_TIME = "";
    public static List<BillDetail> conLists = new ArrayList<>();
    public static int VIPPOINTS = 0;
    public static UserInfo userInfo = new UserInfo();
    public static BillRecord billRecord = new BillRecord();
    public static final String TRADEAREAID = "TRADEAREAID";
    public static final String PRIVATE_MALL = "WX_MALL";
    public static final String PUBLIC_MALL = "PUBMALL";
    public static String IMAGEURL = "";
    public static boolean ISMIRROR = false;
    public static long UPDATEDATE = 0L;

    //仓库信息
    public static String WAREID = "";
    public static String WARENAME = "";
    public static Long PRODUCT_COUNT = 0L;
    /**
     * getUser sets this to true only when a non-empty WAREID was stored.
     */
    public static boolean isChoose = false;
    public static Warehouse warehouse = new Warehouse();

    public static boolean ISINPOOL = false;
    public static boolean isGT = false;


    public static LocationBean locationBean;

    /**
     * JSInterface.scanCode sets this to true just before opening the camera.
     */
    public static boolean isScan = false;
    /**
     * It has no initializer, so it starts at 0.
     */
    public static int isSearch;

    /**
     * Begins with ?, so it is a query string that goes after a video object URL to request a
     * snapshot from OSS.
     */
    public static String isVideoToImg = "?x-oss-process=video/snapshot,t_3000,m_fast";

    public static final String MY_BAT_ADDRESS = "MY_BAT_ADDRESS";
    public static final String MY_HIGH_ADDRESS = "MY_HIGH_ADDRESS";
    public static final String SCANNER_ADDR = "11:22:33:44:55:66";
    public static final String UPDATE_H5 = "UPDATE_H5";

    public static AppManager appManager;

    /**
     * JSInterface.BTprint fills this with the page's print JSON just before the Bluetooth dialog
     * opens.
     */
    public static String webString;

    public static boolean update_flag = false;

    public static boolean isInventory = false;

    /**
     * Camera flags that JSInterface sets before calling MainWebActivity.showCamera; each keeps its
     * last value until a later call sets it again.
     */
    public static boolean uploadActivity = false;
    public static boolean isWaterMark = false;
    public static int Bill = -1;

    public static final int MIRROR = 594;
    public static final int REQUEST_CODE_SELECT_IMG = 101;
    public static final int REQUEST_VIDEO_CODE = 102;
    public static final int REQUEST_VIDEO_NOW = 103;

    /**
     * Codes run from 1 to 30 without gaps, so a new code should take an unused value to keep every
     * code unique.
     */
    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_READ = 2;
    public static final int MESSAGE_WRITE = 3;
    public static final int MESSAGE_DEVICE_ADDRESS = 4;
    public static final int MESSAGE_LOST = 5;
    public static final int MESSAGE_TOAST = 6;
    public static final int MESSAGE_START = 7;
    public static final int MESSAGE_STOP = 8;
    public static final int MESSAGE_BATTERY = 9;
    public static final int MESSAGE_VOLUME = 10;
    public static final int MESSAGE_CONTINUOUS = 11;
    public static final int MESSAGE_REPORT = 12;
    public static final int MESSAGE_RFPOWER = 13;
    public static final int MESSAGE_FOUND = 14;
    public static final int MESSAGE_THRESHOLD = 15;
    public static final int MESSAGE_UNIT = 16;
    public static final int MESSAGE_TAG = 17;
    public static final int MESSAGE_CLEAR = 18;
    public static final int MESSAGE_FIND = 19;
    public static final int MESSAGE_SEARCH_FINISH = 20;
    public static final int MESSAGE_ERROR = 21;
    public static final int MESSAGE_BARCODE = 22;
    public static final int MESSAGE_TAG_COUNT = 23;
    public static final int MESSAGE_MENU_ENABLE = 24;
    public static final int MESSAGE_TEMPERATURE = 25;
    public static final int MESSAGE_EPC_SIZE = 26;
    public static final int MESSAGE_LANGUAGE = 27;
    public static final int MESSAGE_MODEL = 28;
    public static final int MESSAGE_SESSION = 29;
    public static final int MESSAGE_READSPEED = 30;
    public static TagItemHelper itemHelper;

    /**
     * Writes the in-memory session under the keys that getUser reads. The keys IMGEURL and
     * TENANTID differ from their field names, so they must match across all three methods.
     * UPDATEDATE is stored as a decimal string, so 42L becomes "42". WAREID, WARENAME, SOUND and
     * RATE are not written here, even though getUser reads them.
     */
    public static void saveUser() {
        PrefUtil.putInt("ID", ID);
        PrefUtil.putString("TOKEN", TOKEN);
        PrefUtil.putString("PHONE", PHONE);
        PrefUtil.putString("USERNAME", USERNAME);
        PrefUtil.putString("TENANTID", BASE_TENANTID);
        PrefUtil.putBoolean("MIRROR", ISMIRROR);
        PrefUtil.putString("IMGEURL", IMAGEURL);
        PrefUtil.putString("UPDATEDATE", String.valueOf(UPDATEDATE));
        PrefUtil.putString("ROLE", ROLE);
        PrefUtil.putString("SHOP", SHOP);
        PrefUtil.putString("UNIT", UNIT);
        PrefUtil.putString("SHOPID", SHOPID);
        PrefUtil.putString("CHANNELID", CHANNELID);
        PrefUtil.putInt("VIPPOINTS", VIPPOINTS);
        PrefUtil.putString("USER", userInfoStr);
    }

    /**
     * In memory, only ISMIRROR and warehouse are reset; TOKEN, ID and the other fields keep their
     * values until getUser reloads them.
     */
    public static void clearUser() {
        ISMIRROR = false;
        PrefUtil.putInt("ID", -1);
        PrefUtil.putString("TOKEN", "");
        PrefUtil.putString("PHONE", "");
        PrefUtil.putString("USERNAME", "");
        PrefUtil.putString("TENANTID", "");
        PrefUtil.putBoolean("MIRROR", false);
        PrefUtil.putString("IMGEURL", "");
        PrefUtil.putString("UPDATEDATE", String.valueOf(0));
        PrefUtil.putString("ROLE", "");
        PrefUtil.putString("SHOP", "");
        PrefUtil.putString("UNIT", "");
        PrefUtil.putString("SHOPID", "");
        PrefUtil.putString("CHANNELID", "");
        PrefUtil.putInt("VIPPOINTS", 0);
        PrefUtil.putString("USER", "");
        PrefUtil.putString("WAREID", "");
        PrefUtil.putString("WARENAME", "");
        warehouse = new Warehouse();
        // SOUND and RATE are written back with their current values, so these two settings survive
        // logout while the rest return to defaults.
        PrefUtil.putInt("SOUND", SOUND);
        PrefUtil.putInt("RATE", RATE);
        PrefUtil.putBoolean("ISBAT", false);
        // This mode matches no case in JSInterface.toBat, so after logout toBat opens no reader
        // screen.
        PrefUtil.putString("BATMODE", "不使用");
        PrefUtil.putBoolean("ISSCAN", false);
        PrefUtil.putString("SCANMODE", "摄像头");
    }

    /**
     * Rebuilds the in-memory session from preferences. A missing entry takes the same default that
     * clearUser writes, and SOUND and RATE fall back to 3 and 27, the same values as their
     * initializers.
     */
    public static void getUser() {
        ID = PrefUtil.getInt("ID", -1);
        TOKEN = PrefUtil.getString("TOKEN", "");
        PHONE = PrefUtil.getString("PHONE", "");
        USERNAME = PrefUtil.getString("USERNAME", "");
        BASE_TENANTID = PrefUtil.getString("TENANTID", "");
        ISMIRROR = PrefUtil.getBoolean("MIRROR", false);
        IMAGEURL = PrefUtil.getString("IMGEURL", "");
        // saveUser stores this as a decimal string; a stored value that is not a valid long makes
        // Long.valueOf throw NumberFormatException out of getUser.
        UPDATEDATE = Long.valueOf(PrefUtil.getString("UPDATEDATE", "0"));
        ROLE = PrefUtil.getString("ROLE", "");
        SHOP = PrefUtil.getString("SHOP", "");
        UNIT = PrefUtil.getString("UNIT", "");
        SHOPID = PrefUtil.getString("SHOPID", "");
        CHANNELID = PrefUtil.getString("CHANNELID", "");
        VIPPOINTS = PrefUtil.getInt("VIPPOINTS", 0);
        userInfoStr = PrefUtil.getString("USER", "");
        WAREID = PrefUtil.getString("WAREID", "");
        WARENAME = PrefUtil.getString("WARENAME", "");
        // An empty WAREID means no warehouse has been chosen. Otherwise the existing warehouse
        // object is filled in rather than replaced, so it keeps any other fields it already holds.
        if (!WAREID.equals("")) {
            isChoose = true;
            warehouse.setWareHouseId(WAREID);
            warehouse.setWareHouseName(WARENAME);
        } else {
            isChoose = false;
        }
        SOUND = PrefUtil.getInt("SOUND", 3);
        RATE = PrefUtil.getInt("RATE", 27);
    }

    /**
     * Declared after the methods but set when the class loads, so these defaults are in place
     * before getUser or clearUser runs.
     */
    public static int SOUND = 3;
    public static int RATE = 27;

    public static String TEMP = "TEMP";

    public static String roleDataLevel = "";

    public static int nullTagNum = 0;
    public static int TAGCOUNT = 0;

    /**
     * Loads once and then caches the result: an empty LOCAL preference or a parse failure both
     * give a new empty LocalField. Every later call returns the cached object, so changes to LOCAL
     * made after the first call are not seen for the rest of the process.
     */
    public static LocalField getLocalField() {
        if (localField == null) {
            try {
                if (PrefUtil.getString("LOCAL", "").equals("")) {
                    localField = new LocalField();
                    return localField;
                } else {
                    localField = JSON.parseObject(PrefUtil.getString("LOCAL", ""), LocalField.class);
                    return localField;
                }
            } catch (Exception e) {
                localField = new LocalField();
                return localField;
            }
        } else {
            return localField;
        }
    }

    //盘点辨识类型
    public static int EPCTYPE_NORMAL = 1;
    public static int EPCTYPE_EXIST = -1;
    /**
     * It has no initializer, so it is 0, which differs from NORMAL (1) and EXIST (-1).
     */
    public static int EPCTYPE_NO_EXIST;

    public static RRUA100API mA100;

    /**
     * A shared list created when the class loads; clearUser does not empty it.
     */
    public static ArrayList<UploadEpc> uploadEpcs = new ArrayList<>();

}
