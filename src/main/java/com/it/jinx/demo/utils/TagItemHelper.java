/*
 * Stores RFID data in a local SQLite database, rfid_item.db, at schema version 2, using three
 * tables: CAT holds category names, ITEM holds one row per UID with category, name, count and
 * optional latitude and longitude, and TAG_LIST holds bare UIDs. onCreate builds all three tables
 * and seeds the UNREGISTERED category, and onUpgrade just reruns it. Every public method opens a
 * database handle per call, runs one statement and, in the normal path, closes the handle before
 * returning, so calls share nothing but the database file. Most methods catch SQLiteException, log
 * it and return 0 or null rather than throwing.
 */
package com.it.jinx.demo.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.it.jinx.demo.R;
import com.it.jinx.demo.model.ClassItem;

import java.util.ArrayList;

public class TagItemHelper extends SQLiteOpenHelper {

        public TagItemHelper(Context context) {
            // Raising the version number from 2 is what makes existing installs run onUpgrade.
            super(context, "rfid_item.db", null, 2);
        }
        @Override
        public void onCreate(SQLiteDatabase db) {
            // The category table is built first and seeded, so the default category exists before
            // any item or tag row can name it.
            table_create_category(db);

            table_create_item(db);

            table_create_tag_list(db);
        }
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Because every CREATE uses IF NOT EXISTS, rerunning onCreate only adds missing tables
            // and the seed row; existing tables keep their columns and data.
            onCreate(db);
        }

        private void table_create_category(SQLiteDatabase db){
            StringBuilder DBSQL;

            DBSQL = new StringBuilder();
            DBSQL.append("CREATE TABLE IF NOT EXISTS [CAT] ");
            DBSQL.append("(");
            DBSQL.append("[NAME] TEXT PRIMARY KEY NOT NULL UNIQUE");
            DBSQL.append(");");

            db.execSQL(DBSQL.toString());

            // Make sure the default category exists
            Cursor c = db.rawQuery("SELECT COUNT(*) FROM [CAT] WHERE [NAME] = 'UNREGISTERED' ", null);
            while (c.moveToNext()) {
                if(c.getString(0).equalsIgnoreCase("0")){
                    db.execSQL("INSERT INTO [CAT] VALUES ('UNREGISTERED')");
                    break;
                }
            }
            c.close();


        }
        private void table_create_item(SQLiteDatabase db){
            StringBuilder DBSQL;

            DBSQL = new StringBuilder();
            DBSQL.append("CREATE TABLE IF NOT EXISTS [ITEM] ");
            DBSQL.append("(");
            // UID is the primary key, so a second addItem with the same UID is rejected by insert,
            // which returns -1 instead of throwing; use updateItem to change an existing row.
            DBSQL.append("[UID] TEXT PRIMARY KEY NOT NULL UNIQUE, ");
            DBSQL.append("[CAT] TEXT NOT NULL, ");
            DBSQL.append("[NAME] TEXT NOT NULL, ");
            // COUNT, LAT and LNG are TEXT, so callers pass numbers already formatted as strings.
            DBSQL.append("[COUNT] TEXT NOT NULL,");
            DBSQL.append("[LAT] TEXT NULL,");
            DBSQL.append("[LNG] TEXT NULL");
            DBSQL.append(");");

            db.execSQL(DBSQL.toString());
        }
        private void table_create_tag_list(SQLiteDatabase db){
            StringBuilder DBSQL;

            DBSQL = new StringBuilder();
            DBSQL.append("CREATE TABLE IF NOT EXISTS [TAG_LIST] ");
            DBSQL.append("(");
            DBSQL.append("[UID] TEXT PRIMARY KEY NOT NULL UNIQUE ");
            DBSQL.append(");");

            db.execSQL(DBSQL.toString());
        }

        /**
         * Returns the new row id, -1 when insert rejects the row (for example a UID already in
         * TAG_LIST), or 0 when a SQLiteException is caught.
         */
        public long insertTagValue(String uid) {
            SQLiteDatabase db = getWritableDatabase();

            ContentValues values = new ContentValues();
            long rst;
            values.put("UID", uid);

            try {
                rst = db.insert("TAG_LIST", null, values);
            }catch (SQLiteException e){
                JXUtils.mLog("dsm362", e.getMessage());
                rst = 0;
            }

            values.clear();
            db.close();

            return rst;
        }
        /**
         * A null where clause deletes every row, and the return value is how many rows were
         * removed, for example 3 for a list of three tags.
         */
        public long deleteTagList(){
            SQLiteDatabase db = getWritableDatabase();
            int rst;
            try{
                rst = db.delete("TAG_LIST", null, null);
            }catch (SQLiteException e){
                JXUtils.mLog("dsm362", e.getMessage());
                rst = 0;
            }
            db.close();

            return rst;
        }
        /**
         * The argument is appended verbatim after ORDER BY UID, so "DESC" gives descending order
         * and an empty string keeps ascending. The result is null if the query throws, otherwise
         * an array sized by getCount with one UID per slot.
         */
        public String[] getTagList( String TAG_LIST){
            SQLiteDatabase db = getReadableDatabase();
            Cursor c = null;
            String[] ret = null;
            try{
                c = db.rawQuery("SELECT * FROM [TAG_LIST] ORDER BY UID " + TAG_LIST, null);
                ret = new String[c.getCount()];

                int i = 0;
                while (c.moveToNext()) {
                    ret[i] = c.getString(0);
                    i++;
                }
            }catch (SQLiteException e){
                JXUtils.mLog("dsm362", e.getMessage());
            }

            if (c != null) {
                c.close();
            }
            db.close();

            return ret;
        }
        /**
         * Returns every category name in the order SQLite yields them and logs each one. The
         * result is null if the query throws.
         */
        public String[] getCategories(){
            SQLiteDatabase db = getReadableDatabase();

            String[] ret = null;

            try{
                Cursor c = db.rawQuery("SELECT [NAME] FROM [CAT]", null);
                ret = new String[c.getCount()];

                int i = 0;
                while (c.moveToNext()) {
                    ret[i] = c.getString(0);
                    Log.i("dsm362", String.format("CATEGORY[%d] : %s", i, ret[i]));
                    i++;
                }
                c.close();

            }catch (SQLiteException e){
                JXUtils.mLog("dsm362", e.getMessage());
            }

            db.close();

            return ret;
        }

        /**
         * Builds one ClassItem per ITEM row from the first three columns (UID, CAT, NAME), always
         * with the same icon and 1 as the last argument; COUNT, LAT and LNG are not read. An empty
         * table gives an empty list, and a query failure gives null.
         */
        public ArrayList<ClassItem> getItems() {
            SQLiteDatabase db = getReadableDatabase();
            ArrayList<ClassItem> listItemData = null;

            try{
                Cursor c = db.rawQuery("SELECT * FROM [ITEM]", null);
                listItemData = new ArrayList<>();

                c.moveToFirst();
                while (!c.isAfterLast()) {
                    listItemData.add(new ClassItem(R.mipmap.ic_action_help, c.getString(0), c.getString(1), c.getString(2), 1));
                    c.moveToNext();
                }
                JXUtils.mLog("dsm362", String.format("Count Befor: %d", listItemData.size()));
                c.close();
            }catch (SQLiteException e){
                JXUtils.mLog("dsm362", e.getMessage());
            }

            db.close();

            return listItemData;
        }
        /**
         * GROUP BY [NAME] collapses rows that share a name, so each item name appears once per
         * category even when several UIDs carry it.
         */
        public String[] getItems(String CATEGORY){
            SQLiteDatabase db = getReadableDatabase();
            String[] ret = null;
            Cursor c = null;
            try{
                c = db.rawQuery("SELECT [NAME] FROM [ITEM] WHERE [CAT] = ? GROUP BY [NAME] ", new String[]{String.valueOf(CATEGORY)});
                ret = new String[c.getCount()];

                int i = 0;
                while (c.moveToNext()) {
                    ret[i] = c.getString(0);
                    Log.i("dsm362", String.format("ITEM[%d] : %s", i, ret[i]));
                    i++;
                }

            }catch (SQLiteException e){
                JXUtils.mLog("dsm362", e.getMessage());
            }

            if (c != null) {
                c.close();
            }
            db.close();

            return ret;
        }
        /**
         * The array is sized by the cursor's column count, which is six for ITEM, and filled with
         * one row's columns in table order. Because UID is the primary key at most one row
         * matches; an unknown UID yields six nulls, and a query failure yields null.
         */
        public String[] getItemLoc(String UID){
            SQLiteDatabase db = getReadableDatabase();
            String[] ret = null;
            Cursor c = null;

            try{
                c = db.rawQuery("SELECT * FROM [ITEM] WHERE [UID] = ?", new String[]{String.valueOf(UID)});
                ret = new String[c.getColumnCount()];

                int i = 0;
                while (c.moveToNext()) {
                    ret[i] = c.getString(0);            //UID
                    ret[i + 1] = c.getString(1);        //CAT
                    ret[i + 2] = c.getString(2);        //NAME
                    ret[i + 3] = c.getString(3);        //COUNT
                    ret[i + 4] = c.getString(4);        //LAT
                    ret[i + 5] = c.getString(5);        //LNG
                    i++;
                }

            }catch (SQLiteException e){
                JXUtils.mLog("dsm362", e.getMessage());
            }

            if (c != null) {
                c.close();
            }
            db.close();

            return ret;
        }

        /**
         * Unlike the other writers this has no catch. NAME is the primary key, so adding an
         * existing category makes insert return -1.
         */
        public long addCategory(String category){
            SQLiteDatabase db = getWritableDatabase();

            ContentValues values = new ContentValues();
            long rst;

            values.put("NAME", category);

            rst = db.insert("CAT", null, values);
            values.clear();
            db.close();

            return rst;
        }
        public long addItem(String category, String name, String UID, String cnt, String lat, String lng){
            SQLiteDatabase db = getWritableDatabase();

            ContentValues values = new ContentValues();
            long rst;
            Log.i("dsm362", String.format("cat: %s, name: %s, uid: %s, cnt: %s", category, name, UID, cnt));
            values.put("UID", UID);
            values.put("CAT", category);
            values.put("NAME", name);
            values.put("COUNT", cnt);
            values.put("LAT", lat);
            values.put("LNG", lng);

            try {
                rst = db.insert("ITEM", null, values);
            }catch (SQLiteException e){
                JXUtils.mLog("dsm362", e.getMessage());
                rst = 0;
            }

            values.clear();
            db.close();

            return rst;
        }
        /**
         * Returns how many rows changed: 1 when the UID exists, 0 when it does not or a
         * SQLiteException is caught. A missing UID is not inserted, so new items must go through
         * addItem.
         */
        public int updateItem(String category, String name, String UID, String cnt, String lat, String lng){
            SQLiteDatabase db = getWritableDatabase();

            ContentValues values = new ContentValues();
            int rst;
            Log.i("dsm362", String.format("cat: %s, name: %s, uid: %s, cnt: %s", category, name, UID, cnt));
            values.put("CAT", category);
            values.put("NAME", name);
            values.put("COUNT", cnt);
            values.put("LAT", lat);
            values.put("LNG", lng);

            try {
                rst = db.update("ITEM", values, "UID=?", new String[]{UID});
            }catch (SQLiteException e){
                JXUtils.mLog("dsm362", e.getMessage());
                rst = 0;
            }

            values.clear();
            db.close();

            return rst;
        }

        /**
         * Returns null when no row matches or the query throws. The ClassItem is built from UID,
         * CAT and NAME with 0 as its first argument, where getItems passes an icon resource.
         */
        public ClassItem findItemUID(String UID){
            Cursor c = null;
            ClassItem item = null;
            SQLiteDatabase db = getReadableDatabase();
            try {
                c = db.rawQuery("SELECT * FROM [ITEM] WHERE UID = ?", new String[]{String.valueOf(UID)});
            }catch (SQLiteException e){
                JXUtils.mLog("dsm362", e.getMessage());
            }
            try {
                if(c != null) {
                    if(c.getCount() > 0) {
                        c.moveToFirst();
                        JXUtils.mLog("dsm362", String.format("uid: %s, cat:%s, name:%s, count:1", c.getString(0), c.getString(1), c.getString(2)));
                        item = new ClassItem(0, c.getString(0), c.getString(1),c.getString(2), 1);
                    }
                    c.close();
                    db.close();
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            return item;
        }
        /**
         * Deleting by the primary key removes 0 or 1 rows, and that count is returned.
         */
        public int removeItem(String UID){
            SQLiteDatabase db = getWritableDatabase();
            int rst;

            try {
                rst = db.delete("ITEM","UID=?", new String[]{UID});
            }catch (SQLiteException e){
                JXUtils.mLog("dsm362", e.getMessage());
                rst = 0;
            }

            db.close();

            return rst;
        }

    }
