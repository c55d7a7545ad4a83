/*
 * Shows the user's orders as a paged list in a RecyclerView, loaded from the order-list API with a
 * JSON body carrying pageSize and offset. Pulling down resets paging to offset 0 and replaces the
 * list, while scrolling near the bottom advances offset by pageSize and appends the next page. The
 * flags isRefresh, isNoMore and isLoading are shared by the refresh listener, the scroll listener
 * and the response callback, and they decide whether a response replaces or appends.
 * loadMoreFailed rolls offset back when an appended page fails, so that page is requested again.
 * Pull-to-refresh is enabled only while the app bar is fully expanded.
 */
package com.kg.bxk_android.ui.user;

import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.kg.bxk_android.R;
import com.kg.bxk_android.base.BaseActivity;
import com.kg.bxk_android.model.bean.OrderOverviewBean;
import com.kg.bxk_android.model.http.ApiFactory;
import com.kg.bxk_android.model.http.HttpResponse;
import com.kg.bxk_android.ui.user.adapter.OrderOverviewAdapter;
import com.kg.bxk_android.util.SnackbarUtil;
import com.kg.bxk_android.util.ToastUtils;
import com.kg.bxk_android.widget.LoadingDialog;
import com.kg.bxk_android.widget.decoration.SpaceItemDecoration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * 订单总览
 */
public class OrderOverviewActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.iv_left)
    ImageView iv_left;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.rc_orderoverview)
    RecyclerView rc_orderoverview;
    @BindView(R.id.srl_layout)
    SwipeRefreshLayout srl_layout;
    @BindView(R.id.rl_emptyview)
    RelativeLayout rl_emptyview;
    @BindView(R.id.abl_order)
    AppBarLayout abl_order;

    /**
     * Created in initView before the first loadOrders call, because every response callback writes
     * into it.
     */
    OrderOverviewAdapter adapter;


    /**
     * Page size sent with every request; load-more steps offset by this amount, giving offsets 0,
     * 20, 40 and so on.
     */
    private int pageSize = 20; // 每页总数
    /**
     * Offset of the page being requested; refresh resets it to 0, and load-more adds pageSize
     * before calling loadOrders.
     */
    private int offset = 0; // 下一页偏移量

    /**
     * Chooses the response path: true replaces the adapter contents, false appends. It starts
     * true, so the first load in initView replaces.
     */
    boolean isRefresh = true; // 是否刷新
    /**
     * Set when an appended page comes back null or empty; it blocks further load-more until a
     * pull-to-refresh clears it.
     */
    boolean isNoMore = false; // 是否加载完毕
    /**
     * Set only by load-more and cleared by its response or by loadMoreFailed, so at most one
     * load-more request is in flight.
     */
    boolean isLoading = false; // 是否正在加载

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_overview;
    }

    @Override
    protected void initView() {
        tv_title.setText(getString(R.string.orderinfo));
        tv_right.setVisibility(View.GONE);

        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OrderOverviewActivity.this.finish();
                OrderOverviewActivity.this.overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        });

        // 下拉刷新
        srl_layout.setColorSchemeColors(getResources().getColor(R.color.main_color));
        srl_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets all paging state so the response is treated as page one and replaces
                // whatever is listed.
                OrderOverviewActivity.this.isRefresh = true;
                OrderOverviewActivity.this.isNoMore = false;
                OrderOverviewActivity.this.isLoading = false;
                OrderOverviewActivity.this.offset = 0;
                loadOrders();
            }
        });
        // 解决滑动冲突
        abl_order.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener(){
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the app bar is fully expanded and negative once it
                // starts collapsing; refresh is allowed only at 0, so a pull while collapsed
                // scrolls the bar instead.
                if (verticalOffset >= 0) {
                    srl_layout.setEnabled(true);
                } else {
                    srl_layout.setEnabled(false);
                }
            }
        });


        // 加载更多接口
        rc_orderoverview.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager lm = (LinearLayoutManager) rc_orderoverview.getLayoutManager();
                // Fires when the last visible row is within five of the end; with 20 items, a last
                // visible position of 15 or more qualifies.
                if (lm.findLastVisibleItemPosition() >=
                        rc_orderoverview.getLayoutManager().getItemCount() - 5) { // 预加载缓冲量
                    // dy > 0 limits this to downward scrolls; the two flags stop duplicate
                    // requests and stop requests after the last page.
                    if (dy > 0 && !isNoMore && !isLoading) {
                        // 加载上一次设置的pageSize的下一页数据
                        offset += pageSize;
                        isRefresh = false;
                        isLoading = true;
                        loadOrders();
                    }
                }
            }
        });

        adapter = new OrderOverviewAdapter(this);

        rc_orderoverview.setLayoutManager(new LinearLayoutManager(this));
        adapter.setItemDecoration(new SpaceItemDecoration(1.0F));
        rc_orderoverview.setAdapter(adapter);

        // The initial load shows the loading dialog, which every response and every failure
        // dismisses.
        LoadingDialog.show(this, true);
        loadOrders();
    }

    private void loadOrders() {

        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("pageSize", pageSize);
        requestMap.put("offset", offset);

        Call<HttpResponse<OrderOverviewBean>> call = ApiFactory.getBxkAPI().
                getOrderList(new Gson().toJson(requestMap));

        call.enqueue(new Callback<HttpResponse<OrderOverviewBean>>() {
            @Override
            public void onResponse(Call<HttpResponse<OrderOverviewBean>> call, Response<HttpResponse<OrderOverviewBean>> response) {
                LoadingDialog.dismiss();
                // An HTTP error status comes with no body: handled as a failed request.
                if (response.body() == null) {
                    // Calls this callback's own onFailure, so a response without a body gets the
                    // same cleanup and toast as a network error.
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (!response.body().isSuccess()) {
                    // 关闭刷新
                    if(srl_layout.isRefreshing()) {
                        srl_layout.setRefreshing(false);
                    }
                    loadMoreFailed();
                    return;
                }

                List<OrderOverviewBean.OrderList> list = response.body().getData().getOrderList();

                // On refresh the adapter is cleared first, so stale pages never mix with page one.
                if (isRefresh) {
                    // 如果是刷新
                    if(srl_layout.isRefreshing()) {
                        srl_layout.setRefreshing(false);
                    }

                    adapter.clear();
                    adapter.addItems(list);
                    adapter.notifyDataSetChanged();
                } else {
                    // Clears the in-flight flag so the next scroll can ask for the following page.
                    isLoading = false;
                    // A null or empty page marks the end of the data; for example, if 40 orders
                    // exist, the request at offset 40 comes back empty and stops further paging.
                    if (list == null || list.size() <= 0) {
                        isNoMore = true;
                        SnackbarUtil.showSnackbar(rc_orderoverview, getString(R.string.nomore));
                    }

                    if (list == null) {
                        return;
                    }

                    adapter.addItems(list);
                    adapter.notifyDataSetChanged();
                }

                // Checked after both paths, so the empty view follows the total item count, not
                // the last page.
                if (adapter.getItems().size() <= 0) {
                    // 没有结果
                    rl_emptyview.setVisibility(View.VISIBLE);
                } else {
                    rl_emptyview.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<HttpResponse<OrderOverviewBean>> call, Throwable t) {
                // On failure the current items stay as they are. Only the spinners stop, a failed
                // page may be loaded again and a toast is shown.
                LoadingDialog.dismiss();
                // 关闭刷新
                if(srl_layout.isRefreshing()) {
                    srl_layout.setRefreshing(false);
                }
                loadMoreFailed();

                ToastUtils.showToast(getString(R.string.networkweak), false);
            }
        });
    }

    /**
     * A page that did not come: the next load-more asks for it again.
     */
    private void loadMoreFailed() {
        // Only load-more pages roll back; a refresh stays at offset 0. Example: the request at
        // offset 40 fails, offset returns to 20, and the next scroll adds 20 and asks for 40
        // again.
        if (!isRefresh) {
            offset -= pageSize;
            isLoading = false;
        }
    }


}
