/*
 * Wraps WeChat actions: checking that WeChat is installed, sending a login request through the
 * application's API object, and opening WeChat's chat and moments share screens by explicit
 * component. Images go to those screens as MediaStore content URIs on Android 7.0 and later and as
 * file URIs before that. It also starts the image download service, opens WeChat, and hides the
 * soft keyboard. Each share method dismisses the shared LoadingDialog right after it starts a
 * share screen.
 */
package com.kg.bxk_android.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.inputmethod.InputMethodManager;

import com.kg.bxk_android.R;
import com.kg.bxk_android.app.AppConstants;
import com.kg.bxk_android.app.KgBxkApp;
import com.kg.bxk_android.component.DownImageService;
import com.kg.bxk_android.widget.LoadingDialog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

public class WeChatHelper {

    public static boolean isWeChatInstalled() {
        return KgBxkApp.getInstance().getWxApi().isWXAppInstalled();
    }

    public static void loginWithWeChat() {
        // The snsapi_userinfo scope asks for the user's profile, and WeChat echoes state back
        // unchanged in its response.
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = KgBxkApp.getInstance().getPackageName();
        KgBxkApp.getInstance().getWxApi().sendReq(req);
        // Records "login" as the current mode in shared AppConstants state.
        AppConstants.shareMode = "login";
    }

    public static void downloadImage(Context context,String url) {
        // The service receives the URL under "imgUrl" and the tag "friend" under "src"; the
        // download itself runs in DownImageService.
        Intent downIt = new Intent(context, DownImageService.class);
        downIt.putExtra("imgUrl", url);
        downIt.putExtra("src", "friend");
        context.startService(downIt);
    }

    /**
     * Only the first file is shared, and the share screen is opened even when imgs is null or
     * empty, then with no image attached.
     */
    public static void shareImageToFriend(File[] imgs, Context context) {
        Intent intent = new Intent();
        ComponentName comp = new ComponentName("com.tencent.mm",
                "com.tencent.mm.ui.tools.ShareImgUI");
        intent.setComponent(comp);
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        if (null != imgs && imgs.length>0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // 授予目录临时共享权限
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    // insertImage adds a new gallery entry on every share. If it throws
                    // FileNotFoundException or gives null, the intent is sent without a stream.
                    String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), imgs[0].getAbsolutePath(), imgs[0].getName(),null);//此处需注意可能产生得空指针异常，context为调用分享得上下文
                    if (uri != null)
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));//分享单张图片
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imgs[0]));
            }
        }
        // startActivity throws ActivityNotFoundException when the WeChat component is absent;
        // isWeChatInstalled can be checked first.
        context.startActivity(intent);

        LoadingDialog.dismiss();
    }

    /**
     * Shares every file to the moments screen. Files whose MediaStore insert throws or gives null
     * are skipped.
     * If no URI is left, nothing is started and the loading dialog is not dismissed here.
     */
    public static void shareImagesToTimeline(File[] imgs, Context context) {
        Intent intent = new Intent();
        ComponentName comp = new ComponentName("com.tencent.mm",
                "com.tencent.mm.ui.tools.ShareToTimeLineUI");
        intent.setComponent(comp);
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        // A null array does nothing at all, not even dismissing the loading dialog.
        if (null != imgs) {
            ArrayList<Uri> imageUris = new ArrayList<Uri>();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // 授予目录临时共享权限
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                for (File file : imgs) {
                    try {
                        String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), file.getName(),null);//此处需注意可能产生得空指针异常，context为调用分享得上下文
                        if (uri != null)
                            imageUris.add(Uri.parse(uri));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Before Android 7.0 plain file URIs are passed, so every file is included without
                // a gallery copy being made.
                for (File file : imgs) {
                    Logger.getInstance().log(file.getName());
                    Uri u = Uri.fromFile(file);
                    imageUris.add(u);
                }
            }

            if(imageUris.size()>0){
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
                //Kdescription 为分享到朋友圈的文字内容
                if(StringUtil.isEmpty(AppConstants.homePageInfo.getCurrentShareContent())){
                    intent.putExtra("Kdescription", AppConstants.homePageInfo.getDescription());
                }else {
                    intent.putExtra("Kdescription", AppConstants.homePageInfo.getCurrentShareContent());
                }
                context.startActivity(intent);
                LoadingDialog.dismiss();
            }

        }
    }

    public static void openWeChat(Context context) {
        if (!isWeChatInstalled()) {
            ToastUtils.showToast(context.getString(R.string.wxuninstall),false);
        } else {
            // getLaunchIntentForPackage gives the intent for WeChat's main launcher screen.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
            context.startActivity(intent);
        }
    }

    /**
     * 关闭键盘
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The decor view's token identifies the whole window, so the keyboard is hidden whichever
        // view in it has focus; flag 0 sets no extra conditions.
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

}
