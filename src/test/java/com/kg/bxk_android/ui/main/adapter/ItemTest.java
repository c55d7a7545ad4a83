/*
 * Checks how an item row is filled in the feed and in the search results, and what its taps do:
 * opening images and goods, copying text with or without converting its code, and sharing to
 * WeChat friends or timeline. Each test builds MainActivity or SearchActivity, waits until the
 * adapter has rows, then reads or clicks views found through row(). Shares that need images are
 * completed by runDownloads, which replays DownImageService starts by hand, and installWeChat
 * makes WeChat resolvable. Failing answers are staged with breakCall before a share, and
 * closeScreen tears down the screen built by the helpers after each test.
 */
package com.kg.bxk_android.ui.main.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kg.bxk_android.AppTestBase;
import com.kg.bxk_android.R;
import com.kg.bxk_android.app.AppConstants;
import com.kg.bxk_android.component.DownImageService;
import com.kg.bxk_android.ui.main.MainActivity;
import com.kg.bxk_android.ui.main.SearchActivity;
import com.kg.bxk_android.ui.main.WebViewActivity;
import com.kg.bxk_android.util.Gallery;
import com.kg.bxk_android.widget.BigImagePagerActivity;
import com.kg.bxk_android.widget.ShareDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

/**
 * An item's row, copy and share, through the feed and the search screen as the stub server fills
 * them.
 */
@Config(shadows = Gallery.FileDecoder.class)
public class ItemTest extends AppTestBase {

    /**
     * Application context, set again before each test.
     */
    private Application app;
    /**
     * The last screen built by feed() or search(). Each call replaces the reference, and
     * closeScreen destroys the one it holds.
     */
    private ActivityController<? extends Activity> screen;

    @Before
    public void grantStorage() {
        app = RuntimeEnvironment.getApplication();
        // Runs before each test, so every screen starts with write access to storage already
        // granted.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery.accept(app);
    }

    @After
    public void closeScreen() {
        // Skipped when no screen was built through the helpers.
        if (screen != null) {
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void rowShowsTheItemAndOpensImagesAndGoods() {
        RecyclerView list = feed();
        View first = row(list, 0); // item 1: sticky, with coupon, three images
        assertEquals("天猫", text(first, R.id.tv_from));
        assertEquals("20分钟前", text(first, R.id.tv_time));
        // The expanding text view keeps its text in its first child, so the check reads that child
        // and matches only the start.
        assertTrue(((TextView) ((ViewGroup) first.findViewById(R.id.etv_list_content)).getChildAt(0))
                .getText().toString().startsWith("夏季新款雪纺连衣裙"));
        assertEquals("券后价 ￥99 ￥129", text(first, R.id.tv_good_price));
        assertEquals("30元", text(first, R.id.tv_coupon));
        assertEquals("已被分享128次", text(first, R.id.tv_share_count));
        assertEquals("赚￥9.90", text(first, R.id.tv_share_make));
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_top_hot).getVisibility());
        View second = row(list, 1); // item 2: no coupon, no comment
        assertEquals("折扣价 ￥39.90 ￥99", text(second, R.id.tv_good_price));
        assertEquals(View.GONE, second.findViewById(R.id.tv_coupon).getVisibility());

        // Fetched again after scrolling to position 1, so the view used is the one now bound to
        // position 0.
        first = row(list, 0);
        ViewGroup grid = (ViewGroup) first.findViewById(R.id.multiImageView);
        ((ViewGroup) grid.getChildAt(0)).getChildAt(1).performClick();
        Intent pager = shadowOf(app).getNextStartedActivity();
        assertEquals(BigImagePagerActivity.class.getName(), pager.getComponent().getClassName());
        Activity big = Robolectric.buildActivity(BigImagePagerActivity.class, pager).setup().get();
        assertEquals("2/3", ((TextView) big.findViewById(R.id.tv_image_indicator)).getText().toString());

        // The goods area opens WebViewActivity with the item's page url in "loadUrl".
        first.findViewById(R.id.rl_good).performClick();
        Intent goods = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals(server.url("page/item/1"), goods.getStringExtra("loadUrl"));
    }

    @Test
    public void copyConvertsCouponTextThenOffersWeChat() {
        signIn("code-activated");
        installWeChat();
        RecyclerView list = feed();
        ((ViewGroup) row(list, 1).findViewById(R.id.etv_list_content)).getChildAt(0).performLongClick();
        clickLatest(AlertDialog.BUTTON_POSITIVE);
        assertEquals("纯棉短袖T恤，透气不闷汗，三色可选。", clipboard());
        assertEquals(app.getString(R.string.hascopytoclip), ShadowToast.getTextOfLatestToast());

        // For item 1's comment, confirming copies a converted text, so the test waits for the
        // ShareDialog that follows. The copied text still holds ￥ but no longer holds the item's
        // own code.
        row(list, 0).findViewById(R.id.tv_comment).performLongClick();
        clickLatest(AlertDialog.BUTTON_POSITIVE);
        await(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog);
        String converted = clipboard();
        assertTrue(converted.contains("￥") && !converted.contains("Xy7PqR2mK9a"));
        // Confirming the ShareDialog starts an activity in the WeChat package.
        clickLatest(AlertDialog.BUTTON_POSITIVE);
        assertEquals("com.tencent.mm", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void shareToTimelineSendsAllImagesThenCopiesComment() {
        RecyclerView list = feed();
        row(list, 0).findViewById(R.id.ll_share).performClick();
        // Without WeChat installed, the timeline choice only shows a toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_timeline).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("还没安装微信"));

        installWeChat();
        row(list, 0).findViewById(R.id.ll_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_timeline).performClick();
        // All three images of the first feed item, as listed in homePageInfo, must be fetched
        // before the share starts.
        runDownloads(AppConstants.homePageInfo.getImageList());
        Intent share = awaitStarted();
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", share.getComponent().getClassName());
        // The timeline share carries every image as a stream: three here.
        assertEquals(3, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        // Right after the share the clipboard holds the item text. After two seconds of
        // main-looper time it is replaced by the comment with its code.
        assertTrue(clipboard().startsWith("夏季新款雪纺连衣裙"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals("券后只要99，手慢无 ￥Xy7PqR2mK9a￥", clipboard());
    }

    @Test
    public void shareToFriendFromSearchSendsTheFirstImage() {
        installWeChat();
        Intent intent = new Intent(app, SearchActivity.class).putExtra("searchKey", "蓝牙");
        screen = Robolectric.buildActivity(SearchActivity.class, intent).setup();
        RecyclerView list = (RecyclerView) screen.get().findViewById(R.id.rc_search_list);
        await(() -> list.getAdapter().getItemCount() > 0);
        View row = row(list, 0); // item 3, two images
        assertEquals("无线蓝牙耳机 长续航", text(row, R.id.tv_good_name));
        row.findViewById(R.id.ll_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_friend).performClick();
        // A friend share fetches only the first image of item 3.
        runDownloads(Collections.singletonList(server.url("img/item-3-a.png")));
        Intent share = awaitStarted();
        // Friend shares go to a different WeChat activity than timeline shares.
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", share.getComponent().getClassName());
        assertTrue(share.hasExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void failedKoulingClosesTheLoaderAndSays() {
        signIn("code-activated");
        RecyclerView list = null;
        // A null key means the feed. Each screen is tried with a 500 answer and then with a
        // status-0 answer, and both give the networkweak toast.
        for (String key : new String[]{"保温杯", null}) { // the search screen, then the feed
            list = key == null ? feed() : search(key);
            for (int status : new int[]{500, 0}) {
                // The empty body is used with both statuses.
                breakCall("item/1.0/code", status, "");
                shareFirstToFriend(list);
                assertEquals(app.getString(R.string.networkweak), ShadowToast.getTextOfLatestToast());
            }
        }
        // A 200 answer whose body carries code 500 shows the server's msg text instead of the
        // network toast.
        breakCall("item/1.0/code", 200, "{\"code\":500,\"msg\":\"busy\",\"data\":null}");
        shareFirstToFriend(list);
        assertEquals("busy", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void itemWithoutImagesIsCopiedInsteadOfShared() {
        for (String key : new String[]{"蓝牙", null}) {
            RecyclerView list = key == null ? feed() : search(key);
            // The adapter's item list is reached by reflection, and the first item's imageList is
            // set to null.
            List<?> items = ReflectionHelpers.getField(list.getAdapter(), "items");
            ReflectionHelpers.setField(items.get(0), "imageList", null);
            row(list, 0).findViewById(R.id.ll_share).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_friend).performClick();
            // With no images, a friend share falls back to copying the text.
            assertEquals(app.getString(R.string.hascopytoclip), ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * Shares the first row to a friend and waits for the answer to its text: the loader closes.
     */
    private static void shareFirstToFriend(RecyclerView list) {
        // Cleared so the wait below can end only on a toast raised by this share.
        ShadowToast.reset();
        row(list, 0).findViewById(R.id.ll_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_friend).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        // The latest dialog is the loader, which must be closed once the answer arrives.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private RecyclerView search(String key) {
        Intent intent = new Intent(app, SearchActivity.class).putExtra("searchKey", key);
        screen = Robolectric.buildActivity(SearchActivity.class, intent).setup();
        RecyclerView list = (RecyclerView) screen.get().findViewById(R.id.rc_search_list);
        // The list fills only after the search answer has been handled.
        await(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    private RecyclerView feed() {
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView list = (RecyclerView) screen.get().findViewById(R.id.rv_main_list);
        await(() -> list.getAdapter().getItemCount() > 0);
        // Cleared so the next started activity a test reads comes from its own tap, not from the
        // screen's startup.
        shadowOf(app).clearNextStartedActivities();
        return list;
    }

    private static View row(RecyclerView list, int position) {
        // Scrolling only requests a layout. Idling the main looper runs it, so a view holder
        // exists for the position before it is looked up.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void clickLatest(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idling afterwards runs the work the button click posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String clipboard() {
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the text of the primary clip's first item. It fails if nothing has been copied.
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /**
     * WeChat as a package with a launcher screen.
     */
    private void installWeChat() {
        // The package alone is not enough. A launcher activity with a MAIN/LAUNCHER filter is
        // added so WeChat's launch intent resolves.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = weChat.packageName;
        shadowOf(app.getPackageManager()).installPackage(weChat);
        ComponentName launcher = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        try {
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        } catch (Exception e) {
            // The checked exception is rethrown as an assertion failure so the helper needs no
            // throws clause.
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the share's starts of DownImageService, one for each url, in one service as Android
     * would. Android delivers a copy of each start's Intent; Robolectric keeps the one Intent the
     * adapters reuse, which ends with the last url, so the copies are made here.
     */
    private void runDownloads(List<String> urls) {
        // One service instance is created and then given every start, as Android would.
        ServiceController<DownImageService> service = Robolectric.buildService(DownImageService.class).create();
        for (int i = 0; i < urls.size(); i++) {
            Intent start = shadowOf(app).getNextStartedService();
            assertEquals(DownImageService.class.getName(), start.getComponent().getClassName());
            // Every queued start carries the last url, as described above, so the copy below puts
            // in the url for step i.
            assertEquals(urls.get(urls.size() - 1), start.getStringExtra("imgUrl"));
            // Start ids count from 1, one for each start.
            service.withIntent(new Intent(start).putExtra("imgUrl", urls.get(i))).startCommand(0, i + 1);
        }
        // No more starts were queued than there are urls.
        assertNull(shadowOf(app).getNextStartedService());
    }

    private Intent awaitStarted() {
        // Peek leaves the intent queued, so the get below returns the same one.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }
}
