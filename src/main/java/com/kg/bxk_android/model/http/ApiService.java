/*
 * Declares the backend calls as Retrofit GET methods. Each returns a Call wrapping an HttpResponse
 * of a typed payload, which the Gson converter fills because StringConverterFactory declines
 * non-String types. Of the fourteen methods, eleven pass their argument as one query parameter
 * named data and three take no arguments.
 */
package com.kg.bxk_android.model.http;

import com.kg.bxk_android.model.bean.BindZmxyBean;
import com.kg.bxk_android.model.bean.BindZmxyInfoBean;
import com.kg.bxk_android.model.bean.FillZfbInfoBean;
import com.kg.bxk_android.model.bean.HomePageBean;
import com.kg.bxk_android.model.bean.KouLingBean;
import com.kg.bxk_android.model.bean.LoginBean;
import com.kg.bxk_android.model.bean.OrderOverviewBean;
import com.kg.bxk_android.model.bean.SubmitSearchKeyBean;
import com.kg.bxk_android.model.bean.UpdateBean;
import com.kg.bxk_android.model.bean.UserBean;
import com.kg.bxk_android.model.bean.VerifyCodeBean;
import com.kg.bxk_android.model.bean.Withdraw2ZfbBean;
import com.kg.bxk_android.model.bean.WithdrawRecordBean;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Paths have no leading slash, so they append to the base URL's path; most start with 1.0/,
 * getUserPage uses 1.1/ and getKouLingCode starts with item/. A call runs only when executed or
 * enqueued, and each Call object can run once.
 */
public interface ApiService {

    /**
     * 用户登录
     */
    @GET("1.0/login")
    Call<HttpResponse<LoginBean>> login(@Query("data") String data);

    /**
     * 绑定支付宝信息
     */
    @GET("1.0/user/setAccount")
    Call<HttpResponse<FillZfbInfoBean>> setAccount(@Query("data") String data);

    /**
     * 获取提现信息与绑定信息
     */
    @GET("1.0/fund/getCertAndWithdraw")
    Call<HttpResponse<BindZmxyInfoBean>> getZmxyCertAndWithdraw();

    /**
     * 绑定芝麻信用
     */
    @GET("1.0/user/bindZmxy")
    Call<HttpResponse<BindZmxyBean>> bindZmxy(@Query("data") String data);

    /**
     * 提现记录
     */
    @GET("1.0/fund/getWithdrawList")
    Call<HttpResponse<List<WithdrawRecordBean>>> getWithdrawList(@Query("data") String data);

    /**
     * 支付宝提现
     */
    @GET("1.0/fund/fundWithdraw")
    Call<HttpResponse<Withdraw2ZfbBean>> getFundWithdraw();

    /**
     * 绑定邀请码
     */
    @GET("1.0/user/bindInviteCode")
    Call<HttpResponse<VerifyCodeBean>> bindInviteCode(@Query("data") String data);

    /**
     * 提交搜索词
     */
    @GET("1.0/word/submit")
    Call<HttpResponse<SubmitSearchKeyBean>> submitSearchKey(@Query("data") String data);

    /**
     * 口令
     */
    @GET("item/1.0/code")
    Call<HttpResponse<KouLingBean>> getKouLingCode(@Query("data") String data);

    /**
     * 首页
     */
    @GET("1.0/home")
    Call<HttpResponse<HomePageBean>> getHomePage(@Query("data") String data);

    /**
     * 搜索
     */
    @GET("1.0/search")
    Call<HttpResponse<HomePageBean>> search(@Query("data") String data);

    /**
     * 用户信息
     */
    @GET("1.1/user/getMyPage")
    Call<HttpResponse<UserBean>> getUserPage();

    /**
     * 首页广告
     */
    @GET("1.0/home/ad")
    Call<HttpResponse<UpdateBean>> getHomeAd(@Query("data") String data);

    /**
     * 订单列表
     */
    @GET("1.0/order/list")
    Call<HttpResponse<OrderOverviewBean>> getOrderList(@Query("data") String data);

}
