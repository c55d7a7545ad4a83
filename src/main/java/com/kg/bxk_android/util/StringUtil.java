/*
 * Formats strings for display: price digits become decimal text by placing a point before their
 * last two digits, leading zeros are stripped, coupon-style text is recognised by two nearby ￥
 * signs, and every occurrence of a word is coloured. It also builds a label from the app name and
 * version. formatPrice and formatPriceTrimmed share the same input checks and both call
 * stripLeadingZeros first; they differ only in dropping a "00" decimal part.
 */
package com.kg.bxk_android.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.kg.bxk_android.app.KgBxkApp;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

    /**
     * Only null and length 0 count as empty, so a string of spaces is not empty.
     */
    public static boolean isEmpty(String str) {
        if (str == null || str.length() == 0) {
            return (true);
        } else {
            return (false);
        }
    }

    /*
     * 在末两位前插入小数点，返回保留两位小数的价格字符串
     */
    public static String formatPrice(Object price) {
        // Works on price.toString(): null, blank or "null" give "0.00". Leading zeros are then
        // stripped and the last two characters become the decimals, so 1234 gives 12.34, 12 gives
        // 0.12, 5 gives 0.05 and 0012 gives 0.12, while 0 strips to "" and so gives 0.00.
        String priceStr = "0.00";
        if (price == null) {
            priceStr = "0.00";
        } else {
            String price1 = price.toString();
            StringBuilder priceBuilder = new StringBuilder();
            if (price1 == null || price1.trim().length() <= 0 || price1.equalsIgnoreCase("null")) {
                priceBuilder.append("0.00");
            } else {
                price1 = stripLeadingZeros(price1);
                if (price1 == null || price1.trim().length() <= 0 || price1.equalsIgnoreCase("null")) {
                    priceBuilder.append("0.00");
                } else {
                    int temp = price1.length();
                    // The minus sign counts toward the length, so -5, of length 2, gives -0.05 and
                    // -12, of length 3, gives -0.12.
                    if (price1.indexOf("-") >= 0) {
                        if (temp ==2) {
                            priceBuilder.append("-0.0").append(price1.substring(1));
                        } else if (temp == 3) {
                            priceBuilder.append("-0.").append(price1.substring(1));
                        } else {
                            priceBuilder.append(price1.substring(0, temp - 2)).append(".").
                                    append(price1.substring(temp - 2));
                        }
                    } else {
                        if (temp == 1) {
                            priceBuilder.append("0.0").append(price1);
                        } else if (temp == 2) {
                            priceBuilder.append("0.").append(price1);
                        } else {
                            priceBuilder.append(price1.substring(0, temp - 2)).append(".").
                                    append(price1.substring(temp - 2));
                        }
                    }
                }
            }
            priceStr = priceBuilder.toString();
        }
        return priceStr;
    }


    /**
     * 此处除呀去除价格中小数点后的2个0，供显示使用
     */
    public static String formatPriceTrimmed(Object price) {
        // Behaves like formatPrice except that a "00" decimal part is dropped once there are three
        // or more characters: 1200 gives 12, -1200 gives -12 and 100 gives 1, while 1250 still
        // gives 12.50 and 50 gives 0.50.
        String priceStr = "0.00";
        if (price == null) {
            priceStr = "0.00";
        } else {
            String price1 = price.toString();
            StringBuilder priceBuilder = new StringBuilder();
            if (price1 == null || price1.trim().length() <= 0 || price1.equalsIgnoreCase("null")) {
                priceBuilder.append("0.00");
            } else {
                price1 = stripLeadingZeros(price1);
                if (price1 == null || price1.trim().length() <= 0 || price1.equalsIgnoreCase("null")) {
                    priceBuilder.append("0.00");
                } else {
                    int temp = price1.length();
                    if (price1.indexOf("-") >= 0) {
                        if (temp ==2) {
                            priceBuilder.append("-0.0").append(price1.substring(1));
                        } else if (temp == 3) {
                            priceBuilder.append("-0.").append(price1.substring(1));
                        } else if(price1.substring(temp - 2).equals("00")){
                            priceBuilder.append(price1.substring(0, temp - 2));
                        } else {
                            priceBuilder.append(price1.substring(0, temp - 2)).append(".").
                                    append(price1.substring(temp - 2));
                        }
                    } else {
                        if (temp == 1) {
                            priceBuilder.append("0.0").append(price1);
                        } else if (temp == 2) {
                            priceBuilder.append("0.").append(price1);
                        } else {
                            if(price1.substring(temp - 2).equals("00")){
                                priceBuilder.append(price1.substring(0, temp - 2));
                            }else {
                                priceBuilder.append(price1.substring(0, temp - 2)).append(".").
                                        append(price1.substring(temp - 2));
                            }
                        }
                    }
                }
            }
            priceStr = priceBuilder.toString();
        }
        return priceStr;
    }

    /**
     * Removes zeros only from the front: 007 gives 7 and 000 gives "", while -05 and " 07" stay
     * unchanged because their first character is not a zero. Null, blank or "null" input gives "".
     */
    public static String stripLeadingZeros(String priceStr) {
        String result = "";
        try {
            if (priceStr != null && priceStr.trim().length() > 0 && !priceStr.trim().equalsIgnoreCase("null")) {
                int i = 0;
                for (i = 0; i < priceStr.length(); i++) {
                    char cChar = priceStr.charAt(i);
                    if (cChar != '0') {
                        break;
                    }
                }
                result = priceStr.substring(i);
            }
        } catch (Exception ex) {
            result = "";
        }
        return (result);
    }

    /**
     * 获取应用名称和版本号
     */
    public static String getAppVersionLabel() {
        //获取PackageManager的实例
        PackageManager packageManager = KgBxkApp.getInstance().getPackageManager();
        ApplicationInfo applicationInfo = null;
        PackageInfo packageInfo = null;
        try {
            //通过报名，得到对应的ApplicationInfo的对象 PS：报名可以通过getPackageName方法获得
            applicationInfo = packageManager.getApplicationInfo(KgBxkApp.getInstance().getPackageName(), 0);
            //得到版本信息
            packageInfo = packageManager.getPackageInfo(KgBxkApp.getInstance().getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        StringBuilder applicationLabel = new StringBuilder();
        //通过ApplicationInfo获取程序的label
        applicationLabel.append("\u00a9\ufe0f").append((String) packageManager.getApplicationLabel(applicationInfo)).
                append(" v").append(packageInfo.versionName);
        return applicationLabel.toString();
    }

    /**
     * 判断文案是否是优惠券文案
     */
    public static boolean isCouponText(String text) {
        // Needs at least two ￥ signs, and once spaces are removed the second sign must come fewer
        // than 20 characters after the first; for example "￥ 12 ￥" becomes "￥12￥", with signs at 0
        // and 3, so it counts.
        if(!text.contains("￥"))
            return false;

        // The signs are counted in the original text; removing spaces below does not change their
        // number.
        int count = 0;
        int length = text.length();
        for(int i = 0; i < length; i++){
            if(text.charAt(i)=='￥'){
                count ++;
            }
        }

        if(count < 2)
            return false;

        String s = text.replaceAll(" ", "");
        int position1 = s.indexOf("￥");
        int position2 = s.indexOf("￥", position1+1);
        if( position2 > position1 && ( position2 - position1 ) > 0 && ( position2 - position1 ) < 20){
            return true;
        }else {
            return false;
        }
    }

    /**
     * 将特定字符串颜色进行标识高亮
     */
    public static SpannableStringBuilder highlightMatches(String text, String pattern) {
        // Quoting the pattern makes regex characters match literally, and every non-overlapping
        // match is coloured: highlighting "ab" in "abab" covers 0–2 and 2–4. The characters of the
        // text itself are returned unchanged.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        Pattern p = Pattern.compile(Pattern.quote(pattern));
        Matcher m = p.matcher(spannableStringBuilder);
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#E52121")),
                    start, end, Spanned.
                            SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableStringBuilder;
    }

}
