/*
 * Stores, lists and deletes JPEG images in a kg/bxk/Image/ folder, which sits on external storage
 * when it is mounted and in the app's files directory otherwise, and writes shared photos into the
 * system gallery. It also downloads bitmaps over HTTP, appends size suffixes to image URLs, copies
 * files, reports and clears Glide's disk cache, and renders a share card bitmap from a layout
 * filled with the current home page item. saveImage, listImageFiles and clearImageDir resolve the
 * same folder through getStorageRoot, so each sees the files the others write or remove.
 * saveImage, createSharePicture and roundBitmap recycle the bitmaps they receive, so callers must
 * not draw those bitmaps afterwards.
 */
package com.kg.bxk_android.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.kg.bxk_android.R;
import com.kg.bxk_android.app.AppConstants;
import com.kg.bxk_android.app.KgBxkApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片文件操作工具类
 */

public class ImageFileUtil {

    /**
     * Both roots are resolved once, when the class loads, so KgBxkApp.getInstance() must already
     * return the application by then; a later change in mount state only switches between these
     * two fixed paths.
     */
    public static String externalDir = Environment.getExternalStorageDirectory().getPath();
    private static String internalDir = KgBxkApp.getInstance().getFilesDir().getPath();

    /**
     * External storage is chosen only in the MEDIA_MOUNTED state; read-only or removed media fall
     * back to internal storage.
     */
    private static String getStorageRoot() {
        String cacheDir;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheDir = externalDir;
        } else {
            cacheDir = internalDir;
        }
        return cacheDir;
    }

    /**
     * Writes the bitmap as a quality-100 JPEG named fileName into the image folder, replacing the
     * content of any file with that name; a null bitmap is ignored. The bitmap is recycled
     * afterwards, so the caller gives up ownership, but an IOException from creating or writing
     * the file propagates before the recycle is reached.
     */
    public static void saveImage(String fileName, Bitmap bitmap) throws IOException {
        if (bitmap == null) return;
        File file = new File(getStorageRoot(), "kg/bxk/Image/");
        if (!file.exists()) {
            file.mkdirs();
        }
        Logger.getInstance().log("保存文件时，文件夹创建 " + file.exists());
        File imageFile = new File(file.getPath(), fileName);
        // createNewFile returns false for an existing file; the FileOutputStream below then
        // truncates that file.
        imageFile.createNewFile();
        FileOutputStream fos = new FileOutputStream(imageFile);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } finally {
            // Closing in finally releases the stream even when compress or flush throws.
            fos.close();
        }
        if (bitmap != null)
            bitmap.recycle();
    }

    /**
     * Returns the files in the folder saveImage writes to, creating it first when absent;
     * listFiles gives null if the folder still does not exist or cannot be read, and an empty
     * array for an empty folder.
     */
    public static File[] listImageFiles() {
        Logger.getInstance().log(getStorageRoot());
        File file = new File(getStorageRoot(), "kg/bxk/Image/");
        if (!file.exists()) {
            file.mkdirs();
            Logger.getInstance().log("文件夹创建是否成功 " + file.exists());
        }
        return file.listFiles();
    }

    public static void deleteFile(String filePath, String fileName) {
        File deleteImageFile = new File(filePath, fileName);
        if (deleteImageFile.exists()) {
            deleteImageFile.delete();
            Logger.getInstance().log("file-delete = " + !deleteImageFile.exists());
        }
    }

    /**
     * Deletes only the folder's direct children and then the folder itself; File.delete on a
     * directory succeeds only when it is empty, so a non-empty subfolder stays, and the image
     * folder stays with it.
     */
    public static void clearImageDir() {
        File dir = new File(getStorageRoot(), "kg/bxk/Image/");
        if (dir.exists()) {
            if (dir.isDirectory()) {
                String[] children = dir.list();
                for (int i = 0; i < children.length; i++) {
                    new File(dir, children[i]).delete();
                }
            }
            dir.delete();
        }
    }

    /**
     * 保存文件到图库，广播通知系统去扫描，更新图片数据库
     */
    public static void savePhotoToGallery(Context context, Bitmap bitmap) {
        // Unlike saveImage, this always uses external storage, whatever its mount state, and it
        // does not recycle the bitmap, which stays owned by the caller.
        File file = new File(Environment.getExternalStorageDirectory(), "kg/bxk/Photo/");
        if (!file.exists()) {
            file.mkdirs();
        }
        // The millisecond timestamp gives each call a new file name, so earlier photos are not
        // overwritten unless two calls land in the same millisecond.
        String tempPhotoName = "bxk" + System.currentTimeMillis() + ".jpg";
        File saveFile = new File(file, tempPhotoName);
        Logger.getInstance().log("filesave====>" + saveFile.getAbsolutePath());
        try {
            saveFile.createNewFile();
            FileOutputStream fos = new FileOutputStream(saveFile);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            } finally {
                fos.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        //其次把文件插入到系统图库
        try {
            // insertImage decodes the saved file and adds a copy to the MediaStore with an empty
            // title and description, separate from the file kept in kg/bxk/Photo/.
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    saveFile.getAbsolutePath(), "", "");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        //最后通知图库更新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(saveFile)));
    }

    /**
     * 复制文件
     * @param originFile 源文件
     * @param targetFile 要复制到的目标文件
     * @param cover 是否覆盖已存在的目标文件
     */
    public static void copyFile(File originFile, File targetFile, boolean cover) {
        // Does nothing when the source is missing, is not a plain file, or cannot be read, or
        // when the target exists and cover is false.
        if (originFile.exists() && originFile.isFile() && originFile.canRead()) {
            // The parent directory is created first so that the FileOutputStream below can open
            // the target.
            if (!targetFile.getParentFile().exists()) { //如果文件所在的目录不存在，创建目录
                targetFile.getParentFile().mkdirs();
            }
            if (targetFile.exists() && cover) { //如果目标文件已经存在且需要覆盖，则删除
                targetFile.delete();
            } else if (targetFile.exists()) { //已经存在且不覆盖，则不复制
                return;
            }
            //复制文件
            try (FileInputStream fis = new FileInputStream(originFile);
                 FileOutputStream fos = new FileOutputStream(targetFile)) {
                // Copies in 1024-byte chunks until read returns -1; try-with-resources closes both
                // streams, on error as well.
                byte[] buffer = new byte[1024];
                int length;
                while ((length = fis.read(buffer)) != -1) {
                    fos.write(buffer, 0, length);
                }
            } catch (Exception e) {
                // Failures are logged and swallowed, and the method has no return value to report
                // them to the caller.
                Logger.getInstance().log("复制文件操作出错");
                e.printStackTrace();
            }
        }
    }

    /**
     * 请求图片资源
     */
    public static Bitmap downloadBitmap(String urlPath) {
        // This is a blocking network call; on Android's main thread it throws
        // NetworkOnMainThreadException, which the catch below turns into a null result, so call it
        // from a worker thread.
        HttpURLConnection urlConnection = null;
        Bitmap result = null;
        try {
            URL url = new URL(urlPath);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setConnectTimeout(10 * 1000);// 10s
            urlConnection.setReadTimeout(10 * 1000);// 10s
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoInput(true);
            urlConnection.connect();
            Logger.getInstance().log("返回码：" + urlConnection.getResponseCode());
            // Only HTTP 200 is decoded; any other code, a connection error, or data that
            // BitmapFactory cannot decode yields null.
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream iStream = urlConnection.getInputStream();
                result = BitmapFactory.decodeStream(iStream);
            }

        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        } finally {
            if (urlConnection != null) {
                // Disconnecting in finally releases the connection on every path, including after
                // the stream has been decoded.
                urlConnection.disconnect();
            }
        }
        return result;
    }

    /**
     * 拼接图片尺寸
     *
     * @param mode 大于1时拼接200尺寸，否则拼接400尺寸
     */
    public static String appendImageSize(Context context, String url, int mode) {
        // The URL's host chooses between two pairs of string-resource suffixes, and mode chooses
        // the size within the pair: mode 2 on that host appends shzp200, while mode 1 or 0 on any
        // other host appends p400.
        String newUrl = "";
        if(url.contains("img.image-host.example")){
            if (mode > 1) {
                newUrl = url + context.getString(R.string.shzp200);
            } else {
                newUrl = url + context.getString(R.string.shzp400);
            }
        }else {
            if (mode > 1) {
                newUrl = url + context.getString(R.string.p200);
            } else {
                newUrl = url + context.getString(R.string.p400);
            }
        }
        return newUrl;
    }

    /**
     * 转换文件大小,指定转换的类型
     */
    private static String formatFileSize(double fileS) {
        // Divides by 1024 at each unit step and stops at the first unit whose value is below 1;
        // for example 1536 gives kb 1.5 and "1.50KB", while 500 stays in bytes as "500.0B" because
        // the double is printed directly.
        String fileSizeString = "";
        double kb = fileS / 1024;
        if (kb < 1) {
            fileSizeString = fileS + "B";
        } else {
            double mb = kb / 1024;
            if (mb < 1) {
                // Going through Double.toString gives the BigDecimal the short decimal form, so
                // setScale(2, HALF_UP) rounds the printed value; the TB branch builds its
                // BigDecimal from the exact double instead.
                BigDecimal bigDecimal = new BigDecimal(Double.toString(kb));
                fileSizeString = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
            } else {
                double gb = mb / 1024;
                if (gb < 1) {
                    BigDecimal bigDecimal = new BigDecimal(Double.toString(mb));
                    fileSizeString = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
                } else {
                    double tb = gb / 1024;
                    if (tb < 1) {
                        BigDecimal bigDecimal = new BigDecimal(Double.toString(gb));
                        fileSizeString = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() +
                                "GB";
                    } else {
                        BigDecimal bigDecimal = new BigDecimal(tb);
                        fileSizeString = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() +
                                "TB";
                    }
                }
            }
        }
        return fileSizeString;
    }

    /**
     * Sums file lengths recursively. When listFiles returns null because the path is not a
     * readable directory, the resulting NullPointerException is caught and the size gathered so
     * far is returned, which is 0 for a plain file.
     */
    public static long getDirSize(File file) {
        long size = 0;
        try {
            File[] children = file.listFiles();
            for (File f : children) {
                //如果是目录则递归计算其内容的总大小
                if (f.isDirectory()) {
                    size += getDirSize(f);
                } else {
                    size += f.length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * @return 清除glide缓存
     */
    public static boolean clearGlideCache() {
        // Glide's clearDiskCache must not run on the main thread, so on that thread the work goes
        // to a new thread and the method returns true before the cache is actually cleared; true
        // only means that no exception was thrown while starting the work.
        boolean isSuccess = false;
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) { //在主线程时另起线程执行
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(KgBxkApp.getInstance()).clearDiskCache();
                    }
                }).start();
            } else {
                Glide.get(KgBxkApp.getInstance()).clearDiskCache();
            }
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;

    }

    public static String getCacheSize() {
        String memorySize = "";
        try {
            // Measures Glide's photo cache directory and formats a quarter of its byte total, so
            // 4096 bytes becomes 1024.0 and prints "1.00KB"; any exception gives the fixed failure
            // text instead.
            memorySize = formatFileSize(0.25f * getDirSize(Glide.getPhotoCacheDir(KgBxkApp.getInstance())));
        } catch (Exception e) {
            e.printStackTrace();
            memorySize = "获取失败";
        }
        return memorySize;
    }


    /**
     * Inflates the share layout without a parent, fills it from AppConstants.homePageInfo, renders
     * it to a bitmap at its natural size and returns that bitmap. image1 is recycled inside
     * roundBitmap and image2 after rendering, so the caller may use neither afterwards, and image1
     * must be non-null.
     */
    public static Bitmap createSharePicture(Context context,Bitmap image1,Bitmap image2){
        View v = LayoutInflater.from(context).inflate(R.layout.share2friend_pic, null);
        ImageView iv_first_pic = (ImageView) v.findViewById(R.id.iv_first_pic);
        ImageView iv_qcode = (ImageView) v.findViewById(R.id.iv_qcode);
        TextView tv_goodname = (TextView)v.findViewById(R.id.tv_goodname);
        TextView tv_couponprice = (TextView)v.findViewById(R.id.tv_couponprice);
        TextView tv_oldpricetext = (TextView)v.findViewById(R.id.tv_oldpricetext);
        TextView tv_oldprice = (TextView)v.findViewById(R.id.tv_oldprice);
        TextView tv_newpricetext = (TextView)v.findViewById(R.id.tv_newpricetext);
        TextView tv_newprice = (TextView)v.findViewById(R.id.tv_newprice);

        // Rounds the product image with a 15-pixel corner radius; roundBitmap also crops it to a
        // square as wide as the image.
        Bitmap roundBitmap = roundBitmap(image1,15);
        iv_first_pic.setImageBitmap(roundBitmap);
        iv_qcode.setImageBitmap(image2);
        tv_goodname.setText(AppConstants.homePageInfo.getTitle());

        // A non-empty coupon amount selects the coupon form: current price against price after
        // coupon, with a visible coupon tag. Otherwise original price is set against discounted
        // price and the tag is hidden. Prices go through formatPrice, which reads their last two
        // digits as decimals, and the coupon amount goes through formatPriceTrimmed, so whole
        // amounts drop ".00".
        if(!StringUtil.isEmpty(AppConstants.homePageInfo.getCouponAmount())){
            tv_oldpricetext.setText("现价");
            tv_newpricetext.setText("券后价");
            tv_oldprice.setText(StringUtil.formatPrice(AppConstants.homePageInfo.getZkFinalPrice()));
            tv_newprice.setText(StringUtil.formatPrice(AppConstants.homePageInfo.getCouponPrice()));
            tv_couponprice.setVisibility(View.VISIBLE);
            tv_couponprice.setText(StringUtil.formatPriceTrimmed(AppConstants.homePageInfo.getCouponAmount())+"元");
        }else {
            tv_oldpricetext.setText("原价");
            tv_newpricetext.setText("折扣价");
            tv_oldprice.setText(StringUtil.formatPrice(AppConstants.homePageInfo.getReservePrice()));
            tv_newprice.setText(StringUtil.formatPrice(AppConstants.homePageInfo.getZkFinalPrice()));
            tv_couponprice.setVisibility(View.GONE);
        }

        // The first price is drawn struck through in both branches.
        tv_oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        //测量使得view指定大小
        int measuredWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int measuredHeight = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
        // UNSPECIFIED specs let the view take its own preferred size, because a view inflated
        // without a parent has no constraints; the layout call then gives it those bounds so the
        // drawing cache has content to draw.
        v.measure(measuredWidth, measuredHeight);

        //调用layout方法布局后，可以得到view的尺寸大小
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        v.buildDrawingCache();
        // The result is the view's drawing cache, taken before the two source bitmaps are recycled
        // below.
        Bitmap result = v.getDrawingCache();

        if(roundBitmap!=null)
            roundBitmap.recycle();
        if(image2!=null)
            image2.recycle();
        return result;
    }

    /**
     * 把位图切成圆角
     */
    private static Bitmap roundBitmap(Bitmap bitmap,int radius) {
        // The output is a width-by-width square, so a taller source is cut off at the bottom and a
        // shorter one leaves the bottom transparent.
        int width = bitmap.getWidth();
        Paint paint = new Paint();
        paint.setAntiAlias(true);//防止锯齿
        //生成正方形空位图
        Bitmap outBitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outBitmap);
        RectF rectF = new RectF(0,0,width,width);
        canvas.drawRoundRect(rectF,radius,radius,paint);
        // SRC_IN keeps the image's pixels only where the rounded rectangle was drawn, which
        // removes the corners.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        //绘制图片
        canvas.drawBitmap(bitmap, 0, 0, paint);

        // The source bitmap is recycled here, so the caller loses it once this method returns.
        if(bitmap!=null)
            bitmap.recycle();
        return outBitmap;
    }
}
