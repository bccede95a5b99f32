/*
 * Drives the Huawei ad items against mHost and checks both the views they add and the lines
 * HostActivity logs for each listener event, matched by placement id. Banners are found as the
 * last child of the content frame, interstitials through the latest dialog, and images by polling
 * until a drawable is set. A temporary PNG file serves as every image URL, and Glide is torn down
 * after each test.
 */
package com.ly.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.openalliance.ad.inter.data.AppInfo;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.ly.child.ads.AdItem;
import com.ly.child.ads.AdParam;
import com.ly.plugins.aa.huawei.BannerAdItem;
import com.ly.plugins.aa.huawei.InterstitialAdItem;
import com.ly.plugins.aa.huawei.NativeBannerAdItem;
import com.ly.plugins.aa.huawei.NativeInterstitialAdItem;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import javax.imageio.ImageIO;

public class AdJobsTest extends HostTestBase {

    @After
    public void tearDownGlide() {
        // Resets Glide's shared instance so that loads and caches from one test do not carry into
        // the next.
        Glide.tearDown();
    }

    /** A small PNG file, as a file:// URL. */
    private static String png() throws Exception {
        File file = File.createTempFile("adimage", ".png");
        file.deleteOnExit();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file);
        return "file://" + file.getAbsolutePath();
    }

    private ViewGroup content() {
        return mHost.findViewById(android.R.id.content);
    }

    private View lastShown() {
        // Banners are added to the content frame, so the most recent one is its last child.
        return content().getChildAt(content().getChildCount() - 1);
    }

    private static void waitForImage(View root, int id) throws InterruptedException {
        ImageView imageView = root.findViewById(id);
        // Images arrive asynchronously, so this polls until the ImageView has a drawable.
        waitUntil(() -> imageView.getDrawable() != null);
    }

    private AdItem loaded(AdItem adItem) throws InterruptedException {
        // Waits for the success line so that show runs only once the ad is ready.
        adItem.load(mHost);
        waitForLog("onLoadSuccess " + adItem.getAdPlacementId());
        return adItem;
    }

    @Test
    public void bannersQueueShowAtTheBottomAndClose() throws Exception {
        HiAd.putAd("banner-1", null);
        HiAd.putAd("banner-2", null);
        BannerAdItem first = new BannerAdItem(new AdParam("banner-1"));
        BannerAdItem collected = new BannerAdItem(new AdParam("banner-collected"));
        BannerAdItem second = new BannerAdItem(new AdParam("banner-2"));
        first.load(mHost);
        collected.load(mHost);
        second.load(mHost);
        // the Activity that the waiting banner was loaded for is garbage collected
        Field loadActivity = BannerAdItem.class.getDeclaredField("mLoadActivity");
        loadActivity.setAccessible(true);
        ((WeakReference<?>) loadActivity.get(collected)).clear();
        // Checked without waiting: the first banner loads at once, while banner-2 stays queued
        // behind it.
        assertTrue(logged("onLoadSuccess banner-1"));
        assertFalse(logged("onLoadSuccess banner-2"));

        first.show(mHost);
        View banner = lastShown();
        assertNotNull(banner.findViewById(R.id._hwad_banner_adview));
        // Matches the bottom-centre gravity that BaseBannerAdItem.showBannerAdView sets.
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        assertTrue(logged("onShowSuccess banner-1"));

        // Destroying the shown banner removes its view, reports onClosed and lets the queue
        // advance; banner-collected is passed over, so banner-2 loads next.
        first.destroy();
        assertNull(banner.getParent());
        assertTrue(logged("onClosed banner-1"));
        assertTrue(logged("onLoadSuccess banner-2"));
        second.destroy();

        new BannerAdItem(new AdParam("banner-unknown")).load(mHost);
        // Given AdError.toString, the line reads code 3001 followed by HiAd.NO_AD in the SDK code
        // position.
        assertTrue(logged("onLoadFail banner-unknown 3001 " + HiAd.NO_AD));
    }

    @Test
    public void interstitialOpensIsClickedAndCloses() throws Exception {
        HiAd.putAd("interstitial", null);
        InterstitialAdItem adItem = new InterstitialAdItem(new AdParam("interstitial"));
        adItem.load(mHost);
        assertTrue(logged("onLoadSuccess interstitial"));

        adItem.show(mHost);
        assertTrue(logged("onShowSuccess interstitial"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's content holds the ad layout, whose first child is the ad and whose second
        // child is the close control.
        ViewGroup adLayout = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        adLayout.getChildAt(0).performClick();
        assertTrue(logged("onClicked interstitial"));
        adLayout.getChildAt(1).performClick();
        // onClosed may arrive after the click returns, so the test waits for it.
        waitForLog("onClosed interstitial");

        // Showing an item that was never loaded fails with the same 3001 and NO_AD line.
        new InterstitialAdItem(new AdParam("interstitial-unknown")).show(mHost);
        assertTrue(logged("onShowFailed interstitial-unknown 3001 " + HiAd.NO_AD));
    }

    @Test
    public void nativeBannerShowsTheAppAndIsDisliked() throws Exception {
        // An ad with app info, so the banner is expected to show the app's name and description
        // with a download control.
        HiAd.putAd("native-banner", new INativeAd("Title", "Label", 103, new AppInfo("App", "Desc", png()), null));
        NativeBannerAdItem adItem = (NativeBannerAdItem) loaded(new NativeBannerAdItem(new AdParam("native-banner")));

        adItem.show(mHost);
        View banner = lastShown();
        assertTrue(logged("onShowSuccess native-banner"));
        assertEquals("App", ((TextView) banner.findViewById(R.id._hwad_native_banner_title)).getText().toString());
        assertEquals("Desc", ((TextView) banner.findViewById(R.id._hwad_native_banner_label)).getText().toString());
        // With app info, download is visible and detail hidden; the no-app test expects the
        // reverse.
        assertEquals(View.VISIBLE, banner.findViewById(R.id._hwad_native_banner_download).getVisibility());
        assertEquals(View.INVISIBLE, banner.findViewById(R.id._hwad_native_banner_detail).getVisibility());
        waitForImage(banner, R.id._hwad_native_banner_image);

        // The dislike control removes the banner and reports it closed.
        banner.findViewById(R.id._hwad_native_banner_dislike).performClick();
        assertNull(banner.getParent());
        assertTrue(logged("onClosed native-banner"));
    }

    @Test
    public void nativeBannerWithoutAppUsesTheIconAndNeedsOne() throws Exception {
        // Without app info, the banner falls back to the ad's title and its icon URL; with neither
        // app info nor icon, the load fails.
        HiAd.putAd("native-banner-icon", new INativeAd("Title", "Label", 103, null, png()));
        HiAd.putAd("native-banner-bare", new INativeAd("Title", "Label", 103, null, null));
        loaded(new NativeBannerAdItem(new AdParam("native-banner-icon"))).show(mHost);
        View banner = lastShown();
        assertEquals("Title", ((TextView) banner.findViewById(R.id._hwad_native_banner_title)).getText().toString());
        assertEquals(View.VISIBLE, banner.findViewById(R.id._hwad_native_banner_detail).getVisibility());
        assertEquals(View.INVISIBLE, banner.findViewById(R.id._hwad_native_banner_download).getVisibility());
        waitForImage(banner, R.id._hwad_native_banner_image);

        new NativeBannerAdItem(new AdParam("native-banner-bare")).load(mHost);
        // Only the code 3001 prefix is matched here.
        waitForLog("onLoadFail native-banner-bare 3001");
    }

    @Test
    public void nativeInterstitialsShowEachCreativeTypeAndClose() throws Exception {
        String image = png();
        // Each placement gets a different creative type number, and the test checks the views of
        // the matching layout in the dialog.
        HiAd.putAd("big-image", new INativeAd("Big", "Label", 103, new AppInfo("App", "Desc", image), null, image));
        HiAd.putAd("three-image", new INativeAd("Three", "Label", 108, null, null, image, image, image));
        HiAd.putAd("video", new INativeAd("Video", "Label", 106, null, null));

        loaded(new NativeInterstitialAdItem(new AdParam("big-image"))).show(mHost);
        assertTrue(logged("onShowSuccess big-image"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        waitForImage(dialog.getWindow().getDecorView(), R.id._hwad_native_big_image_image);
        waitForImage(dialog.getWindow().getDecorView(), R.id._hwad_native_app_download_icon);
        // Dislike both hides the dialog and reports onClosed for the big-image ad.
        dialog.findViewById(R.id._hwad_native_big_image_dislike).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(logged("onClosed big-image"));

        loaded(new NativeInterstitialAdItem(new AdParam("three-image"))).show(mHost);
        dialog = ShadowDialog.getLatestDialog();
        waitForImage(dialog.getWindow().getDecorView(), R.id._hwad_native_three_image_right);
        // Cancelling the dialog directly also leads to onClosed, which the test waits for.
        dialog.cancel();
        waitForLog("onClosed three-image");

        loaded(new NativeInterstitialAdItem(new AdParam("video"))).show(mHost);
        assertTrue(logged("onShowSuccess video"));
        // For the video type, only the presence of the video view is checked.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id._hwad_native_video_video));
    }

    @Test
    public void nativeInterstitialFailsForUnsupportedTypesAndMissingImages() throws Exception {
        HiAd.putAd("unsupported", new INativeAd("Text", "Label", 2, null, null));
        HiAd.putAd("three-image-bare", new INativeAd("Three", "Label", 108, null, null));
        new NativeInterstitialAdItem(new AdParam("unsupported")).load(mHost);
        // An unsupported type fails during load with code 3001, SDK code 0 and a fixed message.
        assertTrue(logged("onLoadFail unsupported 3001 0 不支持当前原生广告类型"));
        new NativeInterstitialAdItem(new AdParam("three-image-bare")).load(mHost);
        // A three-image ad without image URLs also fails with 3001 and SDK code 0, but its line is
        // awaited rather than checked at once.
        waitForLog("onLoadFail three-image-bare 3001 0 资源加载失败");
    }
}
