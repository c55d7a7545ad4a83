/*
 * Shows paged search results for a keyword passed in the launching intent, with a three-column
 * grid of tabs that set the sort order, and lets the user submit the keyword when nothing is
 * found. initView registers with EventBus, wires the listeners, reads the keyword, builds the
 * adapters and fires the first request. Every later request also goes through loadSearchResults,
 * whose body is built from the shared fields offset, pageSize, searchKey and order. Each caller
 * sets isRefreshing, noMoreData, offset and scrollToTop before the call, and the response callback
 * reads those flags to decide whether to replace or append items. Share events from EventBus pass
 * image files to WeChatHelper.
 */
package com.kg.bxk_android.ui.main;

import android.content.Intent;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.kg.bxk_android.R;
import com.kg.bxk_android.app.KgBxkApp;
import com.kg.bxk_android.base.BaseActivity;
import com.kg.bxk_android.model.bean.HomePageBean;
import com.kg.bxk_android.model.bean.MessageEvent;
import com.kg.bxk_android.model.bean.SubmitSearchKeyBean;
import com.kg.bxk_android.model.http.ApiFactory;
import com.kg.bxk_android.model.http.HttpResponse;
import com.kg.bxk_android.ui.home.LoginInActivity;
import com.kg.bxk_android.ui.main.adapter.HomeAdapter;
import com.kg.bxk_android.ui.main.adapter.TabAdapter;
import com.kg.bxk_android.util.ImageFileUtil;
import com.kg.bxk_android.util.LoginPrefs;
import com.kg.bxk_android.util.Logger;
import com.kg.bxk_android.util.SnackbarUtil;
import com.kg.bxk_android.util.StringUtil;
import com.kg.bxk_android.util.ToastUtils;
import com.kg.bxk_android.util.WeChatHelper;
import com.kg.bxk_android.widget.animator.FadeItemAnimator;
import com.kg.bxk_android.widget.LoadingDialog;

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

public class SearchActivity extends BaseActivity {

    @BindView(R.id.tv_search_cancel)
    TextView tv_search_cancel;
    @BindView(R.id.iftv_clear_search)
    TextView iftv_clear_search;
    @BindView(R.id.iv_left)
    ImageView iv_left;
    @BindView(R.id.rc_title_list)
    RecyclerView rc_title_list;
    @BindView(R.id.rc_search_list)
    RecyclerView rc_search_list;
    @BindView(R.id.srl_layout)
    SwipeRefreshLayout swipe_refresh;
    @BindView(R.id.abl_search)
    AppBarLayout abl_search;
    @BindView(R.id.et_search_key)
    EditText et_search_key;
    @BindView(R.id.tv_empty_margin)
    TextView tv_empty_margin;
    @BindView(R.id.rl_search_empty)
    LinearLayout rl_search_empty;
    @BindView(R.id.tv_submit_warn)
    TextView tv_submit_warn;
    @BindView(R.id.tv_submit_key)
    TextView tv_submit_key;

    /**
     * Backed by tabs and items; the callbacks change those lists in place and then notify, so both
     * list references must stay the objects set in setupAdapters.
     */
    TabAdapter tabAdapter;
    HomeAdapter resultAdapter;

    /**
     * tabs feeds the tab grid and items feeds the result list.
     */
    List<HomePageBean.TabList> tabs;
    List<HomePageBean.BaseInfo> items;

    /**
     * offset moves up by pageSize for each load-more, for example 0, 5, 10, and back down when it
     * fails. A pull-to-refresh, a new keyword or a tab change resets it to 0.
     */
    int offset;
    /**
     * Sent as "pageSize" and used as the step for offset.
     */
    int pageSize = 5;
    /**
     * Sort order taken from the chosen tab and sent with each request; a new keyword from Enter or
     * the cancel tap resets it to 0.
     */
    int order;

    /**
     * True means the next response replaces items and false means it appends. It starts true so
     * the first load from initView replaces the list.
     */
    boolean isRefreshing = true;
    /**
     * Set by the scroll listener and cleared by either callback; while it is set no further
     * load-more is sent.
     */
    boolean isLoadingMore = false;
    boolean noMoreData = false;
    boolean isFirstLoad = true;
    /**
     * The tab list is filled from the first successful response only; later responses leave the
     * tabs as they are.
     */
    boolean tabsLoaded = false;
    /**
     * One-shot flag: the next refresh response jumps the list to position 0 and clears it.
     */
    boolean scrollToTop = false;

    /**
     * Sent as "word". It changes only when the user presses Enter or taps tv_search_cancel, not
     * while typing.
     */
    String searchKey = "";//展示的search key

    /**
     * Updated on every text change. Because it is static, its value outlives this activity
     * instance and is shared by all instances.
     */
    public static String currentKeyword = ""; // 编辑中的search key

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView() {
        // Paired with unregister in onDestroy; onMessageEvent needs this registration to receive
        // share events.
        EventBus.getDefault().register(this);

        initListeners();

        // initListeners runs first, so setText in readIntent passes through the TextWatcher, which
        // shows the clear icon and sets currentKeyword.
        readIntent();

        // Must come before loadSearchResults, because the response callback writes into tabs,
        // items and both adapters.
        setupAdapters();

        // Closed by LoadingDialog.dismiss at the start of either callback.
        LoadingDialog.show(this);

        loadSearchResults();
    }


    private void initListeners() {
        iv_left.setVisibility(View.VISIBLE);
        tv_empty_margin.setVisibility(View.VISIBLE);
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Plays the slide-back animation as the screen closes.
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        });
        swipe_refresh.setColorSchemeColors(getResources().getColor(R.color.main_color));
        swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Marks the next response as a replacement and lets load-more work again after an
                // earlier empty page.
                isRefreshing = true;
                noMoreData = false;
                offset = 0;
                loadSearchResults();
            }
        });

        abl_search.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 only when the app bar is fully expanded. Pull-to-refresh is
                // allowed only then, so a downward pull while the bar is partly collapsed does not
                // start a refresh.
                if (verticalOffset >= 0) {
                    swipe_refresh.setEnabled(true);
                } else {
                    swipe_refresh.setEnabled(false);
                }
            }
        });

        rc_search_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast relies on the LinearLayoutManager set in setupAdapters.
                int lastItemPosition = ((LinearLayoutManager) rc_search_list.getLayoutManager()).findLastVisibleItemPosition();
                // Fires only while scrolling down (dy > 0) at the end of the list. isLoadingMore
                // stays set until the request is answered, so repeated scroll events send one
                // request.
                if (lastItemPosition >= rc_search_list.getLayoutManager().getItemCount() - 1 && dy > 0
                        && !noMoreData && !isLoadingMore) {
                    // With offset 0, this step makes it 5, so the request asks for the five items
                    // that follow the first page.
                    offset += pageSize;
                    isRefreshing = false;
                    isLoadingMore = true;
                    loadSearchResults();
                }
            }
        });

        et_search_key.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on ACTION_UP, so one Enter press starts one search rather than one for
                // the key-down and another for the key-up.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    // Empty text sends no request and leaves the current results shown.
                    if (!StringUtil.isEmpty(et_search_key.getText().toString())) {
                        // The keyword is stored in the app database's search history before the
                        // request goes out.
                        KgBxkApp.getInstance().getDatabase().addSearchContent(et_search_key.getText().toString());
                        LoadingDialog.show(SearchActivity.this);
                        // Losing focus runs the focus listener below, which hides the keyboard and
                        // the cancel text.
                        et_search_key.clearFocus();
                        searchKey = et_search_key.getText().toString();
                        offset = 0;
                        order = 0;
                        isRefreshing = true;
                        noMoreData = false;
                        scrollToTop = true;
                        loadSearchResults();
                    }
                }
                // Returning false lets the EditText go on handling the key itself.
                return false;
            }
        });
        et_search_key.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The cancel text and the spacer take turns: the cancel text shows only while the
                // field has focus.
                if (hasFocus) {
                    tv_search_cancel.setVisibility(View.VISIBLE);
                    tv_empty_margin.setVisibility(View.GONE);
                } else {
                    WeChatHelper.hideKeyboard(SearchActivity.this);
                    tv_search_cancel.setVisibility(View.GONE);
                    tv_empty_margin.setVisibility(View.VISIBLE);
                }
            }
        });
        et_search_key.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is visible only while the field holds text.
                if (s.length() > 0) {
                    iftv_clear_search.setVisibility(View.VISIBLE);
                } else {
                    iftv_clear_search.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                currentKeyword = s.toString();
            }
        });
        tv_submit_key.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitSearchKey();
            }
        });
        iftv_clear_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text runs the TextWatcher, which hides the clear icon and sets
                // currentKeyword to "".
                et_search_key.setText("");
            }
        });
        tv_search_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs the same search as Enter when there is text; with empty text nothing
                // happens and the field keeps focus.
                if (!StringUtil.isEmpty(et_search_key.getText().toString())) {
                    et_search_key.clearFocus();
                    KgBxkApp.getInstance().getDatabase().addSearchContent(et_search_key.getText().toString());
                    LoadingDialog.show(SearchActivity.this);
                    searchKey = et_search_key.getText().toString();
                    offset = 0;
                    order = 0;
                    isRefreshing = true;
                    noMoreData = false;
                    scrollToTop = true;
                    loadSearchResults();
                }
            }
        });
    }

    private void readIntent() {
        // The keyword comes from the "searchKey" intent extra; the field and currentKeyword start
        // from the same value.
        searchKey = getIntent().getStringExtra("searchKey");
        et_search_key.setText(searchKey);
        currentKeyword = searchKey;
    }

    private void loadSearchResults() {
        // For the second page of keyword k with order 0, the JSON body holds offset 5, pageSize 5,
        // word k and order 0.
        Map<String, Object> params = new HashMap<>();
        params.put("offset", offset);
        params.put("pageSize", pageSize);
        params.put("word", searchKey);
        params.put("order", order);
        String body = new Gson().toJson(params);
        ApiFactory.getBxkAPI()
                .search(body)
                .enqueue(new Callback<HttpResponse<HomePageBean>>() {
                    @Override
                    public void onResponse(Call<HttpResponse<HomePageBean>> call, Response<HttpResponse<HomePageBean>> response) {
                        // Dismissed on every response, so the dialog opened by any caller closes
                        // here.
                        LoadingDialog.dismiss();
                        // An HTTP error status comes with no body: handled as a failed request.
                        if (response.body() == null) {
                            onFailure(call, new HttpException(response));
                            return;
                        }
                        if (response.code() == HttpURLConnection.HTTP_OK) {
                            // When isSuccess is false, code 206 logs the user out and opens the
                            // login screen; any other code takes the failure path.
                            if (response.body().isSuccess()) {
                                HomePageBean data = response.body().getData();
                                if (!tabsLoaded) {
                                    tabs.clear();
                                    tabs.addAll(data.getTabList());
                                    tabAdapter.notifyDataSetChanged();
                                    tabsLoaded = true;
                                }
                                // A refresh response replaces the whole list and stops the swipe
                                // spinner if it is spinning.
                                if (isRefreshing) {
                                    if (swipe_refresh.isRefreshing()) {
                                        swipe_refresh.setRefreshing(false);
                                    }
                                    // A load-more this refresh overtook is answered here as well.
                                    isLoadingMore = false;
                                    items.clear();
                                    items.addAll(data.getItemList());
                                    resultAdapter.notifyDataSetChanged();

                                    isFirstLoad = false;

                                    if (scrollToTop) {
                                        rc_search_list.scrollToPosition(0);
                                        scrollToTop = false;
                                    }
                                } else { // 上拉加载更多
                                    // An empty page marks the end of the data. Load-more then
                                    // stays off until a refresh, a new keyword or a tab change
                                    // clears noMoreData.
                                    if (data.getItemList().size() <= 0) {
                                        noMoreData = true;
                                        SnackbarUtil.showSnackbar(rc_search_list, getString(R.string.nomore));
                                    }
                                    isLoadingMore = false;
                                    // Items in the list that equal an item of the new page are
                                    // removed first, so such items move to the end instead of
                                    // appearing twice.
                                    items.removeAll(data.getItemList()); // 去重
                                    items.addAll(data.getItemList());
                                    resultAdapter.notifyDataSetChanged();
                                }
                                // With no items, the empty panel replaces the tab grid. Its prompt
                                // quotes the text now in the field, which can differ from the
                                // searchKey that was sent.
                                if (items.size() > 0) {
                                    rl_search_empty.setVisibility(View.GONE);
                                    rc_title_list.setVisibility(View.VISIBLE);
                                } else {
                                    rl_search_empty.setVisibility(View.VISIBLE);
                                    rc_title_list.setVisibility(View.GONE);
                                    tv_submit_warn.setText(getString(R.string.submit_key_warn_left) + et_search_key.getText().toString() + getString(R.string.submit_key_warn_right));
                                }
                            } else {
                                if (response.body().getCode() == 206) {
                                    LoginPrefs.setLogin(false);
                                    Intent intent = new Intent();
                                    // NEW_TASK together with CLEAR_TASK empties the task, so the
                                    // login screen becomes its only activity.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    intent.setClass(SearchActivity.this, LoginInActivity.class);
                                    startActivity(intent);
                                } else {
                                    // Wrapped in an HttpException and passed to onFailure, so a
                                    // server-side error gets the same handling as a network error.
                                    onFailure(call, new HttpException(response));
                                }
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<HttpResponse<HomePageBean>> call, Throwable t) {
                        // Also called directly from onResponse, so the dismiss and spinner stop
                        // must be safe to repeat.
                        LoadingDialog.dismiss();
                        Logger.getInstance().log(t.toString());
                        if (swipe_refresh != null) {
                            if (swipe_refresh.isRefreshing()) {
                                swipe_refresh.setRefreshing(false);
                            }
                        }
                        // A failed load-more takes back its offset step, so the next scroll asks
                        // again.
                        if (!isRefreshing) {
                            // For example, a failed request at offset 10 sets it back to 5.
                            offset -= pageSize;
                        }
                        isLoadingMore = false;
                        ToastUtils.showToast(getString(R.string.networkweak), false);
                    }
                });
    }

    private void setupAdapters() {
        tabs = new ArrayList<>();
        tabAdapter = new TabAdapter(this, tabs);
        // Tabs are laid out three per row.
        rc_title_list.setLayoutManager(new GridLayoutManager(this, 3));
        rc_title_list.setItemAnimator(new FadeItemAnimator());
        rc_title_list.setAdapter(tabAdapter);

        items = new ArrayList<>();
        resultAdapter = new HomeAdapter(this, items);
        rc_search_list.setLayoutManager(new LinearLayoutManager(this));
        rc_search_list.setItemAnimator(new FadeItemAnimator());
        rc_search_list.setAdapter(resultAdapter);

        tabAdapter.setSelectListener(new TabAdapter.TabSelectListener() {
            @Override
            public void onTabSelected(int position, int order) {
                isRefreshing = true;
                noMoreData = false;
                scrollToTop = true;
                LoadingDialog.show(SearchActivity.this);
                SearchActivity.this.order = order;
                offset = 0;
                loadSearchResults();
            }
        });
    }

    private void submitSearchKey() {
        // Sends the text now in the field, not searchKey, as "word".
        LoadingDialog.show(SearchActivity.this);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("word", et_search_key.getText().toString());
        String body = new Gson().toJson(params);
        ApiFactory.getBxkAPI()
                .submitSearchKey(body)
                .enqueue(new Callback<HttpResponse<SubmitSearchKeyBean>>() {
                    @Override
                    public void onResponse(Call<HttpResponse<SubmitSearchKeyBean>> call, Response<HttpResponse<SubmitSearchKeyBean>> response) {
                        LoadingDialog.dismiss();
                        if (response.body() != null && response.body().isSuccess()) {
                            ToastUtils.showToast("提交成功！", false);
                            // On success the screen closes one second after the toast is shown.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                }
                            }, 1000);
                        } else {
                            // Shows the HTTP reason phrase of the response.
                            ToastUtils.showToast(response.message(), false);
                        }
                    }

                    @Override
                    public void onFailure(Call<HttpResponse<SubmitSearchKeyBean>> call, Throwable t) {
                        LoadingDialog.dismiss();
                        ToastUtils.showToast(getString(R.string.networkweak), false);
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Only events whose shareFrom is "SearchActivity" are handled. A shareTo of "friendship"
        // shares to the timeline; any other value shares to a friend.
        if (event.shareFrom.equals("SearchActivity")) {
            if (event.shareTo.equals("friendship")) {
                WeChatHelper.shareImagesToTimeline(ImageFileUtil.listImageFiles(), this);
                if (resultAdapter != null) {
                    // Two seconds after the timeline share, the adapter's copyComment runs, but
                    // only if the adapter exists.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            resultAdapter.copyComment();
                        }
                    }, 2000);
                }
            } else {
                WeChatHelper.shareImageToFriend(ImageFileUtil.listImageFiles(), this);
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the register call in initView.
        EventBus.getDefault().unregister(this);
    }
}
