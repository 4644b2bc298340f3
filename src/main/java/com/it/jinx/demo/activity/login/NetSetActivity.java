/*
 * Lets the user pick the backend base address and the H5 page address, then saves and applies
 * them. Tapping a preset label uses that label's own text as the address. Tapping the custom label
 * uses the text of the matching input box. Each group colors one choice main_blue and turns the
 * rest black. Nothing is stored until the confirm button runs save(), which writes preferences,
 * overwrites the static fields on Net and closes the screen.
 */
package com.it.jinx.demo.activity.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.it.jinx.demo.R;
import com.it.jinx.demo.base.BaseActivity;
import com.it.jinx.demo.constant.Net;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.utils.JXUtils;
import com.it.jinx.demo.utils.PrefUtil;

public class NetSetActivity extends BaseActivity {


    @BindView(R.id.back)
    ImageView mBack;
    @BindView(R.id.back1)
    TextView mBack1;
    @BindView(R.id.back2)
    TextView mBack2;
    @BindView(R.id.back3)
    TextView mBack3;
    @BindView(R.id.back4)
    TextView mBack4;
    @BindView(R.id.font1)
    TextView mFont1;
    @BindView(R.id.font2)
    TextView mFont2;
    @BindView(R.id.font3)
    TextView mFont3;
    @BindView(R.id.font4)
    TextView mFont4;
    @BindView(R.id.font5)
    TextView mFont5;
    @BindView(R.id.sure)
    Button mSure;
    @BindView(R.id.et1)
    EditText mEt1;
    @BindView(R.id.et2)
    EditText mEt2;
    /**
     * Starts from the live value, so pressing confirm without picking anything saves the current
     * address again, unchanged.
     */
    private String backUrl= Net.BASE_URL;
    private String fontUrl= Net.H5_MAIN;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_set);
        ButterKnife.bind(this);
    }

    /**
     * Every bound view except the two input boxes comes here, and the switch on the view id
     * decides which address changes; the back4 case sits at the end of the switch, which has no
     * effect on behaviour.
     */
    @OnClick({R.id.back, R.id.back1, R.id.back2, R.id.back3, R.id.font1, R.id.font2, R.id.font3, R.id.font4, R.id.font5, R.id.sure,R.id.back4})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                NetworkConst.appManager.finishActivity();
                break;
            case R.id.back1:
                // Resets all four back labels first, so after the new one is colored only that one
                // looks selected.
                cleanBack();
                // The label's displayed text is itself the address and becomes backUrl verbatim.
                backUrl=mBack1.getText().toString();
                mBack1.setTextColor( getResources().getColor(R.color.main_blue));
                break;
            case R.id.back2:
                cleanBack();
                backUrl=mBack2.getText().toString();
                mBack2.setTextColor( getResources().getColor(R.color.main_blue));
                break;
            case R.id.back3:
                // An empty custom box returns before cleanBack, so the previous selection and its
                // highlight stay as they were.
                if(JXUtils.getEditTextStr(mEt1).equals("")){
                    tip("请填写自定义地址");
                    return;
                }
                cleanBack();
                // Copied once, at tap time; editing et1 afterwards does not change backUrl until
                // this label is tapped again.
                backUrl=JXUtils.getEditTextStr(mEt1);
                mBack3.setTextColor( getResources().getColor(R.color.main_blue));
                break;
            case R.id.font1:
                cleanfont();
                fontUrl=mFont1.getText().toString();
                mFont1.setTextColor( getResources().getColor(R.color.main_blue));
                break;
            case R.id.font2:
                cleanfont();
                fontUrl=mFont2.getText().toString();
                mFont2.setTextColor( getResources().getColor(R.color.main_blue));
                break;
            case R.id.font3:
                cleanfont();
                fontUrl=mFont3.getText().toString();
                mFont3.setTextColor( getResources().getColor(R.color.main_blue));
                break;
            case R.id.font4:
                cleanfont();
                fontUrl=mFont4.getText().toString();
                mFont4.setTextColor( getResources().getColor(R.color.main_blue));
                break;
            case R.id.font5:
                // Same empty check as back3, applied to the H5 custom box et2.
                if(JXUtils.getEditTextStr(mEt2).equals("")){
                    tip("请填写自定义地址");
                    return;
                }
                cleanfont();
                fontUrl=JXUtils.getEditTextStr(mEt2);
                mFont5.setTextColor( getResources().getColor(R.color.main_blue));
                break;
            case R.id.back4:
                cleanBack();
                backUrl=mBack4.getText().toString();
                mBack4.setTextColor( getResources().getColor(R.color.main_blue));
                break;
            case R.id.sure:
                save();
                break;
        }
    }

    private void cleanBack(){
        mBack1.setTextColor( getResources().getColor(R.color.black));
        mBack2.setTextColor( getResources().getColor(R.color.black));
        mBack3.setTextColor( getResources().getColor(R.color.black));
        mBack4.setTextColor( getResources().getColor(R.color.black));
    }

    /**
     * Does for the five H5 labels, including the custom one, what cleanBack does for the back
     * labels.
     */
    private void cleanfont(){
        mFont1.setTextColor( getResources().getColor(R.color.black));
        mFont2.setTextColor( getResources().getColor(R.color.black));
        mFont3.setTextColor( getResources().getColor(R.color.black));
        mFont4.setTextColor( getResources().getColor(R.color.black));
        mFont5.setTextColor( getResources().getColor(R.color.black));
    }

    /**
     * Preferences keep the choice across launches, while the static Net fields make it take effect
     * at once for code that reads them afterwards. The key strings BASE_URL and H5_MAIN are the
     * only link between these writes and any later read.
     */
    private void save(){
        PrefUtil.putString("BASE_URL",backUrl);
        PrefUtil.putString("H5_MAIN",fontUrl);
        Net.BASE_URL=backUrl;
        Net.H5_MAIN=fontUrl;
        NetworkConst.appManager.finishActivity();
    }
}
