/*
 * Binds product posts (HomePageBean.BaseInfo) into feed rows and drives the copy-and-share flow
 * started from each row. onBindViewHolder fills an ItemViewHolder with avatar, text, images and
 * prices, and bindListeners wires the row, product, share-area and long-press handlers. Those
 * handlers set the shared fields shareType ("share" or "copy") and shareTarget ("friend" or
 * "timeline") and then call copyAndShare. copyAndShare copies the text and either continues at
 * once or, for coupon text with a logged-in user, first fetches converted text through
 * fetchTaoKouling and continues in its callback. release drops held references when the adapter is
 * discarded.
 */
package com.kg.bxk_android.ui.main.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.kg.common.util.DateFormatter;
import com.kg.bxk_android.R;
import com.kg.bxk_android.app.AppConstants;
import com.kg.bxk_android.component.DownImageService;
import com.kg.bxk_android.model.bean.HomePageBean;
import com.kg.bxk_android.model.bean.KouLingBean;
import com.kg.bxk_android.model.http.ApiFactory;
import com.kg.bxk_android.model.http.HttpResponse;
import com.kg.bxk_android.ui.main.WebViewActivity;
import com.kg.bxk_android.util.ImageFileUtil;
import com.kg.bxk_android.util.ImageLoader;
import com.kg.bxk_android.util.Logger;
import com.kg.bxk_android.util.LoginPrefs;
import com.kg.bxk_android.util.StringUtil;
import com.kg.bxk_android.util.ToastUtils;
import com.kg.bxk_android.util.WeChatHelper;
import com.kg.bxk_android.widget.BigImagePagerActivity;
import com.kg.bxk_android.widget.CopyDialog;
import com.kg.bxk_android.widget.ExpandableTextView;
import com.kg.bxk_android.widget.LoadingDialog;
import com.kg.bxk_android.widget.MultiImageView;
import com.kg.bxk_android.widget.ShareDialog;
import com.kg.bxk_android.widget.ShareTypeDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class MainListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<HomePageBean.BaseInfo> items;
    private LayoutInflater inflater;
    private List<String> imageUrls;
    private CopyDialog copyDialog;
    private ClipboardManager clipboard;
    private ShareDialog shareDialog;
    /**
     * Text last prepared for sharing: the raw description or comment, or the converted text from
     * the server.
     */
    private String shareContent="";
    /**
     * URL of the first image of the item being shared to a friend, passed to
     * WeChatHelper.downloadImage.
     */
    private String shareImage="";
    /**
     * Row of the last share-area click, read by copyClickedComment; it stays 0 until a share click
     * happens.
     */
    private int clickedPosition;
    /**
     * Either "share" or "copy". The listeners set it before copyAndShare, and it is read again
     * when the server response arrives, so a later tap can change what an earlier request does.
     */
    private String shareType="share";
    /**
     * Either "friend" or "timeline", chosen in the share-type dialog; it decides whether one image
     * or all images are fetched.
     */
    private String shareTarget="friend";
    private ShareTypeDialog shareTypeDialog;
    private ItemClickListener itemClickListener;


    public MainListAdapter(Context context,List<HomePageBean.BaseInfo> items){
        this.context=context;
        this.items=items;
        inflater = LayoutInflater.from(this.context);
        imageUrls=new ArrayList<>();
        // The clipboard service is looked up once and reused by every copy below.
        clipboard = (ClipboardManager)this.context.getSystemService(Context.CLIPBOARD_SERVICE);

    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(inflater.inflate(R.layout.main_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Avatar and nick come from AppConstants, not from the item, so every row shows the same
        // user.
        ImageLoader.loadImage(context,((ItemViewHolder)holder).headImage, AppConstants.userAvatar);

        ((ItemViewHolder)holder).nameText.setText(AppConstants.userNick);
        ((ItemViewHolder)holder).timeText.setText(DateFormatter.formatTime(items.get(position).getPublishTime()));

        ((ItemViewHolder)holder).sourceText.setText(items.get(position).getSource());

        ((ItemViewHolder)holder).contentText.setContent(items.get(position).getDescription(),position);
        bindDetails(holder,position);

        ImageLoader.loadImage(context,((ItemViewHolder)holder).goodImage,items.get(position).getPictUrl());

        // A null image list gives picCnt 0, so the loop adds nothing and the view gets an empty
        // list.
        int picCnt=0;
        if(items.get(position).getImageList()!=null){
            picCnt=items.get(position).getImageList().size();
        }
        // imageUrls is a single list held by the adapter, cleared and refilled for each row that
        // is bound.
        imageUrls.clear();
        for(int i=0;i<picCnt;i++){
            String picUrl=items.get(position).getImageList().get(i);
            // The sized URLs feed only the grid; the full-screen viewer below gets the item's
            // original list.
            imageUrls.add(ImageFileUtil.appendImageSize(context,picUrl,picCnt));
        }
        ((ItemViewHolder)holder).imagesView.setList(imageUrls);
        ((ItemViewHolder)holder).imagesView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int imageIndex) {
                // context is cast to Activity here, so the adapter must be built with an Activity
                // for image taps to work.
                BigImagePagerActivity.start((Activity) context, items.get(position).getImageList(), imageIndex);
            }
        });
        // Both branches set visibility because holders are recycled and may still show the hot
        // badge from another item.
        if(items.get(position).isSticky()){
            ((ItemViewHolder)holder).hotImage.setVisibility(View.VISIBLE);
            ((ItemViewHolder)holder).hotImage.setImageResource(R.drawable.img_hot);
        }else{
            ((ItemViewHolder)holder).hotImage.setVisibility(View.GONE);
        }
        ((ItemViewHolder) holder).shareMakeText.setText("赚￥"+StringUtil.formatPrice(items.get(position).getUserIncome()));
        // Listeners are reattached on every bind so that they capture this row's position.
        bindListeners(holder,position);
    }

    @Override
    public int getItemCount() {
        // Returns 0 after release() has cleared items.
        return items == null ? 0 : items.size();
    }

    private void bindDetails(RecyclerView.ViewHolder holder, int position){
        // Both branches set visibility, since a recycled row may carry the previous item's comment
        // state.
        if(!StringUtil.isEmpty(items.get(position).getComment())){
            String content=AppConstants.userNick+" : "+items.get(position).getComment();
            ((ItemViewHolder)holder).commentText.setVisibility(View.VISIBLE);
            SpannableStringBuilder style=new SpannableStringBuilder(content);
            // Colours only the nick prefix before " : ", that is, the first userNick.length()
            // characters.
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#576B95")),0,AppConstants.userNick.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ((ItemViewHolder)holder).commentText.setText(style);
        }else{
            ((ItemViewHolder)holder).commentText.setVisibility(View.GONE);
        }
        ((ItemViewHolder)holder).titleText.setText(items.get(position).getTitle());
        // Only the count between "分享" and "次" is coloured. For "已被分享12次", indexOf("分享") is 2, so
        // the span starts at 4 and ends at indexOf("次"), which is 6, covering "12".
        String shared="已被分享"+items.get(position).getShareCount()+"次";
        SpannableStringBuilder style = new SpannableStringBuilder(shared);
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#F54141")),shared.indexOf("分享")+2,shared.indexOf("次"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((ItemViewHolder) holder).shareCountText.setText(style);
        ((ItemViewHolder) holder).shareCountText.setVisibility(View.VISIBLE);
        // With a coupon, the line shows the coupon price and then the final price; without one,
        // the discounted price and then the reserve price.
        if(!StringUtil.isEmpty(items.get(position).getCouponAmount())){
            ((ItemViewHolder) holder).couponText.setVisibility(View.VISIBLE);
            ((ItemViewHolder) holder).couponText.setText(StringUtil.formatPriceTrimmed(items.get(position).getCouponAmount())+"元");
            StringBuilder priceStr=new StringBuilder();
            priceStr.append("券后价 ￥").append(StringUtil.formatPriceTrimmed(items.get(position).getCouponPrice())).append(" ￥").append(StringUtil.formatPriceTrimmed(items.get(position).getZkFinalPrice()));
            SpannableStringBuilder priceStyle=new SpannableStringBuilder(priceStr.toString());
            // Example: in "券后价 ￥19.9 ￥29.9" the first ￥ is at 4 and the last at 10. Red covers 4
            // up to 9, that is "￥19.9", and the struck-through grey part covers 10 to the end,
            // "￥29.9".
            priceStyle.setSpan(new ForegroundColorSpan(Color.parseColor("#f54141")),priceStr.toString().indexOf("￥"), priceStr.toString().lastIndexOf("￥")-1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceStyle.setSpan(new StrikethroughSpan(),priceStr.toString().lastIndexOf("￥"),priceStr.toString().length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceStyle.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), priceStr.toString().lastIndexOf("￥"),priceStr.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ((ItemViewHolder) holder).priceText.setText(priceStyle);
        }else{
            ((ItemViewHolder) holder).couponText.setVisibility(View.GONE);
            StringBuilder priceStr=new StringBuilder();
            priceStr.append("折扣价 ￥").append(StringUtil.formatPriceTrimmed(items.get(position).getZkFinalPrice())).append(" ￥").append(StringUtil.formatPriceTrimmed(items.get(position).getReservePrice()));
            SpannableStringBuilder priceStyle=new SpannableStringBuilder(priceStr.toString());
            // Here only the second price is struck through and greyed; the first keeps the default
            // colour.
            priceStyle.setSpan(new StrikethroughSpan(),priceStr.toString().lastIndexOf("￥"),priceStr.toString().length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceStyle.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), priceStr.toString().lastIndexOf("￥"),priceStr.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ((ItemViewHolder) holder).priceText.setText(priceStyle);
        }
    }

    private void bindListeners(RecyclerView.ViewHolder holder, final int position){
        //最外层的view
        ((ItemViewHolder) holder).rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until an ItemClickListener is set.
                if (itemClickListener != null ){
                    itemClickListener.onItemClick(position, v);
                }

            }
        });
        //商品区域点击事件
        ((ItemViewHolder) holder).goodLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same "loadUrl" extra key that BannerAdapter uses to open
                // WebViewActivity.
                Intent intent=new Intent();
                intent.setClass(context,WebViewActivity.class);
                intent.putExtra("loadUrl",items.get(position).getClickUrl());
                context.startActivity(intent);
            }
        });

        //已被分享字样点击事件
        ((ItemViewHolder) holder).shareCountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        //分享区域
        ((ItemViewHolder) holder).shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Remembers the row so copyClickedComment can later copy this item's comment.
                // shareType is reset because an earlier long press may have set it to "copy". An
                // item without images has none to share, so its text is only copied.
                clickedPosition = position;
                List<String> images = items.get(position).getImageList();
                shareType = images != null && !images.isEmpty() ? "share" : "copy";
                showShareOptions(position);
            }
        });
        //评论长按事件
        ((ItemViewHolder) holder).commentText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Long-pressing the comment only copies; type 1 marks comment text for the server
                // request and for the message shown after copying.
                shareType="copy";
                copyDialog=new CopyDialog(context,"复制");
                copyDialog.show();
                copyDialog.setOnCopyListener(new CopyDialog.OnCopyListener() {
                    @Override
                    public void onCopy() {
                        copyAndShare(position,items.get(position).getComment(),1);
                    }
                });
                // Returning true consumes the long press, so no click follows.
                return true;
            }
        });

        //描述信息长按事件
        ((ItemViewHolder) holder).contentText.setLongClick(new ExpandableTextView.OnTextLongClickListener() {
            @Override
            public void onLongClick() {
                // A description long press copies with type 0, the same type the share flow uses
                // for descriptions.
                shareType="copy";
                copyDialog=new CopyDialog(context,"复制");
                copyDialog.show();
                copyDialog.setOnCopyListener(new CopyDialog.OnCopyListener() {
                    @Override
                    public void onCopy() {
                        copyAndShare(position,items.get(position).getDescription(),0);
                    }
                });
            }
        });
    }

    private void copyAndShare(int position,String content,int type){
        // Stored globally so that fetchTaoKouling's response can record the converted text on this
        // item.
        AppConstants.homePageInfo=items.get(position);
        // The raw text is copied first; for coupon text from a logged-in user it is later replaced
        // by the server's converted text.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", content));
        if(StringUtil.isCouponText(content)){
            //已登录时先在线转换口令再分享
            if(LoginPrefs.isLogin()){
                LoadingDialog.show(context,context.getString(R.string.tkltransform),true);
                fetchTaoKouling(position,type);
            }else{
                // get(0) below needs a non-empty image list; the share-area click picks "share"
                // only when the item has images.
                if(shareType.equals("share")){
                    shareContent=content;
                    if(shareTarget.equals("friend")){
                        LoadingDialog.show(context);
                        shareImage=items.get(position).getImageList().get(0);
                        WeChatHelper.downloadImage(context,shareImage);
                    }else {
                        LoadingDialog.show(context,context.getString(R.string.textcopying),true);
                        // The timeline target fetches every image instead of just the first.
                        downloadAndShareImages(items.get(position).getImageList());
                    }
                }else{
                    // Without conversion, copying ends with a toast; only the converted path opens
                    // showCopyMessage's dialog.
                    ToastUtils.showToast(context.getString(R.string.hascopytoclip),false);
                }
            }

        }else{
            // Non-coupon text takes the same share-or-copy steps as the logged-out branch above.
            if(shareType.equals("share")){
                shareContent=content;
                if(shareTarget.equals("friend")){
                    LoadingDialog.show(context);
                    shareImage=items.get(position).getImageList().get(0);
                    WeChatHelper.downloadImage(context,shareImage);
                }else {
                    LoadingDialog.show(context,context.getString(R.string.textcopying),true);
                    downloadAndShareImages(items.get(position).getImageList());
                }
            }else{
                ToastUtils.showToast(context.getString(R.string.hascopytoclip),false);
            }
        }

    }

    /**
     * type 0 is description text and gets a send-to-friend dialog; any other type is treated as
     * comment text and gets a paste-to-Moments prompt.
     */
    private void showCopyMessage(String content,int position,int type){
        if(type==0){
            showShareDialog(position,"分享文案已复制",content,"发送给好友");
        }else{
            showShareDialog(position,"评论文案已复制",content,"去微信朋友圈粘贴");
        }
    }

    /**
     * title heads the dialog and content, its message, is copied to the clipboard again here.
     * Confirming opens WeChat.
     */
    private void showShareDialog(int position,String title,String content,String buttonText){
        clipboard.setPrimaryClip(ClipData.newPlainText("text", content));
        shareDialog=new ShareDialog(context,title,content,buttonText);
        shareDialog.show();
        shareDialog.setOnConfirmListener(new ShareDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                    WeChatHelper.openWeChat(context);
            }
        });
    }

    private void fetchTaoKouling(final int position, final int type){
        Map<String,Object> args=new HashMap<>();
        // The request body is one JSON string with keys itemId and type, built with Gson and also
        // logged.
        args.put("itemId",items.get(position).getItemId());
        args.put("type",type);
        Call<HttpResponse<KouLingBean>> call=ApiFactory.getBxkAPI().getKouLingCode(new Gson().toJson(args));
        Logger.getInstance().log(new Gson().toJson(args));
        // enqueue runs asynchronously; Retrofit on Android delivers these callbacks on the main
        // thread, so the dialogs and clipboard are touched directly.
        call.enqueue(new Callback<HttpResponse<KouLingBean>>() {
            @Override
            public void onResponse(Call<HttpResponse<KouLingBean>> call, Response<HttpResponse<KouLingBean>> response) {
                // An HTTP error status comes with no body: handled as a failed request.
                if(response.body()==null){
                    onFailure(call,new HttpException(response));
                    return;
                }
                // shareType and shareTarget are read when the response arrives, not when the
                // request was sent. The loading dialog is dismissed here only for a copy or a
                // failure; for a share it is left showing.
                if(shareType.equals("copy")){
                    LoadingDialog.dismiss();
                }
                // When isSuccess is false, the server's message is shown and the flow ends.
                if(!response.body().isSuccess()){
                    LoadingDialog.dismiss();
                    ToastUtils.showToast(response.body().getMsg(),false);
                }else{
                    KouLingBean bean=response.body().getData();
                    // The converted text replaces shareContent, is saved on the item held in
                    // AppConstants.homePageInfo, and overwrites the clipboard.
                    shareContent=bean.getContent();
                    AppConstants.homePageInfo.setCurrentShareContent(bean.getContent());
                    clipboard.setPrimaryClip(ClipData.newPlainText("text", shareContent));
                    // For share, the same friend/timeline split as in copyAndShare follows; for
                    // copy, showCopyMessage opens the dialog with the converted text.
                    if(shareType.equals("share")){
                          if(shareTarget.equals("friend")){
                              shareImage=items.get(position).getImageList().get(0);
                              WeChatHelper.downloadImage(context,shareImage);
                          }else {
                              downloadAndShareImages(items.get(position).getImageList());
                          }
                    }else {
                        showCopyMessage(shareContent,position,type);
                    }
                }
            }

            @Override
            public void onFailure(Call<HttpResponse<KouLingBean>> call, Throwable t) {
                // Also reached from onResponse for an empty body, so both paths end with the
                // weak-network toast.
                LoadingDialog.dismiss();
                ToastUtils.showToast(context.getString(R.string.networkweak),false);
            }
        });
    }

    private void downloadAndShareImages(List<String>images){
        // Without WeChat, the loading dialog is closed and a toast is shown; nothing is
        // downloaded.
        if(!WeChatHelper.isWeChatInstalled()){
            LoadingDialog.dismiss();
            ToastUtils.showToast("客官，还没安装微信，不能分享O__O 哦",false);
            return;
        }

        if(ImageFileUtil.listImageFiles()!=null && ImageFileUtil.listImageFiles().length>0)
            ImageFileUtil.clearImageDir();
        // One Intent is reused: its imgUrl extra is overwritten before each startService, so each
        // start request carries one URL, with src set to "friendship".
        Intent intent=new Intent(context,DownImageService.class);
        intent.putExtra("src","friendship");

        for(String url:images){
            intent.putExtra("imgUrl", url);
            context.startService(intent);
        }
    }


    /**
     * Both choices share the description as type 0; they differ only in shareTarget.
     */
    public void showShareOptions(final int position){
        shareTypeDialog=new ShareTypeDialog(context);
        shareTypeDialog.show();
        shareTypeDialog.setOnShareTypeListener(new ShareTypeDialog.OnShareTypeListener() {
            @Override
            public void onShareFriend() {
                shareTarget = "friend";
                AppConstants.messageType="MainActivity";
                copyAndShare(position,items.get(position).getDescription(),0);
            }

            @Override
            public void onShareTimeline() {
                shareTarget = "timeline";
                AppConstants.messageType="MainActivity";
                copyAndShare(position,items.get(position).getDescription(),0);
            }
        });
    }

    //复制最近一次点击分享的条目的评论
    public void copyClickedComment(){
        // Forces copy mode so copyAndShare only copies, whatever the last share click chose;
        // before any share click, clickedPosition is 0.
        shareType = "copy";
        copyAndShare(clickedPosition, items.get(clickedPosition).getComment(),1);
    }

    /**
     * Looks up each child view once per inflated row, so binding needs no further findViewById
     * calls; rootView is the row itself.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private ImageView headImage;
        private TextView nameText;
        private ExpandableTextView contentText;
        private TextView timeText;
        private TextView sourceText;
        private MultiImageView imagesView;
        private TextView shareCountText;
        private ImageView goodImage;
        private TextView titleText;
        private TextView priceText;
        private TextView shareMakeText;
        private TextView commentText;
        private RelativeLayout goodLayout;
        private LinearLayout shareLayout;
        private TextView couponText;
        private ImageView hotImage;


        public ItemViewHolder(View itemView) {
            super(itemView);
            this.rootView=itemView;
            this.headImage=(ImageView)itemView.findViewById(R.id.img_head);
            this.nameText=(TextView)itemView.findViewById(R.id.tv_name);
            this.contentText=(ExpandableTextView)itemView.findViewById(R.id.etv_list_content);
            this.timeText=(TextView)itemView.findViewById(R.id.tv_time);
            this.sourceText=(TextView)itemView.findViewById(R.id.tv_from);
            this.imagesView=(MultiImageView)itemView.findViewById(R.id.multiImageView);
            this.shareCountText=(TextView)itemView.findViewById(R.id.tv_share_count);
            this.goodImage=(ImageView)itemView.findViewById(R.id.iv_good);
            this.titleText=(TextView)itemView.findViewById(R.id.tv_good_name);
            this.priceText=(TextView)itemView.findViewById(R.id.tv_good_price);
            this.shareMakeText=(TextView)itemView.findViewById(R.id.tv_share_make);
            this.commentText=(TextView)itemView.findViewById(R.id.tv_comment);
            this.goodLayout=(RelativeLayout) itemView.findViewById(R.id.rl_good);
            this.shareLayout=(LinearLayout)itemView.findViewById(R.id.ll_share);
            this.couponText=(TextView)itemView.findViewById(R.id.tv_coupon);
            this.hotImage=(ImageView)itemView.findViewById(R.id.iv_top_hot);
        }
    }
    //释放持有的引用
    public void release() {
        // After this the adapter must not bind again, since context, items and clipboard are null;
        // getItemCount then returns 0.
        context = null;
        items = null;
        shareDialog = null;
        copyDialog = null;
        inflater = null;
        imageUrls = null;
        clipboard = null;
        itemClickListener = null;
        // LoadingDialog is released too, as the share flows open loading dialogs.
        LoadingDialog.release();

    }
    //条目点击回调
    public interface ItemClickListener{
        /**
         * Receives the position captured when the row was bound, and the row's root view.
         */
        void onItemClick(int position, View itemView);
    }
}
