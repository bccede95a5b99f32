/*
 * Loads a Huawei native ad and renders it as a banner. load asks NativeAdLoader for ads under the
 * placement id and keeps the first one. It then wraps that ad in BannerAdViewHolder and checks on
 * a background thread that an icon URL exists, reporting the result on the UI thread. show
 * inflates the holder's layout, binds the title, label, image and buttons, and passes the view to
 * showBannerAdView. Empty or failed SDK results call destroy and then onLoadFail with code 3001.
 */
package com.ly.plugins.aa.huawei;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.huawei.openalliance.ad.inter.NativeAdLoader;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;
import com.huawei.openalliance.ad.views.AppDownloadButton;
import com.huawei.openalliance.ad.views.PPSNativeView;
import com.ly.child.PluginUtil;
import com.ly.child.ads.AdError;
import com.ly.child.ads.AdItem;
import com.ly.child.ads.AdParam;
import com.ly.child.ads.BaseBannerAdItem;
import com.ly.plugins.R;
import com.ly.utils.AppInfoUtil;

import java.util.List;
import java.util.Map;

public class NativeBannerAdItem extends BaseBannerAdItem {

    public static final String TAG = "HuaweiAdsTag";

    private INativeAd mNativeAd;
    /**
     * Set only after a non-null ad arrives. show dereferences it, so show must follow a successful
     * load.
     */
    private AdViewHolder mAdViewHolder;
    private View mAdView;

    public NativeBannerAdItem(AdParam adParam) {
        super(adParam);
    }

    public void load(Activity activity) {
        NativeAdLoader nativeAdLoader = new NativeAdLoader(activity, new String[]{getAdPlacementId()});
        nativeAdLoader.setListener(new NativeAdListener() {
            @Override
            public void onAdsLoaded(Map<String, List<INativeAd>> adMap) {
                // Three checks run in order: an empty map, no list under this placement id, and a
                // null first element. Each one destroys the item and reports 3001.
                if (adMap == null || adMap.size() == 0) {
                    Log.d(TAG, "NativeBanner onAdsLoaded fail, adMap is empty");
                    AdError adError = new AdError(3001);
                    destroy();
                    onLoadFail(adError);
                    return;
                }
                // The result map is keyed by placement id, matching the single id passed to the
                // loader.
                List<INativeAd> nativeAdList = adMap.get(getAdPlacementId());
                if (nativeAdList == null || nativeAdList.isEmpty()) {
                    Log.d(TAG, "NativeBanner onAdsLoaded fail, nativeAdList is empty");
                    AdError adError = new AdError(3001);
                    destroy();
                    onLoadFail(adError);
                    return;
                }
                // 保存广告并构建广告视图
                mNativeAd = nativeAdList.get(0);
                if (mNativeAd == null) {
                    Log.d(TAG, "NativeBanner onAdsLoaded fail, nativeAd is null");
                    AdError adError = new AdError(3001);
                    destroy();
                    onLoadFail(adError);
                    return;
                }
                Log.d(TAG, "NativeBanner onAdsLoaded, adMap size: " + adMap.size() + ", adList size: " + nativeAdList.size());
                mAdViewHolder = new BannerAdViewHolder(NativeBannerAdItem.this, mNativeAd);
                if (mAdViewHolder != null) {
                    // loadData runs off the UI thread, and the outcome is posted back with
                    // runOnUiThread so onLoadSuccess or onLoadFail fires on the UI thread.
                    new Thread(() -> {
                        final boolean loadOK = mAdViewHolder.loadData(PluginUtil.getApplication());
                        PluginUtil.runOnUiThread(() -> {
                            if (loadOK) {
                                onLoadSuccess();
                            } else {
                                onLoadFail(new AdError(3001, "资源加载失败"));
                            }
                        });
                    }).start();
                } else {
                    AdError adError = new AdError(3001, "不支持当前原生广告类型");
                    destroy();
                    onLoadFail(adError);
                }
            }

            @Override
            public void onAdFailed(int errorCode) {
                Log.d(TAG, "NativeBanner onAdFailed, errorCode: " + errorCode);
                AdError adError = new AdError(3001);
                adError.setSdkCode(errorCode);
                destroy();
                onLoadFail(adError);
            }
        });
        /*
         * 调用loadAds加载原生广告
         */
        nativeAdLoader.loadAds(4, AppInfoUtil.getPropertyBoolean("Huawei_PPSTest", false));
    }

    public void show(Activity activity) {
        // A null container makes the inflated layout its own root, which is why getAdView sets
        // explicit layout params on it.
        mAdView = mAdViewHolder.getAdView(activity, null);
        showBannerAdView(activity, mAdView);
        onShowSuccess();
    }

    @Override
    public void destroy() {
        // Only removes the displayed view. mNativeAd and mAdViewHolder are kept.
        removeBannerAdView();
    }

    /**
     * Holds the view references shared by native layouts. Subclasses must fill them in getAdView
     * before bindData runs, because bindData dereferences them.
     */
    private static abstract class AdViewHolder {
        protected AdItem mAdItem;
        protected PPSNativeView mRootView; // 原生广告容器
        protected TextView mAdTitle;
        protected TextView mAdLabel;
        protected ImageView mDislikeBtn; // 不喜欢按钮
        protected INativeAd mNativeAd;

        public AdViewHolder(AdItem adItem, INativeAd nativeAd) {
            this.mAdItem = adItem;
            this.mNativeAd = nativeAd;
        }

        /**
         * The base check accepts any ad. Subclasses override it to require assets before load
         * success is reported.
         */
        public boolean loadData(Context context) {
            return true;
        }

        public abstract View getAdView(Context context, ViewGroup container);

        protected void bindData(Context context, ViewGroup rootView) {
            mRootView.register(mNativeAd);
            // Title and label come from the ad here. BannerAdViewHolder then overwrites them with
            // the app name and description when app info is present.
            mAdTitle.setText(mNativeAd.getTitle());
            mAdLabel.setText(mNativeAd.getLabel());
            // Dislike closes the ad through the owning item: destroy removes the banner view, then
            // onClosed is reported.
            mDislikeBtn.setOnClickListener(view -> {
                // 不看此广告按钮点击将广告销毁
                mAdItem.destroy();
                mAdItem.onClosed();
            });
        }
    }

    private static class BannerAdViewHolder extends AdViewHolder {
        ImageView mAdImage;
        ImageView mDetailBtn; // 详情按钮
        AppDownloadButton mAppDownloadBtn;

        public BannerAdViewHolder(AdItem adItem, INativeAd nativeAd) {
            super(adItem, nativeAd);
        }

        @Override
        public boolean loadData(Context context) {
            // Requires an icon URL, taken from app info first and then from the ad's own icon. For
            // example, app info with an empty icon URL plus an icon that has a URL returns true,
            // while neither yields the "资源加载失败" load failure.
            if (mNativeAd.getAppInfo() != null && !TextUtils.isEmpty(mNativeAd.getAppInfo().getIconUrl())) {
                return true;
            }
            return mNativeAd.getIcon() != null && !TextUtils.isEmpty(mNativeAd.getIcon().getUrl());
        }

        @Override
        public View getAdView(Context context, ViewGroup container) {
            ViewGroup rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout._hwad_native_banner, container);
            // In portrait the view is full width by 57dp; in landscape it is a fixed 400dp by
            // 57dp.
            rootView.setLayoutParams(PluginUtil.isScreenPortrait(context) ? new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PluginUtil.dp2px(57.0F)) : new ViewGroup.LayoutParams(PluginUtil.dp2px(400.0F), PluginUtil.dp2px(57.0F)));
            mRootView = rootView.findViewById(R.id._hwad_native_banner_root);
            mAdTitle = rootView.findViewById(R.id._hwad_native_banner_title);
            mAdLabel = rootView.findViewById(R.id._hwad_native_banner_label);
            mDislikeBtn = rootView.findViewById(R.id._hwad_native_banner_dislike);
            mAdImage = rootView.findViewById(R.id._hwad_native_banner_image);
            mDetailBtn = rootView.findViewById(R.id._hwad_native_banner_detail);
            mAppDownloadBtn = rootView.findViewById(R.id._hwad_native_banner_download);

            bindData(context, rootView);
            // 注册下载按钮，点击下载或打开应用
            if (mRootView.register(mAppDownloadBtn)) {
                mDetailBtn.setVisibility(View.INVISIBLE);
                mAppDownloadBtn.setVisibility(View.VISIBLE);
                mAppDownloadBtn.refreshStatus();

            } else {
                mDetailBtn.setVisibility(View.VISIBLE);
                mAppDownloadBtn.setVisibility(View.INVISIBLE);
            }
            // The image source follows the same order as loadData: app icon URL, then ad icon URL.
            // If both are empty, the image is left unset.
            String imgUrl = null;
            if (mNativeAd.getAppInfo() != null) {
                imgUrl = mNativeAd.getAppInfo().getIconUrl();
                mAdTitle.setText(mNativeAd.getAppInfo().getAppName());
                mAdLabel.setText(mNativeAd.getAppInfo().getAppDesc());
            }
            if (TextUtils.isEmpty(imgUrl) && mNativeAd.getIcon() != null) {
                imgUrl = mNativeAd.getIcon().getUrl();
            }
            if (!TextUtils.isEmpty(imgUrl)) {
                try {
                    // Exceptions from Glide are swallowed so that a bad image does not stop the
                    // view from being returned.
                    Glide.with(context).load(imgUrl).into(mAdImage);
                } catch (Exception e) {
                }
            }
            return rootView;
        }
    }
}
