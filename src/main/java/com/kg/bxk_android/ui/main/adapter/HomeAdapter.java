/*
 * Shows home-feed items as cards and runs the copy and share actions started from them.
 * onBindViewHolder fills each card from its HomePageBean.BaseInfo: bindDetails builds the styled
 * comment, share-count and price texts, and bindListeners wires the touch handlers. A share click
 * sets shareAction and opens the chooser, which sets shareTarget. copyAndShare then puts the text
 * on the clipboard and either asks the server for a kouling through requestKouLing or goes
 * straight on to image download or saving. The fields position, shareAction, shareTarget,
 * copiedText and imageUrl are shared by all cards and hold the state of the last action, so each
 * handler sets them before a later step reads them.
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
import com.kg.bxk_android.ui.main.SearchActivity;
import com.kg.bxk_android.ui.main.WebViewActivity;
import com.kg.bxk_android.util.ImageFileUtil;
import com.kg.bxk_android.util.ImageLoader;
import com.kg.bxk_android.util.LoginPrefs;
import com.kg.bxk_android.util.Logger;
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

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference and only read here, so whoever owns the list must notify the adapter after
     * changing it.
     */
    private List<HomePageBean.BaseInfo> items;
    private ShareDialog shareDialog;
    private CopyDialog copyDialog;
    /**
     * Fetched once in the constructor and reused by every copy path.
     */
    private ClipboardManager clipboard;
    /**
     * Index of the card last acted on. The goods, share and long-click handlers set it, and
     * copyComment reads it.
     */
    private int position;
    private ShareTypeDialog chooseDialog;
    /**
     * Text being shared: the raw content, or the kouling content once a kouling response arrives.
     */
    private String copiedText = "";
    /**
     * URL of the item's first image, used when sharing to a friend.
     */
    private String imageUrl = "";
    /**
     * Holds "share" or "copy". It decides whether copyAndShare goes on to images or only reports
     * the copy.
     */
    private String shareAction = "share";
    /**
     * Holds "friend" or "timeline". The share chooser sets it before calling copyAndShare.
     */
    private String shareTarget = "friend";
    private ItemClickListener itemClickListener;
    /**
     * Scratch list, cleared and refilled on every bind with one sized URL per image of the bound
     * item.
     */
    private List<String> imageUrls;

    public HomeAdapter(Context context, List<HomePageBean.BaseInfo> list) {
        this.context = context;
        items = list;
        inflater = LayoutInflater.from(this.context);
        imageUrls = new ArrayList<>();

        clipboard = (ClipboardManager) this.context.getSystemService(Context.CLIPBOARD_SERVICE);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, and viewType is not read.
        View itemView = inflater.inflate(R.layout.main_list_item, parent, false);
        return new HomeViewHolder(itemView);
    }

    /**
     * Avatar and nick come from AppConstants, so every card shows the same user. Time, source,
     * description and title come from the item, and the description and title are highlighted
     * against SearchActivity.currentKeyword.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        //加载头像
        ImageLoader.loadImage(context, ((HomeViewHolder) holder).headImage, AppConstants.userAvatar);
        ((HomeViewHolder) holder).nameText.setText(AppConstants.userNick);
        ((HomeViewHolder) holder).timeText.setText(DateFormatter.formatTime(items.get(position).getPublishTime()));
        ((HomeViewHolder) holder).sourceText.setText(items.get(position).getSource());
        ((HomeViewHolder) holder).contentText.setContent(StringUtil.highlightMatches(items.get(position).getDescription(), SearchActivity.currentKeyword), position);

        // Placed before the image work so text fields are set even if the item has no images.
        bindDetails(holder, position);


        //加载商品图片
        ImageLoader.loadImage(context, ((HomeViewHolder) holder).goodImage, items.get(position).getPictUrl());
        //加载分享图片
        int imgSize = items.get(position).getImageList() != null ? items.get(position).getImageList().size() : 0;
        imageUrls.clear();
        for (int i = 0; i < imgSize; i++) {
            String s = items.get(position).getImageList().get(i);
            // The total count goes with each URL. For example, an item with 3 images yields three
            // URLs, each built with count 3.
            imageUrls.add(ImageFileUtil.appendImageSize(context, s, imgSize));
        }

        ((HomeViewHolder) holder).multiImageView.setList(imageUrls);
        ((HomeViewHolder) holder).multiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int imageIndex) {
                // The viewer gets the item's unsized URLs, not the sized ones in imageUrls.
                BigImagePagerActivity.start((Activity) context, items.get(position).getImageList(), imageIndex);
            }
        });

        // Both branches set visibility, because a recycled holder may still show the badge from an
        // earlier sticky item.
        if (items.get(position).isSticky()) {
            ((HomeViewHolder) holder).topHotImage.setVisibility(View.VISIBLE);
            ((HomeViewHolder) holder).topHotImage.setImageResource(R.drawable.img_hot);
        } else {
            ((HomeViewHolder) holder).topHotImage.setVisibility(View.GONE);
        }


        ((HomeViewHolder) holder).shareMakeText.setText("赚￥" + StringUtil.formatPrice(items.get(position).getUserIncome()));

        // Listeners are set again on every bind so that the position they capture matches the item
        // now shown.
        bindListeners(holder, position);
    }

    @Override
    public int getItemCount() {

        // A null list is treated as empty.
        return items == null ? 0 : items.size();
    }

    /**
     * Every field is set on both branches, because recycled holders keep the visibility and text
     * of the item they showed before.
     */
    private void bindDetails(final RecyclerView.ViewHolder holder, final int position) {
        //评论
        if (!StringUtil.isEmpty(items.get(position).getComment())) {
            // Comment text is shown as "<nick> : <comment>".
            String temStr = AppConstants.userNick + " : " + items.get(position).getComment();
            ((HomeViewHolder) holder).commentText.setVisibility(View.VISIBLE);
            SpannableStringBuilder style = new SpannableStringBuilder(temStr);
            // The span covers only the nick prefix. Example: nick "ab" gives "ab : hi", and the
            // span is [0,2).
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#576B95")), 0, AppConstants.userNick.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ((HomeViewHolder) holder).commentText.setText(style);
        } else {
            ((HomeViewHolder) holder).commentText.setVisibility(View.GONE);
        }
        //标题
        ((HomeViewHolder) holder).goodNameText.setText(StringUtil.highlightMatches(items.get(position).getTitle(), SearchActivity.currentKeyword));
        //分享
        String shareStr = "已被分享" + items.get(position).getShareCount() + "次";
        // Only the number is coloured. For "已被分享12次", indexOf("分享")+2 is 4 and indexOf("次") is 6,
        // so the span [4,6) covers "12".
        SpannableStringBuilder shareBuilder = new SpannableStringBuilder(shareStr);
        shareBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#F54141")), shareStr.indexOf("分享") + 2, shareStr.indexOf("次"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((HomeViewHolder) holder).shareCountText.setText(shareBuilder);
        ((HomeViewHolder) holder).shareCountText.setVisibility(View.VISIBLE);
        //优惠券
        if (!StringUtil.isEmpty(items.get(position).getCouponAmount())) {
            ((HomeViewHolder) holder).couponText.setVisibility(View.VISIBLE);
            ((HomeViewHolder) holder).couponText.setText(StringUtil.formatPriceTrimmed(items.get(position).getCouponAmount()) + "元");
            // Builds e.g. "券后价 ￥9.9 ￥19.9", with the coupon price first and the final price
            // second.
            StringBuilder builder = new StringBuilder();
            builder.append("券后价")
                    .append(" ￥").append(StringUtil.formatPriceTrimmed(items.get(position).getCouponPrice()))
                    .append(" ￥").append(StringUtil.formatPriceTrimmed(items.get(position).getZkFinalPrice()));
            SpannableStringBuilder style = new SpannableStringBuilder(builder.toString());
            // For the example, the first "￥" is at 4 and the last at 9, so the red span [4,8)
            // covers "￥9.9" and leaves out the space before the second price.
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#f54141")),
                    builder.toString().indexOf("￥"), builder.toString().lastIndexOf("￥") - 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // From the last "￥" to the end, so "￥19.9" is struck through and, with the next span,
            // shown in gray.
            style.setSpan(new StrikethroughSpan(), builder.toString().lastIndexOf("￥"), builder.toString().length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), builder.toString().lastIndexOf("￥"),
                    builder.toString().length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ((HomeViewHolder) holder).goodPriceText.setText(style);
        } else {
            ((HomeViewHolder) holder).couponText.setVisibility(View.GONE);
            // With no coupon, the final price is left plain and the reserve price after it is
            // struck through and grayed, using the same last-"￥" rule as above.
            StringBuilder builder = new StringBuilder();
            builder.append("折扣价")
                    .append(" ￥").append(StringUtil.formatPriceTrimmed(items.get(position).getZkFinalPrice()))
                    .append(" ￥").append(StringUtil.formatPriceTrimmed(items.get(position).getReservePrice()));
            SpannableStringBuilder style = new SpannableStringBuilder(builder.toString());
            style.setSpan(new StrikethroughSpan(), builder.toString().lastIndexOf("￥"), builder.toString().length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), builder.toString().lastIndexOf("￥"),
                    builder.toString().length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ((HomeViewHolder) holder).goodPriceText.setText(style);
        }
    }

    /**
     * Each anonymous listener captures this item's position. Handlers that lead into copyAndShare
     * first write the shared position field.
     */
    private void bindListeners(final RecyclerView.ViewHolder holder, final int position) {
        //item监听
        ((HomeViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click does nothing if no listener has been set.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, v);
                }
            }
        });
        //商品监听
        ((HomeViewHolder) holder).goodLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens WebViewActivity with the item's click URL under the "loadUrl" extra.
                HomeAdapter.this.position = position;
                Intent intent = new Intent();
                intent.setClass(context, WebViewActivity.class);
                intent.putExtra("loadUrl", items.get(position).getClickUrl());
                context.startActivity(intent);
            }
        });

        ((HomeViewHolder) holder).shareCountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });

        ((HomeViewHolder) holder).shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records which card the later chooser callbacks and copyComment act on.
                HomeAdapter.this.position = position;
                // Must be set before the chooser, because copyAndShare reads it once a target is
                // picked. An item without images has none to share, so its text is only copied.
                List<String> images = items.get(position).getImageList();
                shareAction = images != null && !images.isEmpty() ? "share" : "copy";
                showShareChooser(position);
            }
        });
        ((HomeViewHolder) holder).commentText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //复制
                HomeAdapter.this.position = position;
                // A long-press always copies, so copyAndShare stops after the clipboard step
                // unless a kouling is requested.
                shareAction = "copy";

                // A new dialog is made on every long-press. The listener is attached after show,
                // before the user can tap copy.
                copyDialog = new CopyDialog(context, "复制");
                copyDialog.show();
                copyDialog.setOnCopyListener(new CopyDialog.OnCopyListener() {
                    @Override
                    public void onCopy() {
                        // Type 1 marks comment text. It is sent to the server and decides the
                        // wording in showCopyDialog.
                        copyAndShare(position, items.get(position).getComment(), 1);
                    }
                });


                // Returning true consumes the long-press so the view does not also handle it as a
                // click.
                return true;
            }
        });

        ((HomeViewHolder) holder).contentText.setLongClick(new ExpandableTextView.OnTextLongClickListener() {
            @Override
            public void onLongClick() {
                //复制
                HomeAdapter.this.position = position;
                shareAction = "copy";

                copyDialog = new CopyDialog(context, "复制");
                copyDialog.show();
                copyDialog.setOnCopyListener(new CopyDialog.OnCopyListener() {
                    @Override
                    public void onCopy() {
                        // Type 0 marks the description text, the same type the share chooser uses.
                        copyAndShare(position, items.get(position).getDescription(), 0);
                    }
                });

            }
        });


    }

    /**
     * Stores the item in AppConstants.homePageInfo first; the kouling callback writes its result into
     * that object. The raw content goes to the clipboard at once and is replaced if a kouling
     * arrives. Sharing to a friend reads the first image, so the item needs a non-empty image
     * list.
     */
    private void copyAndShare(final int position, String content, int type) {
        AppConstants.homePageInfo = items.get(position);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", content));
        // A coupon text from a logged-in user goes to the server so a kouling can replace it.
        // Otherwise it is handled the same way as non-coupon text below.
        if (StringUtil.isCouponText(content)) {
            //生成口令
            if (LoginPrefs.isLogin()){
                // The dialog stays open until requestKouLing's callback, or a later step, closes
                // it.
                LoadingDialog.show(context, context.getString(R.string.tkltransform), true);
                requestKouLing(position, type);
            }else {
                if (shareAction.equals("share")) {
                    copiedText = content;
                    if (shareTarget.equals("friend")) {
                        LoadingDialog.show(context);
                        // Sharing to a friend downloads only the first image. Timeline sharing
                        // saves every image through saveAndShareImages.
                        imageUrl = items.get(position).getImageList().get(0);
                        WeChatHelper.downloadImage(context, imageUrl);
                    } else {
                        LoadingDialog.show(context, context.getString(R.string.textcopying), true);
                        saveAndShareImages(items.get(position).getImageList());
                    }
                } else {
                    // Copy only: the text is already on the clipboard, so just a toast follows.
                    ToastUtils.showToast(context.getString(R.string.hascopytoclip), false);
                }
            }

        } else {
            // Same steps as the logged-out coupon branch above.
            if (shareAction.equals("share")) {
                copiedText = content;
                if (shareTarget.equals("friend")) {
                    LoadingDialog.show(context);
                    imageUrl = items.get(position).getImageList().get(0);
                    WeChatHelper.downloadImage(context, imageUrl);
                } else {
                    LoadingDialog.show(context, context.getString(R.string.textcopying), true);
                    saveAndShareImages(items.get(position).getImageList());
                }
            } else {
                ToastUtils.showToast(context.getString(R.string.hascopytoclip), false);
            }
        }
    }

    /**
     * Type 0 gets the share-text title and a "send to friend" button. Any other value gets the
     * comment title and a "paste to timeline" button.
     */
    private void showCopyDialog(String copiedText, int index, int type) {
        if (type == 0) {
            showShareDialog(index, "分享文案已复制", copiedText, "发送给好友");
        } else {
            showShareDialog(index, "评论文案已复制", copiedText, "去微信朋友圈粘贴");
        }
    }

    private void showShareDialog(int index, String title, String content, String buttonText) {
        // Copies the content again so the clipboard holds exactly what the dialog shows.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", content));
        shareDialog = new ShareDialog(context, title, content, buttonText);
        shareDialog.show();
        shareDialog.setOnConfirmListener(new ShareDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                // Confirming only opens WeChat, where the user pastes the copied text.
                WeChatHelper.openWeChat(context);
            }
        });
    }

    /**
     * Sends itemId and type as one JSON string, e.g. {"itemId":…,"type":0}. The callback reads the
     * shared shareAction and shareTarget as they are when the response arrives.
     */
    private void requestKouLing(final int position, final int type) {
        Map<String, Object> maps = new HashMap<>();
        maps.put("itemId", items.get(position).getItemId());
        maps.put("type", type);
        Call<HttpResponse<KouLingBean>> call = ApiFactory.getBxkAPI().getKouLingCode(new Gson().toJson(maps));
        Logger.getInstance().log(new Gson().toJson(maps));
        call.enqueue(new Callback<HttpResponse<KouLingBean>>() {
            @Override
            public void onResponse(Call<HttpResponse<KouLingBean>> call, Response<HttpResponse<KouLingBean>> response) {
                // An HTTP error status comes with no body: handled as a failed request.
                if (response.body() == null) {
                    // A response with no body goes through onFailure, so the loading dialog closes
                    // and the network toast shows.
                    onFailure(call, new HttpException(response));
                    return;
                }
                // Only the copy path and a failure close the loading dialog here.
                if (shareAction.equals("copy")) {
                    LoadingDialog.dismiss();
                }

                // A body marked unsuccessful closes the dialog and shows the server's own message.
                if (!response.body().isSuccess()) {
                    LoadingDialog.dismiss();
                    ToastUtils.showToast(response.body().getMsg(), false);
                } else {
                    KouLingBean bean = response.body().getData();
                    // The kouling replaces the raw text both in copiedText and on the clipboard
                    // below.
                    copiedText = bean.getContent();


                    // Relies on copyAndShare having set AppConstants.homePageInfo to this item before
                    // the request.
                    AppConstants.homePageInfo.setCurrentShareContent(bean.getContent());
                    clipboard.setPrimaryClip(ClipData.newPlainText("text", copiedText));
                    // Sharing then continues exactly as in copyAndShare, with the kouling text now
                    // on the clipboard.
                    if (shareAction.equals("share")) {
                        if (shareTarget.equals("friend")) {
                            imageUrl = items.get(position).getImageList().get(0);
                            WeChatHelper.downloadImage(context, imageUrl);
                        } else {
                            saveAndShareImages(items.get(position).getImageList());
                        }
                    } else {
                        // On the copy path the kouling is shown in a dialog that also re-copies
                        // it.
                        showCopyDialog(copiedText, position, type);
                    }
                }

            }

            @Override
            public void onFailure(Call<HttpResponse<KouLingBean>> call, Throwable t) {
                // Any network error, or a body-less response routed here, closes the dialog and
                // shows a generic toast.
                LoadingDialog.dismiss();
                ToastUtils.showToast(context.getString(R.string.networkweak), false);
            }
        });
    }

    /**
     * Without WeChat it closes the loading dialog and stops. Otherwise it clears earlier saved
     * images, then starts DownImageService once per URL. An empty list starts no service.
     */
    private void saveAndShareImages(List<String> list) {
        if (!WeChatHelper.isWeChatInstalled()) {
            LoadingDialog.dismiss();
            ToastUtils.showToast("客官，还没安装微信，不能分享O__O 哦", false);
        } else {
            if (ImageFileUtil.listImageFiles() != null && ImageFileUtil.listImageFiles().length > 0) {
                //清除以前分享的图片
                ImageFileUtil.clearImageDir();
            }
            // One Intent is reused: each pass overwrites "imgUrl" with the current URL before
            // starting the service, and "src" stays "friendship".
            Intent intent = new Intent(context, DownImageService.class);
            intent.putExtra("src", "friendship");
            for (String s : list) {
                intent.putExtra("imgUrl", s);
                context.startService(intent);
            }
        }

    }

    /**
     * Both choices send the description with type 0. They differ only in the shareTarget they
     * store before copyAndShare reads it.
     */
    public void showShareChooser(final int position) {
        chooseDialog = new ShareTypeDialog(context);
        chooseDialog.show();
        chooseDialog.setOnShareTypeListener(new ShareTypeDialog.OnShareTypeListener() {
            @Override
            public void onShareFriend() {
                shareTarget = "friend";
                AppConstants.messageType = "SearchActivity";
                copyAndShare(position, items.get(position).getDescription(), 0);

            }

            @Override
            public void onShareTimeline() {
                shareTarget = "timeline";
                AppConstants.messageType = "SearchActivity";
                copyAndShare(position, items.get(position).getDescription(), 0);

            }
        });
    }

    /**
     * Acts on the stored position, i.e. the last card touched, or index 0 if none has been. The
     * list must not be empty.
     */
    public void copyComment() {
        shareAction = "copy";
        copyAndShare(position, items.get(position).getComment(), 1);
    }


    /**
     * Looks up every child view once, so binds only set values on them.
     */
    public static class HomeViewHolder extends RecyclerView.ViewHolder {

        private ImageView headImage;
        private TextView nameText;
        private ExpandableTextView contentText;
        private TextView timeText;
        private TextView sourceText;
        private TextView shareCountText;
        private MultiImageView multiImageView;
        private ImageView goodImage;
        private TextView goodNameText;
        private TextView goodPriceText;
        private TextView shareMakeText;
        private TextView commentText;
        private TextView couponText;
        private RelativeLayout goodLayout;
        private LinearLayout shareLayout;
        private ImageView topHotImage;

        public HomeViewHolder(View itemView) {
            super(itemView);

            headImage = (ImageView) itemView.findViewById(R.id.img_head);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            contentText = (ExpandableTextView) itemView.findViewById(R.id.etv_list_content);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            sourceText = (TextView) itemView.findViewById(R.id.tv_from);
            multiImageView = (MultiImageView) itemView.findViewById(R.id.multiImageView);
            shareCountText = (TextView) itemView.findViewById(R.id.tv_share_count);
            goodImage = (ImageView) itemView.findViewById(R.id.iv_good);
            goodNameText = (TextView) itemView.findViewById(R.id.tv_good_name);
            goodPriceText = (TextView) itemView.findViewById(R.id.tv_good_price);
            shareMakeText = (TextView) itemView.findViewById(R.id.tv_share_make);
            commentText = (TextView) itemView.findViewById(R.id.tv_comment);
            goodLayout = (RelativeLayout) itemView.findViewById(R.id.rl_good);
            shareLayout = (LinearLayout) itemView.findViewById(R.id.ll_share);
            couponText = (TextView) itemView.findViewById(R.id.tv_coupon);
            topHotImage = (ImageView) itemView.findViewById(R.id.iv_top_hot);
        }
    }

    /**
     * Receives the adapter position and the clicked row view.
     */
    public interface ItemClickListener {
        void onItemClick(int position, View view);
    }
}
