package com.kg.bxk_android.component;

import android.app.IntentService;
import android.content.Intent;

import com.kg.bxk_android.app.AppConstants;
import com.kg.bxk_android.model.bean.MessageEvent;
import com.kg.bxk_android.util.ImageFileUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Downloads one share image ("imgUrl") into the share image dir. "src" tells the share: "friend"
 * shares the one image, so the dir is emptied first; "friendship" (the timeline) shares all the
 * images of AppConstants.homePageInfo, one start each. Starts are handled one after another, and
 * once every image the share needs is saved, MessageEvent(AppConstants.messageType, src) is
 * posted for the screen the share started from.
 */
public class DownImageService extends IntentService {

    public DownImageService() {
        super("DownImageService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String imgUrl = intent.getStringExtra("imgUrl");
        String src = intent.getStringExtra("src");
        List<String> needed;
        if ("friend".equals(src)) {
            ImageFileUtil.clearImageDir();
            needed = Collections.singletonList(imgUrl);
        } else {
            needed = AppConstants.homePageInfo.getImageList();
        }
        try {
            ImageFileUtil.saveImage(fileName(imgUrl), ImageFileUtil.downloadBitmap(imgUrl));
        } catch (IOException e) {
            e.printStackTrace();
        }
        Set<String> saved = new HashSet<>();
        File[] files = ImageFileUtil.listImageFiles();
        if (files != null) {
            for (File file : files) {
                saved.add(file.getName());
            }
        }
        for (String url : needed) {
            if (!saved.contains(fileName(url))) {
                return;
            }
        }
        EventBus.getDefault().post(new MessageEvent(AppConstants.messageType, src));
    }

    /**
     * One file per url.
     */
    private static String fileName(String url) {
        return Integer.toHexString(url.hashCode()) + ".jpg";
    }
}
