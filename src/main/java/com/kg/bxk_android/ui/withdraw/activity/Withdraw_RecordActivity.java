/*
 * Lists the user's withdrawal records in pages of 20, with pull to refresh and loading of further
 * pages on scroll. initView queues the first request, then wires the refresh and scroll listeners,
 * which both go through loadRecords. Each reply either replaces the list (isRefresh) or appends to
 * it. The flags isRefresh, isLoadingMore and noMoreData and the field offset are shared between
 * the listeners and the callback, and offset moves on only when an appended page arrives. The
 * title shows the account from AppConstants.bindZmxyInfo under the heading in a smaller size.
 */
package com.kg.bxk_android.ui.withdraw.activity;

import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.kg.bxk_android.R;
import com.kg.bxk_android.app.AppConstants;
import com.kg.bxk_android.base.BaseActivity;
import com.kg.bxk_android.model.bean.WithdrawRecordBean;
import com.kg.bxk_android.model.http.ApiFactory;
import com.kg.bxk_android.model.http.HttpResponse;
import com.kg.bxk_android.ui.withdraw.adapter.WithdrawRecordAdapter;
import com.kg.bxk_android.util.DensityUtil;
import com.kg.bxk_android.util.SnackbarUtil;
import com.kg.bxk_android.util.ToastUtils;
import com.kg.bxk_android.widget.LoadingDialog;
import com.kg.bxk_android.widget.animator.FadeItemAnimator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class Withdraw_RecordActivity extends BaseActivity {
    @BindView(R.id.rl_emptyview)
    RelativeLayout rl_emptyview;
    @BindView(R.id.iv_left)
    ImageView iv_left;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.srl_layout)
    SwipeRefreshLayout srl_layout;
    @BindView(R.id.abl_record)
    AppBarLayout abl_record;
    @BindView(R.id.rc_withdraw)
    RecyclerView rc_withdraw;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.ll_title_tab)
    LinearLayout ll_title_tab;
    /**
     * The same list object is handed to the adapter, so clearing or appending here and then
     * calling notifyDataSetChanged updates the rows.
     */
    List<WithdrawRecordBean> records;
    WithdrawRecordAdapter adapter;

    /**
     * Each request asks for 20 records from an offset. Offset is that of the last page loaded: 0
     * for the first page, 20 for the second, 40 for the third.
     */
    int pageSize = 20;
    int offset = 0;

    /**
     * 当前是否为下拉刷新
     */
    boolean isRefresh = true;
    /**
     * 是否正在加载下一页数据
     */
    boolean isLoadingMore = false;

    /**
     * 是否已经加载完所有数据
     */
    boolean noMoreData = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdraw_record;
    }

    @Override
    protected void initView() {
        LoadingDialog.show(this, true);
        // The first request is queued before records and adapter exist. Retrofit on Android
        // delivers the callback on the main thread after initView has returned, so both are set by
        // then.
        loadRecords(pageSize, offset);

        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        });

        tv_right.setVisibility(View.GONE);

        srl_layout.setColorSchemeColors(getResources().getColor(R.color.main_color));
        abl_record.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Pull to refresh is allowed only while the app bar is fully expanded (offset 0).
                // Once the bar collapses at all, the gesture is left to scrolling.
                if (verticalOffset >= 0) {
                    srl_layout.setEnabled(true);
                } else {
                    srl_layout.setEnabled(false);
                }
            }
        });

        srl_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarts paging at offset 0 and clears the end and loading flags, so the reply
                // replaces the whole list.
                offset = 0;
                isRefresh = true;
                noMoreData = false;
                isLoadingMore = false;
                loadRecords(pageSize, offset);
            }
        });

        records = new ArrayList<>();
        adapter = new WithdrawRecordAdapter(this, records);
        rc_withdraw.setLayoutManager(new LinearLayoutManager(this));
        rc_withdraw.setItemAnimator(new FadeItemAnimator());
        rc_withdraw.setAdapter(adapter);
        // load the next page when scrolling down near the end of the list
        rc_withdraw.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Asks for more when the last visible row is within 8 of the end, the list is
                // moving down, and no end, load or refresh is pending. With 20 rows, seeing index
                // 12 is enough, since 12 >= 20 - 8.
                if (((LinearLayoutManager) rc_withdraw.getLayoutManager()).findLastVisibleItemPosition() >= rc_withdraw.getLayoutManager().getItemCount() - 8 && dy > 0 && !noMoreData && !isLoadingMore && !srl_layout.isRefreshing()) {
                    // Setting isLoadingMore blocks further scroll events from requesting another
                    // page until this one is handled. Offset moves on only once the page arrives.
                    isRefresh = false;
                    isLoadingMore = true;
                    // Asks for the page after the last one kept, so after the first page the
                    // request uses offset 20.
                    loadRecords(pageSize, offset + pageSize);
                }
            }
        });

        // "提现记录" takes indices 0–3 and the newline is index 4, so the account starts at 5. That
        // text gets 9dp, the title 15dp. Without bindZmxyInfo the account line stays empty.
        String title = "提现记录" + "\n" + (null == AppConstants.bindZmxyInfo ? "" : AppConstants.bindZmxyInfo.getAlipayAccount());
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(title);
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(DensityUtil.dpToPx(15)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(DensityUtil.dpToPx(9)), 5, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_title.setText(spannableStringBuilder);
    }

    /**
     * Sends pageSize and offset as one JSON object string, with the keys pageSize and offset, for
     * example 20 and 40. The offset parameter is the page asked for; it shadows the field, which
     * takes its value only after a load-more reply succeeds.
     */
    private void loadRecords(int pageSize, int offset) {
        Map<String, Object> map = new HashMap<>();
        map.put("pageSize", pageSize);
        map.put("offset", offset);
        String json = new Gson().toJson(map);
        Call<HttpResponse<List<WithdrawRecordBean>>> call = ApiFactory.getBxkAPI().getWithdrawList(json);
        call.enqueue(new Callback<HttpResponse<List<WithdrawRecordBean>>>() {
            @Override
            public void onResponse(Call<HttpResponse<List<WithdrawRecordBean>>> call, Response<HttpResponse<List<WithdrawRecordBean>>> response) {
                // An HTTP error status comes with no body: handled as a failed request.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // Dismisses the loading dialog shown for the first load; this runs on every reply
                // that has a body.
                LoadingDialog.dismiss();
                // A server-reported failure stops the refresh spinner, lets the next page be
                // asked for again and leaves the list unchanged.
                if (!response.body().isSuccess()) {
                    isLoadingMore = false;
                    if (srl_layout.isRefreshing()) {
                        srl_layout.setRefreshing(false);
                    }
                    return;
                }
                List<WithdrawRecordBean> data = response.body().getData();
                // A refresh reply, including the first load, stops the spinner and replaces the
                // list.
                if (isRefresh) {
                    if (srl_layout.isRefreshing()) {
                        srl_layout.setRefreshing(false);
                    }
                    records.clear();
                    records.addAll(data);
                    adapter.notifyDataSetChanged();
                } else {
                    // Only an empty page ends paging, and a short one does not. With 25 records,
                    // offset 0 brings 20, offset 20 brings 5, and offset 40 brings none and sets
                    // noMoreData, after which the scroll listener asks for no more.
                    if (data.size() <= 0) {
                        noMoreData = true;
                        SnackbarUtil.showSnackbar(rc_withdraw, getString(R.string.nomore));
                    }
                    isLoadingMore = false;
                    // Commits this page's offset to the field, so the next load-more asks for
                    // offset + 20.
                    Withdraw_RecordActivity.this.offset = offset;
                    records.addAll(data);
                    adapter.notifyDataSetChanged();
                }

                // An empty list shows the empty view and hides the title tab, and any record
                // reverses that.
                if (records.size() <= 0) {
                    rl_emptyview.setVisibility(View.VISIBLE);
                    ll_title_tab.setVisibility(View.GONE);
                } else {
                    rl_emptyview.setVisibility(View.GONE);
                    ll_title_tab.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFailure(Call<HttpResponse<List<WithdrawRecordBean>>> call, Throwable t) {
                LoadingDialog.dismiss();
                isLoadingMore = false;
                if (srl_layout.isRefreshing()) {
                    srl_layout.setRefreshing(false);
                }
                // On a network failure the list is kept, the next page can be asked for again and
                // a toast is shown.
                ToastUtils.showToast(getString(R.string.networkweak), false);
            }
        });
    }
}
