package com.it.jinx.demo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the list adapters that keep their rows in mDatas. setDatas keeps the caller's list
 * itself, so a caller may change that list and then only call notifyDataSetChanged.
 */
public abstract class JXBaseAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> mDatas = new ArrayList<>();

    public JXBaseAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * A null list shows no rows.
     */
    public void setDatas(List<T> datas) {
        if (datas == null) {
            datas = new ArrayList<>();
        }
        this.mDatas = datas;
    }

    /**
     * Appends to the list shown; null adds nothing.
     */
    public void addDatas(List<T> datas) {
        if (datas == null) {
            return;
        }
        this.mDatas.addAll(datas);
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }
}
