package com.kg.bxk_android.app;

import com.kg.bxk_android.model.bean.BindZmxyInfoBean;
import com.kg.bxk_android.model.bean.HomePageBean;

/**
 * Values the screens hand to each other while the app runs.
 */
public class AppConstants {

    /**
     * The app's id at WeChat's open platform: a placeholder, since the code names none.
     */
    public static final String WX_APP_ID = "wx0000000000000000";

    /**
     * The code of WeChat's last SendAuth answer, read by LoginInActivity.
     */
    public static String sessionId = "";
    public static String shareMode = "";
    /**
     * The item being copied or shared.
     */
    public static HomePageBean.BaseInfo homePageInfo;
    /**
     * The avatar and nick of the user the feed's rows show as their author.
     */
    public static String userAvatar = "";
    public static String userNick = "";
    /**
     * The screen a share started from, the shareFrom of its MessageEvent.
     */
    public static String messageType = "";
    public static BindZmxyInfoBean bindZmxyInfo;
}
