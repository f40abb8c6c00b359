// Stand-in for a promotion service's banner view, not rebuilt: a plain empty view that keeps its listener.
package com.melvovan.fnffunkinmod.p;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import banner.BannerListener;

public class BannerPromote extends View {
    private BannerListener bannerListener;

    public BannerPromote(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnBannerListener(BannerListener bannerListener) {
        this.bannerListener = bannerListener;
    }
}
