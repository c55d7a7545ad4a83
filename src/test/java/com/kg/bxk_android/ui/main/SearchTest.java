/*
 * Tests the search box on the feed, with its search history kept per user, and the search screen
 * against the stub server: key highlighting, sort tabs, paging, failed load-mores and submitting a
 * key that found nothing. Storage is granted before each test. open starts SearchActivity with a
 * key and waits for its tabs, then the tests drive it through clicks, Enter key events and
 * scrolls. History is checked both through the chips on screen and through the app's database.
 */
package com.kg.bxk_android.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.kg.bxk_android.AppTestBase;
import com.kg.bxk_android.R;
import com.kg.bxk_android.app.KgBxkApp;
import com.kg.bxk_android.widget.ActionDialog;
import com.kg.bxk_android.widget.FlowLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The feed's search box with its history, and the search screen against the stub server.
 */
public class SearchTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void grantStorage() {
        // Grants storage for the whole application before any screen is built.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void searchBoxKeepsHistoryPerUserAndClearsIt() {
        MainActivity feed = Robolectric.buildActivity(MainActivity.class).setup().get();
        FlowLayout chips = feed.findViewById(R.id.fl_search_history);
        // Focusing the box shows the history layout, empty at first.
        focus(feed.et_search_key);
        assertEquals(View.VISIBLE, feed.findViewById(R.id.ll_search_layout).getVisibility());
        assertEquals(0, chips.getChildCount());

        feed.et_search_key.setText("蓝牙");
        // Clicking tv_search_cancel with text in the box opens the search screen for that key, as
        // Enter does below.
        feed.tv_search_cancel.performClick();
        assertSearchOpened("蓝牙");
        feed.et_search_key.setText("保温杯");
        feed.et_search_key.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertSearchOpened("保温杯");
        focus(feed.et_search_key);
        assertEquals(2, chips.getChildCount());
        // Chip 1 holds the later of the two keys, so chips follow the order of the searches.
        chips.getChildAt(1).performClick();
        assertSearchOpened("保温杯");

        signIn("code-activated"); // user 10001 has a history of their own
        focus(feed.et_search_key);
        // After signIn the same feed shows the logged-in user's history, which starts empty here.
        assertEquals(0, chips.getChildCount());
        feed.et_search_key.setText("耳机");
        feed.tv_search_cancel.performClick();
        focus(feed.et_search_key);
        assertEquals("耳机", ((TextView) chips.getChildAt(0)).getText().toString());

        feed.findViewById(R.id.iftv_clear_history).performClick();
        ActionDialog confirm = (ActionDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, chips.getChildCount());
        // Clearing removes only user 10001's entries. The guest history keeps 2 entries, one for
        // each of the two keys searched as a guest.
        assertTrue(KgBxkApp.getInstance().getDatabase().findByUserId(10001).isEmpty());
        assertEquals(2, KgBxkApp.getInstance().getDatabase().findByUserId(321).size()); // guests'
    }

    @Test
    public void resultsHighlightTheKeySortByTabsPageAndSearchAgain() {
        SearchActivity search = open("连衣裙");
        // The stub gives 2 items and 3 sort tabs for this key; the first title carries exactly one
        // colour span, over the key.
        assertEquals(2, search.items.size());
        assertEquals(3, search.tabs.size());
        Spanned title = (Spanned) ((TextView) row(search.rc_search_list, 0)
                .findViewById(R.id.tv_good_name)).getText();
        ForegroundColorSpan[] marks = title.getSpans(0, title.length(), ForegroundColorSpan.class);
        assertEquals(1, marks.length);
        assertEquals("连衣裙", title.subSequence(title.getSpanStart(marks[0]), title.getSpanEnd(marks[0]))
                .toString());

        search.et_search_key.setText("，"); // in every item's description
        search.et_search_key.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // 5 items on the first page; scrolling to the end loads 2 more, giving 7.
        await(() -> search.items.size() == 5);
        search.rc_search_list.scrollBy(0, 100000);
        await(() -> search.items.size() == 7);

        View priceTab = row(search.rc_title_list, 2); // two-way: cheapest first, then dearest
        priceTab.performClick();
        // Choosing a sort reloads from the first page: 5 items, with item 2 first, and item 6
        // first after the second click.
        await(() -> search.items.get(0).getItemId() == 2);
        assertEquals(5, search.items.size());
        priceTab.performClick();
        await(() -> search.items.get(0).getItemId() == 6);
    }

    @Test
    public void noResultsOfferToSubmitTheKeyThenClose() {
        SearchActivity search = open("火星车");
        // With no results the empty layout shows, the tabs hide and the warning names the key.
        assertEquals(View.VISIBLE, search.rl_search_empty.getVisibility());
        assertEquals(View.GONE, search.rc_title_list.getVisibility());
        assertTrue(search.tv_submit_warn.getText().toString().contains("火星车"));

        search.tv_submit_key.performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("[火星车]", server.submittedWords().toString());
        // After the success toast and the recorded key, the screen closes within 1 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(search.isFinishing());
    }

    @Test
    public void failedLoadMoreOrANewKeyLetsSearchPageOn() {
        SearchActivity search = open("，");
        // The same three failure shapes as in the feed; each load-more must end and leave offset
        // at 0.
        String[][] answers = {{"500", ""}, {"0", ""}, {"200", "{\"code\":500,\"msg\":\"busy\",\"data\":null}"}};
        for (String[] answer : answers) {
            breakCall("1.0/search", Integer.parseInt(answer[0]), answer[1]);
            scrollDown(search);
            await(() -> !search.isLoadingMore);
            assertEquals(0, search.offset);
        }
        mendCall();
        scrollDown(search);
        await(() -> search.items.size() == 7);
        scrollDown(search);
        // The third scroll finds no more data; Enter then resets noMoreData at once and reloads
        // the first page of 5.
        await(() -> search.noMoreData);
        enter(search);
        assertFalse(search.noMoreData);
        await(() -> search.items.size() == 5);
        scrollDown(search); // a load-more, overtaken by a new search
        enter(search);
        await(() -> !search.isLoadingMore);
    }

    private static void scrollDown(SearchActivity search) {
        // Top then bottom, so the list scrolls down again even at its end; the awaits that follow
        // idle the looper.
        search.rc_search_list.scrollBy(0, -100000);
        search.rc_search_list.scrollBy(0, 100000);
    }

    private static void enter(SearchActivity search) {
        search.et_search_key.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    private SearchActivity open(String key) {
        Intent intent = new Intent(app, SearchActivity.class).putExtra("searchKey", key);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        // tabsLoaded marks the first answer as handled.
        await(() -> search.tabsLoaded);
        return search;
    }

    /**
     * Focus on the box, anew if it had it.
     */
    private static void focus(EditText box) {
        // Clearing first makes the focus change happen again, so the history is shown anew.
        box.clearFocus();
        box.requestFocus();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertSearchOpened(String key) {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(key, next.getStringExtra("searchKey"));
    }

    private static View row(RecyclerView list, int position) {
        // Scrolls the row into place and lays it out, so a view holder exists for that position.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
