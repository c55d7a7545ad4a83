/*
 * Shows the home feed as a paged list with pull-to-refresh, scroll-triggered load-more, a search
 * box with per-user history, and share and update handling. initView registers with EventBus,
 * starts the first page request and wires the list, refresh and scroll listeners. loadHomeData's
 * callback then picks the replace or append path from isRefreshing. The scroll listener and that
 * callback share offset, isLoadingMore and isNoMore. Search text is kept in searchKey and either
 * saved to history and passed to SearchActivity, or picked from chips built on focus; onDestroy
 * nulls homeItems and the adapter, which the late callbacks check.
 */
package com.kg.bxk_android.ui.main;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.kg.bxk_android.R;
import com.kg.bxk_android.app.AppConstants;
import com.kg.bxk_android.app.KgBxkApp;
import com.kg.bxk_android.base.BaseActivity;
import com.kg.bxk_android.component.UpdateService;
import com.kg.bxk_android.component.permission.AppSettingsDialog;
import com.kg.bxk_android.component.permission.EasyPermissions;
import com.kg.bxk_android.model.bean.HomePageBean;
import com.kg.bxk_android.model.bean.MessageEvent;
import com.kg.bxk_android.model.bean.UpdateBean;
import com.kg.bxk_android.model.db.UserSearchBean;
import com.kg.bxk_android.model.http.ApiFactory;
import com.kg.bxk_android.model.http.HttpResponse;
import com.kg.bxk_android.ui.home.LoginInActivity;
import com.kg.bxk_android.ui.main.adapter.MainListAdapter;
import com.kg.bxk_android.ui.user.UserInfoActivity;
import com.kg.bxk_android.util.AppUtils;
import com.kg.bxk_android.util.DensityUtil;
import com.kg.bxk_android.util.ImageFileUtil;
import com.kg.bxk_android.util.Logger;
import com.kg.bxk_android.util.LoginPrefs;
import com.kg.bxk_android.util.SnackbarUtil;
import com.kg.bxk_android.util.StringUtil;
import com.kg.bxk_android.util.ToastUtils;
import com.kg.bxk_android.util.WeChatHelper;
import com.kg.bxk_android.widget.ActionDialog;
import com.kg.bxk_android.widget.FlowLayout;
import com.kg.bxk_android.widget.LoadingDialog;
import com.kg.bxk_android.widget.UpdateDialog;
import com.kg.bxk_android.widget.animator.FadeItemAnimator;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class MainActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    @BindView(R.id.abl_main)
    AppBarLayout abl_main;
    @BindView(R.id.iftv_right)
    TextView iftv_right;
    @BindView(R.id.fab_fasttop)
    FloatingActionButton fab_fasttop;
    @BindView(R.id.rv_main_list)
    RecyclerView rv_main_list;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipe_refresh;
    @BindView(R.id.ll_guide_login)
    LinearLayout ll_guide_login;
    @BindView(R.id.tv_search_cancel)
    TextView tv_search_cancel;
    @BindView(R.id.tv_top_tips)
    TextView tv_top_tips;
    @BindView(R.id.et_search_key)
    EditText et_search_key;
    @BindView(R.id.iftv_clear_search)
    TextView iftv_clear_search;
    @BindView(R.id.iv_left)
    ImageView iv_left;

    private MainListAdapter listAdapter;
    /**
     * True while the pending request is a refresh (first load or pull-down), false for a
     * load-more; loadHomeData's callback uses it to choose between replacing and appending, and
     * onFailure to decide whether to roll back offset.
     */
    boolean isRefreshing = true;
    /**
     * Set when a load-more starts and cleared when its response or failure arrives, or when a
     * refresh answers; while true the scroll listener starts no further page.
     */
    boolean isLoadingMore = false;
    /**
     * Set when a load-more page comes back empty; blocks further load-more until a pull-to-refresh
     * resets it.
     */
    boolean isNoMore = false;
    /**
     * Cleared after the first successful response, so the top tip appears only on later refreshes.
     */
    boolean isFirstLoad = true; // 是否是初次加载？
    List<HomePageBean.BaseInfo> homeItems;
    /**
     * Start index of the last requested page; starts at 0 and moves by pageSize, e.g. 0, 5, 10 as
     * the user scrolls, and back to 0 on refresh.
     */
    int offset;
    /**
     * Page length: every request asks for 5 items and offset steps by the same amount.
     */
    int pageSize = 5;
    /**
     * Text searched by Enter or the search button; set to the guide word on each refresh and
     * replaced after every edit of the box.
     */
    String searchKey = "";

    /**
     * These four views are looked up in initSearchHistory, so they stay null until the search box
     * first gains focus.
     */
    LinearLayout searchLayout; // 搜索历史布局
    FlowLayout searchHistoryLayout; // 搜索历史列表
    TextView clearHistoryButton; // 清除搜索历史
    View blankView; // 空白布局,点击时隐藏搜索历史

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy, so onMessageEvent receives share events
        // only while this screen exists.
        EventBus.getDefault().register(this);
        // The loading dialog is closed by the first response or failure of the page request.
        LoadingDialog.show(this,true);
        // The request is asynchronous and its callback runs on the main thread after initView
        // returns, by which time homeItems and listAdapter below exist; offset is still 0 and
        // isRefreshing true, so this first page takes the replace path.
        loadHomeData(offset, pageSize);

        initListeners();

        homeItems = new ArrayList<>();
        listAdapter = new MainListAdapter(this, homeItems);
        rv_main_list.setLayoutManager(new LinearLayoutManager(this));
        rv_main_list.setItemAnimator(new FadeItemAnimator()); // item动画
        rv_main_list.setAdapter(listAdapter);

        swipe_refresh.setColorSchemeColors(getResources().getColor(R.color.main_color));

        // Pull-down restarts paging from 0 and clears the end-of-list mark; its response will
        // replace the whole list.
        swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefreshing = true;
                isNoMore = false;
                offset = 0;
                loadHomeData(offset, pageSize);
            }
        });

        abl_main.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the app bar is fully expanded and negative once it
                // collapses, so pull-to-refresh works only at the top and does not compete with
                // list scrolling.
                if (verticalOffset >= 0) {
                    swipe_refresh.setEnabled(true);
                } else {
                    swipe_refresh.setEnabled(false);
                }
            }
        });

        rv_main_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastItemPosition = ((LinearLayoutManager) rv_main_list.getLayoutManager()).findLastVisibleItemPosition();
                // Load-more fires when the last item is visible, the user scrolls down, the end
                // has not been reached and no page is pending; e.g. with 10 items loaded, last
                // visible index 9 >= 10 - 1 moves offset from 5 to 10 and asks for the next page.
                if (lastItemPosition >= rv_main_list.getLayoutManager().getItemCount() - 1
                        && dy > 0
                        && !isNoMore
                        && !isLoadingMore) {
                    // The step is taken before the request goes out; onFailure undoes it if the
                    // page fails.
                    offset += pageSize;
                    isRefreshing = false;
                    isLoadingMore = true;
                    // Logged-out users get no request. isLoadingMore stays true until the next
                    // refresh, so later scrolls don't re-enter this branch.
                    if (!LoginPrefs.isLogin()) { // 当未登录时,显示引导登录提示
                        rv_main_list.setPadding(0, 0, 0, DensityUtil.dpToPx(50.0F));
                        ll_guide_login.setVisibility(View.VISIBLE);
                        return;
                    }
                    loadHomeData(offset, pageSize);
                }

                // Scrolling up while an item past index 10 is on screen shows the jump-to-top
                // button; the GONE check avoids restarting its animation while it is already
                // shown.
                if (dy < 0 && lastItemPosition > 10) {
                    if (fab_fasttop.getVisibility() == View.GONE) {
                        showFastTopButton();
                    }
                }
            }
        });

        // Both requests run alongside the first page load.
        requestStoragePermission();

        checkUpdate();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void initListeners() {
        // 个人页面
        iftv_right.setVisibility(View.VISIBLE);
        iftv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openUserPage();
            }
        });

        // 快速置顶
        fab_fasttop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rv_main_list.scrollToPosition(0);
            }
        });

        // 引导登录
        ll_guide_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // NEW_TASK with CLEAR_TASK starts login as the only activity in a fresh task,
                // removing this screen from the back stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.setClass(MainActivity.this, LoginInActivity.class);
                startActivity(intent);
            }
        });

        // 搜索关键字
        et_search_key.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Focus is enabled on touch, which lets the focus listener below open the search
                // panel; returning false lets the EditText handle the touch as usual.
                et_search_key.setFocusable(true);
                et_search_key.setFocusableInTouchMode(true);
                return false;
            }
        });

        et_search_key.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus swaps the user icon for the search button and rebuilds the history
                // panel; losing focus reverses this and hides the keyboard.
                if (hasFocus) {
                    tv_search_cancel.setVisibility(View.VISIBLE);
                    iftv_right.setVisibility(View.GONE);
                    initSearchHistory();
                    searchLayout.setVisibility(View.VISIBLE);
                } else {
                    searchLayout.setVisibility(View.GONE);
                    WeChatHelper.hideKeyboard(MainActivity.this);
                    tv_search_cancel.setVisibility(View.GONE);
                    iftv_right.setVisibility(View.VISIBLE);
                }
            }
        });

        // 回车搜索
        et_search_key.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Only ACTION_UP counts, so one Enter press starts one search, and an empty
                // searchKey does nothing; the key is saved to history before SearchActivity opens,
                // and returning false passes the event on to the EditText.
                if (keyCode == KeyEvent.KEYCODE_ENTER &&
                        keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    if (!StringUtil.isEmpty(searchKey)) {
                        KgBxkApp.getInstance().getDatabase().addSearchContent(searchKey);
                        Intent intent = new Intent(MainActivity.this, SearchActivity.class);
                        intent.putExtra("searchKey", searchKey);
                        startActivity(intent);
                        overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    }
                }
                return false;
            }
        });

        et_search_key.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is visible only while the box holds text.
                if (s.length() > 0) {
                    iftv_clear_search.setVisibility(View.VISIBLE);
                } else {
                    iftv_clear_search.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                searchKey = s.toString();
            }
        });

        // 清除搜索内容
        iftv_clear_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text fires the watcher, which hides this icon and empties
                // searchKey.
                et_search_key.setText("");
            }
        });

        // 点击搜索
        tv_search_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This button runs the same search as Enter: save the key to history, then open
                // SearchActivity with it.
                if (!StringUtil.isEmpty(searchKey)) {
                    KgBxkApp.getInstance().getDatabase().addSearchContent(searchKey);
                    Intent intent = new Intent(MainActivity.this, SearchActivity.class);
                    intent.putExtra("searchKey", searchKey);
                    startActivity(intent);
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                }
            }
        });
    }

    /**
     * Routes to login when logged out, otherwise to the user page, both with the same slide
     * transition.
     */
    private void openUserPage() {
        if (!LoginPrefs.isLogin()) { // 未登录状态
            Intent intent = new Intent();
            intent.setClass(this, LoginInActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
        } else { // 已登录
            Intent intent = new Intent();
            intent.setClass(this, UserInfoActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
        }
    }

    /**
     * Posts offset and pageSize as a JSON string to the home page endpoint; the callback reads the
     * shared flags when it arrives, not when the call was made, so isRefreshing at that moment
     * decides how the page is merged.
     */
    private void loadHomeData(int offset, int pageSize) {
        Map<String, Object> map = new HashMap<>();
        map.put("offset", offset);
        map.put("pageSize", pageSize);
        ApiFactory.getBxkAPI().getHomePage(
                new Gson().toJson(map)
        ).enqueue(new Callback<HttpResponse<HomePageBean>>() {
            @Override
            public void onResponse(Call<HttpResponse<HomePageBean>> call,
                                   Response<HttpResponse<HomePageBean>> response) {
                // The screen was destroyed while the request ran: its list is gone.
                if (homeItems == null) {
                    return;
                }
                // Dismissed before any branch so success and failure paths both close the
                // first-load dialog.
                LoadingDialog.dismiss();
                // An HTTP error status comes with no body: handled as a failed request.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    // isSuccess is the server's own result flag in the body, separate from the
                    // HTTP status.
                    if (response.body().isSuccess()) {
                        HomePageBean bean = response.body().getData();
                        // A refresh replaces the list and stores the user's avatar and nick in
                        // static AppConstants fields; the guide word becomes both the hint and the
                        // default searchKey.
                        if (isRefreshing) {
                            AppConstants.userAvatar = bean.getUser().getAvatar();
                            AppConstants.userNick = bean.getUser().getNick();
                            searchKey = bean.getGuideWord();
                            et_search_key.setHint(bean.getGuideWord());
                            // Stops the spinner only when a pull-down started it; the first load
                            // shows the loading dialog instead.
                            if (swipe_refresh != null && swipe_refresh.isRefreshing()) {
                                swipe_refresh.setRefreshing(false);
                            }
                            // A load-more this refresh overtook is answered here as well.
                            isLoadingMore = false;
                            homeItems.clear();
                            homeItems.addAll(bean.getItemList());
                            listAdapter.notifyDataSetChanged();

                            // E.g. unreadNum 3 on a later refresh slides in a tip with 3 in its
                            // text, 0 shows the no-new-items string, and the first load shows
                            // neither.
                            if (bean.getUnreadNum() != 0) {
                                if (!isFirstLoad) { // 只有在首次加载之后的刷新才会显示刷新提示
                                    tv_top_tips.setText("又有" + bean.getUnreadNum() + "件宝贝上新啦");
                                    showTopTips();
                                }
                            } else {
                                if (!isFirstLoad) { // 非初次加载才会提示没有新宝贝
                                    tv_top_tips.setText(getString(R.string.nomoregood));
                                    showTopTips();
                                }
                            }
                        } else {
                            // An empty page marks the end and shows a snackbar; a non-empty page
                            // is appended below.
                            if (bean.getItemList().size() <= 0) {
                                // 当拉取的item列表为空,显示SnackBar提示,并标记没有更多item
                                isNoMore = true;
                                SnackbarUtil.showSnackbar(rv_main_list, getString(R.string.nomore));
                            }
                            isLoadingMore = false;
                            // Entries equal, by equals, to incoming ones are removed first, so a
                            // repeated item moves to the end instead of appearing twice.
                            homeItems.removeAll(bean.getItemList());
                            homeItems.addAll(bean.getItemList());
                            listAdapter.notifyDataSetChanged();
                        }
                        // Set after either path, so only later refreshes show the top tip.
                        isFirstLoad = false;
                    } else {
                        // Body code 206 logs the user out and restarts the task at login; any
                        // other unsuccessful body is reported through onFailure.
                        if (response.body().getCode() == 206) {
                            // 服务端返回206时重新登录
                            LoginPrefs.setLogin(false);
                            Intent intent = new Intent();
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.setClass(MainActivity.this, LoginInActivity.class);
                            startActivity(intent);
                        } else {
                            onFailure(call, new HttpException(response));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<HttpResponse<HomePageBean>> call, Throwable t) {
                // Also called directly from onResponse with an HttpException, so this handling
                // serves both network errors and rejected replies.
                LoadingDialog.dismiss();
                Logger.getInstance().log(t.toString());
                if (swipe_refresh.isRefreshing()) {
                    swipe_refresh.setRefreshing(false);
                }
                // A failed load-more takes back its offset step, so the next scroll asks again.
                if (!isRefreshing) {
                    MainActivity.this.offset -= pageSize;
                }
                isLoadingMore = false;
                ToastUtils.showToast(getString(R.string.networkweak), false);
            }
        });
    }

    /**
     * Slides the tip down 25dp into place over 500ms and schedules hideTopTips 1500ms later, so it
     * rests fully shown for about one second.
     */
    private void showTopTips() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(tv_top_tips, "translationY",
                -DensityUtil.dpToPx(25.0F), 0);
        animator.setDuration(500);
        animator.start();
        tv_top_tips.setVisibility(View.VISIBLE);

        // The Handler is created on the main thread, and the delay counts from the start of the
        // slide-in.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideTopTips();
                    }
                });
            }
        }, 1500);
    }

    /**
     * Reverse slide up by 25dp; GONE is set only when the animation ends so the tip stays visible
     * while it moves.
     */
    private void hideTopTips() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(tv_top_tips, "translationY",
                0, -DensityUtil.dpToPx(25.0F));
        animator.setDuration(500);
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                tv_top_tips.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Grows the button from scale 0 to 1 on both axes together over 500ms and schedules its shrink
     * 3000ms later; the scroll listener won't call this again until the button is GONE.
     */
    private void showFastTopButton() {
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(fab_fasttop, "scaleX", 0f, 1f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(fab_fasttop, "scaleY", 0f, 1f);
        AnimatorSet set = new AnimatorSet();
        set.play(animatorX).with(animatorY);
        set.setDuration(500);
        set.start();
        fab_fasttop.setVisibility(View.VISIBLE);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideFastTopButton();
                    }
                });
            }
        }, 3000);
    }

    /**
     * Shrinks both axes to 0; visibility turns GONE at the end, which lets the scroll listener
     * show the button again.
     */
    private void hideFastTopButton() {
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(fab_fasttop, "scaleX", 1f, 0f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(fab_fasttop, "scaleY", 1f, 0f);
        AnimatorSet set = new AnimatorSet();
        set.play(animatorX).with(animatorY);
        set.setDuration(500);
        set.start();
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                fab_fasttop.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Request storage permission.
     */
    private void requestStoragePermission() {
        // Asks only when not already granted; 124 is the request code also given to the settings
        // dialog below.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, getString(R.string.apply_permission),
                    124 , perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system result so EasyPermissions can call onPermissionsDenied or the grant
        // callback on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial leads to the settings dialog; a plain denial does nothing, and
        // the request is made again only from initView.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this, getString(R.string.apply_deny))
                    .setTitle(getString(R.string.apply_title))
                    .setPositiveText(getString(R.string.apply_setting))
                    .setNegativeButton(getString(R.string.apply_cancel), null /* click listener */)
                    .setRequestCode(124)
                    .build()
                    .show();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends the whole task to the background instead of finishing, so this screen and its
        // loaded list are kept.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        // A null homeItems makes a late loadHomeData callback return early; a null listAdapter
        // stops the delayed comment copy in onMessageEvent.
        homeItems = null;
        if (listAdapter != null) {
            listAdapter.release();
            listAdapter = null;
        }
    }

    /**
     * Runs on every focus gain: looks up the panel views, rewires their listeners and rebuilds the
     * chips from the database for the current user.
     */
    private void initSearchHistory() {
        searchLayout = (LinearLayout) findViewById(R.id.ll_search_layout);
        searchHistoryLayout = (FlowLayout) findViewById(R.id.fl_search_history);
        clearHistoryButton = (TextView) findViewById(R.id.iftv_clear_history);
        blankView = findViewById(R.id.view_blank);
        // mutate gives this view its own drawable state, so the alpha of 150 out of 255 does not
        // change other views sharing that drawable.
        blankView.getBackground().mutate().setAlpha(150);

        // Tapping the dimmed area hides the panel and clears focus, which also runs the focus-loss
        // branch.
        blankView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchLayout.setVisibility(View.GONE);
                et_search_key.clearFocus();
            }
        });

        // 清除搜索历史
        clearHistoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActionDialog dialog = new ActionDialog(MainActivity.this,"确定清空历史记录？");
                dialog.show();

                dialog.setListener(new ActionDialog.ActionDialogListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm() {
                        // Chips are cleared at once; stored rows are deleted under the same id
                        // that findByUserId reads below.
                        searchHistoryLayout.removeAllViews();
                        if (LoginPrefs.isLogin()) {
                            KgBxkApp.getInstance().getDatabase().deleteByUserId(
                                    Long.parseLong(LoginPrefs.getUserId()));
                        } else {
                            KgBxkApp.getInstance().getDatabase().deleteByUserId(
                                    Long.parseLong("000000321"));
                        }
                    }
                });
            }
        });

        // Logged-in users read history under their own id; logged-out users share one fixed id,
        // the same literal the delete above uses, so the two must stay in step.
        if (LoginPrefs.isLogin()) {
            showSearchHistory(
                    KgBxkApp.getInstance().getDatabase().findByUserId(
                            Long.parseLong(LoginPrefs.getUserId())));
        } else {
            showSearchHistory(
                    KgBxkApp.getInstance().getDatabase().findByUserId(
                            Long.parseLong("000000321")));
        }
    }

    /**
     * Adds one single-line chip per record in list order, and an empty list leaves the layout
     * empty; all chips share one params object with 7.5dp side margins and 25dp height.
     */
    private void showSearchHistory(List<UserSearchBean> list) {
        searchHistoryLayout.removeAllViews();
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.
                MarginLayoutParams(DensityUtil.dpToPx(1.0F) * ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                DensityUtil.dpToPx(25.0F));
        marginLayoutParams.setMargins(DensityUtil.dpToPx(7.5f), 0, DensityUtil.dpToPx(7.5f), 0);

        for (final UserSearchBean bean : list) {
            TextView tv = new TextView(MainActivity.this);
            tv.setPadding(DensityUtil.dpToPx(10.0F), 0, DensityUtil.dpToPx(10.0F), 0);
            tv.setTextColor(getResources().getColor(R.color.button_blue));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tv.setGravity(Gravity.CENTER);
            tv.setLines(1);
            tv.setBackgroundResource(R.drawable.gray_tv_bg);
            tv.setText(bean.getSearchContent());

            searchHistoryLayout.addView(tv, marginLayoutParams);

            // 点击搜索历史直接查找
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    et_search_key.clearFocus();
                    Intent intent = new Intent(MainActivity.this, SearchActivity.class);
                    intent.putExtra("searchKey", bean.getSearchContent());
                    startActivity(intent);
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Only events with shareFrom "MainActivity" are handled; shareTo "friendship" posts the
        // images to the timeline, and any other value sends them to a friend.
        if (event.shareFrom.equals("MainActivity")) {
            if (event.shareTo.equals("friendship")) {
                WeChatHelper.shareImagesToTimeline(
                        ImageFileUtil.listImageFiles(), this);
                if (listAdapter != null) {
                    // The comment is copied 2000ms after the share starts, unless the screen was
                    // destroyed meanwhile and released the adapter.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (listAdapter != null) {
                                listAdapter.copyClickedComment();
                            }
                        }
                    }, 2000);
                }
            } else {
                WeChatHelper.shareImageToFriend(
                        ImageFileUtil.listImageFiles(), this);
            }
        }
    }

    /**
     * Sends clientType 1 and the installed version code; a successful body with isUpdate true
     * shows the update dialog, and a failure or a null or unsuccessful body shows nothing.
     */
    private void checkUpdate() {
        Map<String, Object> map = new HashMap<>();
        map.put("clientType", 1);
        map.put("versionNum", AppUtils.getVersionCode());
        ApiFactory.getBxkAPI().getHomeAd(
                new Gson().toJson(map)
        ).enqueue(new Callback<HttpResponse<UpdateBean>>() {
            @Override
            public void onResponse(Call<HttpResponse<UpdateBean>> call,
                                   Response<HttpResponse<UpdateBean>> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    final UpdateBean update = response.body().getData();
                    if (update.isUpdate()) {
                        final UpdateDialog updateDialog = new UpdateDialog(MainActivity.this,
                                getString(R.string.new_version), update.getMessage(),
                                getString(R.string.cruelly_refuse), getString(R.string.accept_update)
                        );
                        updateDialog.show();

                        updateDialog.setUpdateListener(new ActionDialog.ActionDialogListener() {
                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onConfirm() {
                                // Confirming hands the server's download URL to UpdateService;
                                // onCancel does nothing here.
                                Intent intent = new Intent(MainActivity.this, UpdateService.class);
                                intent.putExtra("updateUrl", update.getUrl());
                                startService(intent);
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(Call<HttpResponse<UpdateBean>> call, Throwable t) {
                // fail, just ignore
            }
        });
    }

}
