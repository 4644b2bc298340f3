package com.it.jinx.demo.view.img;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The picture of the mirror screens: the banner pages (MirrorBannerActivity, item_banner) and the
 * goods rows of the shop (MirrorAdapter, item_shop). A plain ImageView that can be written in XML
 * and filled by Glide (Glide.with(..).load(url).into(view)).
 */
public class SmartImageView extends ImageView {
    public SmartImageView(Context context) {
        super(context);
    }

    public SmartImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
