/*
 * Shows the details of a single bag item taken from the static mGood, which callers set through
 * setBagGood before starting the screen. init loads the image with Glide and fills the text views,
 * choosing the on-sale price and name when they are present. The three label views take their text
 * from NetworkConst's local field settings rather than from the item.
 */
package com.it.jinx.demo.live;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.it.jinx.demo.R;
import com.it.jinx.demo.base.BaseActivity;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.live.bean.BagGoods;
import com.it.jinx.demo.view.TopBar;
import com.it.jinx.demo.view.WHImageView;

public class GoodDetailActivity extends BaseActivity {

    @BindView(R.id.unit)
    TextView mUnit;
    @BindView(R.id.price)
    TextView mPrice;
    @BindView(R.id.art)
    TextView mArt;
    @BindView(R.id.color)
    TextView mColor;
    @BindView(R.id.size)
    TextView mSize;
    @BindView(R.id.sort)
    TextView mSort;
    @BindView(R.id.stock)
    TextView mStock;
    @BindView(R.id.img)
    WHImageView mImg;
    @BindView(R.id.kc)
    TextView mKc;
    @BindView(R.id.topBar)
    TopBar mTopBar;
    @BindView(R.id.local_name)
    TextView mLocalName;
    @BindView(R.id.local_color)
    TextView mLocalColor;
    @BindView(R.id.local_size)
    TextView mLocalSize;
    /**
     * Must be set before starting because init dereferences it. It is cleared when the screen
     * finishes.
     */
    public static BagGoods mGood;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_detail);
        ButterKnife.bind(this);
        context = this;
        init();
    }


    public static void setBagGood(BagGoods good) {
        mGood = good;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only when the screen is really finishing, so an activity recreated after a
        // configuration change still finds the item.
        if (isFinishing()) {
            mGood = null;
        }
    }

    private void init() {
        mTopBar.setOnTopbarClickListener(new TopBar.topbarClickListener() {
            @Override
            public void leftClick() {
                NetworkConst.appManager.finishActivity();
            }

            @Override
            public void rightClick() {

            }
        });
        // An image URL that is null or empty falls back to a fixed placeholder image.
        if (mGood.getImgUrl() != null && !mGood.getImgUrl().equals("")) {
            // The thumbnail request loads the same URL with a resize query appended, so a small
            // image can show while the full one loads.
            Glide.with(context).load(mGood.getImgUrl()).thumbnail(Glide.with(context).load(mGood.getImgUrl() + "?x-oss-process=image/resize,w_100,limit_0")).into(mImg);
        } else {
            Glide.with(context).load("http://cdn.example/product/survey/1567419586118-jpg.jpg").into(mImg);
        }
        // The on-sale price is used whenever it is non-null, otherwise the regular price;
        // String.valueOf turns either into text.
        mPrice.setText(String.valueOf(mGood.getOnSalePrice() != null ? mGood.getOnSalePrice() : mGood.getPrice()));
        // The on-sale style name has the same priority over the regular name.
        mStock.setText(mGood.getOnSaleStyleName() != null ? mGood.getOnSaleStyleName() : mGood.getStyleName());
        mArt.setText(mGood.getStyleId());
        mColor.setText(mGood.getColorNames());
        mSize.setText(mGood.getSizeNames());
        mSort.setText(mGood.getOneLevelName());
        // Concatenating with "" passes a String, because setText(int) would treat the stock
        // quantity as a resource id.
        mKc.setText("" + mGood.getStockQty());
        mLocalName.setText(NetworkConst.getLocalField().getPRODUCT_STYLE_NAME());
        mLocalColor.setText(NetworkConst.getLocalField().getCOLOR_NAME());
        mLocalSize.setText(NetworkConst.getLocalField().getSIZE_NAME());
    }


}
