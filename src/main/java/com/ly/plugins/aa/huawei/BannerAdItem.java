/*
 * Queues Huawei banner ad requests so that one item at a time holds the shared slot. load stores
 * the activity weakly and appends the item to a static list. checkAndLoad moves the head of the
 * list into sCurrentAdItem when the slot is free, and loadQueued inflates the banner layout and
 * starts the SDK request. destroy clears the view, reports closure and calls loadNext. The next
 * queued item therefore starts only after the current one is destroyed.
 */
package com.ly.plugins.aa.huawei;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.openalliance.ad.inter.data.BannerSize;
import com.huawei.openalliance.ad.inter.listeners.BannerAdListener;
import com.huawei.openalliance.ad.views.PPSBannerView;
import com.ly.child.ResourcesUtil;
import com.ly.child.ads.AdError;
import com.ly.child.ads.AdParam;
import com.ly.child.ads.BaseBannerAdItem;
import com.ly.plugins.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BannerAdItem extends BaseBannerAdItem {

    public static final String TAG = "HuaweiAdsTag";

    /**
     * Shared FIFO of items waiting for the slot. load skips duplicates, so an item queued twice is
     * loaded once.
     */
    private static List<BannerAdItem> sAdItemList = new ArrayList<>();
    /**
     * Item that currently owns the slot. A null value lets checkAndLoad start the next queued
     * item.
     */
    private static BannerAdItem sCurrentAdItem;

    private PPSBannerView mBannerView;
    private ViewGroup mBannerAd;
    private WeakReference<Activity> mLoadActivity = null;

    public BannerAdItem(AdParam adParam) {
        super(adParam);
    }

    /**
     * Takes the head only when no item is current, so a load call made while another item is
     * active just leaves the item waiting in the list.
     */
    private static void checkAndLoad() {
        if (sCurrentAdItem == null) {
            synchronized (sAdItemList) {
                Iterator<BannerAdItem> iterator = sAdItemList.iterator();
                if (iterator.hasNext()) {
                    BannerAdItem adItem = iterator.next();
                    iterator.remove();
                    sCurrentAdItem = adItem;
                    // loadQueued moves on to the next item when this one's activity is gone.
                    adItem.loadQueued();
                }
            }
        }
    }

    /**
     * Frees the slot and at once tries the next queued item. Called from destroy, and from
     * loadQueued when the item's activity has been collected.
     */
    private static void loadNext() {
        sCurrentAdItem = null;
        checkAndLoad();
    }

    public void load(Activity activity) {
        // The weak reference keeps a waiting item from holding on to an activity that has
        // finished.
        mLoadActivity = new WeakReference<>(activity);
        if (!sAdItemList.contains(this)) {
            sAdItemList.add(this);
        }
        checkAndLoad();
    }

    public void loadQueued() {
        Activity activity = mLoadActivity.get();
        if (activity == null) {
            loadNext();
            return;
        }
        // 设置开启华为个性化广告
        HiAd.getInstance(activity).enableUserInfo(true);
        mBannerAd = (ViewGroup) LayoutInflater.from(activity).inflate(ResourcesUtil.getLayoutId("_hwad_banner"), null);
        mBannerView = mBannerAd.findViewById(R.id._hwad_banner_adview);
        // 设置广告监听器
        mBannerView.setAdListener(new BannerAdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.i(TAG, "BannerAd onAdFailedToLoad: " + errorCode);
                // 调用onAdFailedToLoad说明广告请求失败
                AdError adError = new AdError(3001);
                adError.setSdkCode(errorCode);
                // destroy runs before onLoadFail, so the queue advances before the failure is
                // reported.
                destroy();
                onLoadFail(adError);
            }

            @Override
            public void onAdLoaded() {
                Log.i(TAG, "BannerAd onAdLoaded");
                // 调用onAdLoaded说明广告请求成功
                onLoadSuccess();
            }

            @Override
            public void onAdClosed() {
                Log.i(TAG, "BannerAd onAdClosed");
                // 调用onAdClosed说明广告已关闭
                destroy();
            }
        });
        BannerSize bannerSize = BannerSize.BANNER;
        // 设置bannerAdId
        mBannerView.setAdId(getAdPlacementId());
        mBannerView.setBannerSize(bannerSize);
        // 开启自动刷新广告
        mBannerView.setBannerRefresh(60L);
        // 加载广告
        mBannerView.loadAd();
    }

    public void show(Activity activity) {
        // mBannerAd is set as soon as loadQueued inflates the layout, before the ad has loaded, so
        // show can display an empty banner.
        if (mBannerAd != null) {
            showBannerAdView(activity, mBannerAd);
            onShowSuccess();
        } else {
            onShowFailed(new AdError(3003, "no ad"));
            destroy();
        }
    }

    @Override
    public void destroy() {
        // The null check makes a repeated destroy call do nothing, so onClosed and loadNext run at
        // most once per loaded view.
        if (mBannerAd != null) {
            mBannerAd = null;
            removeBannerAdView();
            onClosed();
            loadNext();
        }
    }
}
