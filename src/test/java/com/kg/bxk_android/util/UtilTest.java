/*
 * Tests the utility helpers under Robolectric, with Gallery.FileDecoder installed so that
 * ImageDecoder can read images from file descriptors. Each test builds its own inputs (Gson-parsed
 * beans, blank bitmaps from bitmap(), bare activities), calls one group of helpers and checks what
 * they return or start. Some state is shared: AppConstants.homePageInfo is a static that a test
 * sets before sharing, and content-resolver output streams are registered per insert URI, either
 * by Gallery.accept or inline.
 */
package com.kg.bxk_android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kg.bxk_android.AppTestBase;
import com.kg.bxk_android.R;
import com.kg.bxk_android.app.AppConstants;
import com.kg.bxk_android.model.bean.HomePageBean;
import com.kg.bxk_android.ui.main.WebViewActivity;
import com.kg.bxk_android.ui.main.adapter.BannerAdapter;
import com.kg.common.util.DateFormatter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.List;

/**
 * Calls with no screen of their own: the share card, the image files, the banner pager and the
 * rules of prices, texts, sizes and times.
 */
@Config(shadows = Gallery.FileDecoder.class)
public class UtilTest extends AppTestBase {

    /**
     * The Robolectric application of the running test, used as the context and for its cache
     * directory.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void shareCardRendersTheSharedItem() {
        // Set first so the card has an item to render; prices are strings of cents, the unit
        // formatPrice divides by 100 (5900 becomes 59.00).
        AppConstants.homePageInfo = new Gson().fromJson("{\"title\":\"保温杯\",\"couponAmount\":\"2000\","
                + "\"couponPrice\":\"5900\",\"zkFinalPrice\":\"7900\"}", HomePageBean.BaseInfo.class);
        Bitmap card = ImageFileUtil.createSharePicture(app, bitmap(300, 400), bitmap(90, 90));
        assertEquals(360, card.getWidth()); // the layout's width in dp, at mdpi
        assertTrue(card.getHeight() > 330);
    }

    @Test
    public void imageFilesAreSavedListedCopiedAndCleared() throws Exception {
        ImageFileUtil.saveImage("a.jpg", bitmap(10, 10));
        ImageFileUtil.saveImage("b.jpg", bitmap(20, 20));
        // Both saved images come back from one directory, so the first file's parent is that
        // directory.
        File[] files = ImageFileUtil.listImageFiles();
        assertEquals(2, files.length);
        File dir = files[0].getParentFile();
        // With exactly two files, getDirSize must equal the sum of their lengths.
        assertEquals(files[0].length() + files[1].length(), ImageFileUtil.getDirSize(dir));

        File copy = new File(app.getCacheDir(), "copies/a.jpg");
        ImageFileUtil.copyFile(new File(dir, "a.jpg"), copy, true);
        assertEquals(new File(dir, "a.jpg").length(), copy.length());
        // Shrinks the copy to one byte so that a copy which didn't overwrite it stays
        // distinguishable from b.jpg.
        Files.write(copy.toPath(), new byte[]{1});
        ImageFileUtil.copyFile(new File(dir, "b.jpg"), copy, false);
        assertEquals(1, copy.length()); // no cover: the target is kept

        ImageFileUtil.deleteFile(dir.getPath(), "a.jpg");
        assertEquals(1, ImageFileUtil.listImageFiles().length);
        // clearImageDir removes the directory itself, not only its files.
        ImageFileUtil.clearImageDir();
        assertFalse(dir.exists());

        // Gives the first ten insert URIs a writable stream so that savePhotoToGallery's insert
        // has somewhere to write.
        Gallery.accept(app);
        ImageFileUtil.savePhotoToGallery(app, bitmap(10, 10));
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // The last broadcast is the scan request, and its data path must name a non-empty file.
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertTrue(new File(scan.getData().getPath()).length() > 0);

        // The image should come back 30 pixels wide, the width named by the URL's _30x20 suffix;
        // an unknown path gives null, not an exception.
        Bitmap downloaded = ImageFileUtil.downloadBitmap(server.url("img/x.png_30x20.jpg"));
        assertEquals(30, downloaded.getWidth());
        assertNull(ImageFileUtil.downloadBitmap(server.url("nothing-here")));
    }

    @Test
    public void sharesGoOnWithoutTheImagesTheGalleryRefuses() throws Exception {
        AppConstants.homePageInfo = new Gson().fromJson("{\"description\":\"d\"}", HomePageBean.BaseInfo.class);
        ImageFileUtil.saveImage("a.jpg", bitmap(10, 10));
        ImageFileUtil.saveImage("b.jpg", bitmap(20, 20));
        File[] files = ImageFileUtil.listImageFiles();
        for (int i : new int[]{1, 3}) { // the gallery's 1st and 3rd insert meet a full disk: insertImage gives null
            // Writes are accepted but close throws, so the failure only shows up when the insert
            // finishes.
            shadowOf(app.getContentResolver()).registerOutputStreamSupplier(
                    Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + i), () -> new OutputStream() {
                        @Override
                        public void write(int b) {
                        }

                        @Override
                        public void close() throws IOException {
                            throw new IOException("No space left on device");
                        }
                    });
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With inserts 1 and 3 refused, the expected counts trace as the friend share losing its
        // image on insert 1, and the timeline share keeping insert 2 and losing insert 3.
        WeChatHelper.shareImageToFriend(files, activity);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", share.getComponent().getClassName());
        // The share still starts with no stream when its image was refused.
        assertFalse(share.hasExtra(Intent.EXTRA_STREAM));

        WeChatHelper.shareImagesToTimeline(files, activity);
        share = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", share.getComponent().getClassName());
        // One of the two images survives: the one written through insert 2.
        assertEquals(1, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }

    @Test
    public void bannerPagerShowsImagesAndOpensTheBannerPage() {
        List<HomePageBean.BannerImg> banners = new Gson().fromJson("[{\"image\":\"a.png\",\"redirect\":\"http://a\"},"
                + "{\"image\":\"b.png\",\"redirect\":\"http://b\"}]", new TypeToken<List<HomePageBean.BannerImg>>() {
        }.getType());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        BannerAdapter adapter = new BannerAdapter(activity, banners);
        pager.setAdapter(adapter);
        assertEquals(2, adapter.getCount());

        // Position 1 is the second banner, so the click must open WebViewActivity with that
        // banner's redirect under loadUrl.
        View page = (View) adapter.instantiateItem(pager, 1);
        page.findViewById(R.id.vp_img).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://b", opened.getStringExtra("loadUrl"));
    }

    /**
     * xhdpi sets the density to 2, which the pixel conversions and image sizes below depend on.
     */
    @Test
    @Config(qualifiers = "xhdpi")
    public void rules() {
        assertEquals("123.45", StringUtil.formatPrice("12345"));
        // The int overload pads cents to two decimals (5 becomes 0.05), and null gives 0.00.
        assertEquals("0.05", StringUtil.formatPrice(5));
        assertEquals("-0.05", StringUtil.formatPrice("-5"));
        assertEquals("0.00", StringUtil.formatPrice(null));
        // Only a whole amount loses its decimals: 12900 becomes 129, while 3990 keeps 39.90.
        assertEquals("129", StringUtil.formatPriceTrimmed("12900"));
        assertEquals("39.90", StringUtil.formatPriceTrimmed("3990"));
        assertEquals("120", StringUtil.stripLeadingZeros("00120"));
        // The literal text null is treated as empty.
        assertEquals("", StringUtil.stripLeadingZeros("null"));

        // A coupon text needs a pair of ￥ signs with a short run between them; a single sign, or
        // two signs far apart, fails.
        assertTrue(StringUtil.isCouponText("复制这条信息￥Xy7PqR2mK9a￥，打开手机淘宝"));
        assertFalse(StringUtil.isCouponText("只有一个￥符号"));
        assertFalse(StringUtil.isCouponText("￥相隔太远的两个符号之间有二十个以上的字符呢呢呢￥"));

        SpannableStringBuilder marked = StringUtil.highlightMatches("连衣裙 雪纺连衣裙", "连衣裙");
        ForegroundColorSpan[] spans = marked.getSpans(0, marked.length(), ForegroundColorSpan.class);
        assertEquals(2, spans.length);
        // The second match starts at 6: 连衣裙 plus the space take four characters, then 雪纺 takes
        // two.
        assertEquals(6, marked.getSpanStart(spans[1]));
        // The keyword is matched literally: 999 at index 1 isn't taken as 9.9, so only the span at
        // 5 (after 满, 999 and 减) exists.
        marked = StringUtil.highlightMatches("满999减9.9元", "9.9");
        spans = marked.getSpans(0, marked.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(5, marked.getSpanStart(spans[0]));
        assertEquals("\u00a9\ufe0fBXK v1.0", StringUtil.getAppVersionLabel());

        assertEquals("http://img.image-host.example/a.jpg?imageView2/2/w/200",
                ImageFileUtil.appendImageSize(app, "http://img.image-host.example/a.jpg", 3));
        assertEquals("http://img.image-host.example/a.jpg?imageView2/2/w/400",
                ImageFileUtil.appendImageSize(app, "http://img.image-host.example/a.jpg", 1));
        assertEquals("http://x/a.png_200x200.jpg", ImageFileUtil.appendImageSize(app, "http://x/a.png", 2));
        assertEquals("http://x/a.png_400x400.jpg", ImageFileUtil.appendImageSize(app, "http://x/a.png", 1));

        // At density 2, 10.3 dp is 20.6 px, rounded to 21; 7.5 sp is 15 at the default font scale.
        assertEquals(21, DensityUtil.dpToPx(10.3f));
        assertEquals(15, DensityUtil.spToPx(7.5f));

        // Each age lands in a different band: seconds show 刚刚, minutes and hours show counts, and
        // two days show a full date and time.
        long now = System.currentTimeMillis();
        assertEquals("刚刚", DateFormatter.formatTime(now - 30000));
        assertEquals("5分钟前", DateFormatter.formatTime(now - 5 * 60000));
        assertEquals("3小时前", DateFormatter.formatTime(now - 3 * 3600000));
        assertTrue(DateFormatter.formatTime(now - 2 * 86400000L).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
    }

    /**
     * A blank ARGB_8888 bitmap; the tests rely only on its size.
     */
    private static Bitmap bitmap(int width, int height) {
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }
}
