/*
 * Pages through a list of banner images, inflating one image page per position; tapping an image
 * opens WebViewActivity with that banner's redirect target. Page views are created in
 * instantiateItem and removed in destroyItem, and the view itself is the key the pager compares in
 * isViewFromObject. No page state is saved or restored.
 */
package com.kg.bxk_android.ui.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.kg.bxk_android.R;
import com.kg.bxk_android.model.bean.HomePageBean;
import com.kg.bxk_android.ui.main.WebViewActivity;
import com.kg.bxk_android.util.ImageLoader;

import java.util.List;

public class BannerAdapter extends PagerAdapter{
    private Context context;
    private LayoutInflater inflater;
    private List<HomePageBean.BannerImg> bannerImages;

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return bannerImages == null ? 0 : bannerImages.size() ;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
    @Override
    public void restoreState(Parcelable parcelable, ClassLoader classLoader) {
    }

    @Override
    public Parcelable saveState() {
        // Returning null, together with the empty restoreState, means the pager keeps no page
        // state across recreation.
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // attachToRoot is false, so the view is added to the container explicitly below; the same
        // view is returned as the page key.
        View vpItemView = inflater.inflate(R.layout.vp_intro_item, container, false);
        if (vpItemView != null) {
            ImageView imageView = (ImageView) vpItemView.findViewById(R.id.vp_img);
            container.addView(vpItemView);
            ImageLoader.loadImage(context,imageView,bannerImages.get(position).getImage());

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    // position is captured when the page is created, so at tap time the redirect
                    // is read from the list at that index.
                    intent.putExtra("loadUrl",bannerImages.get(position).getRedirect());
                    context.startActivity(intent);
                }
            });
        }
        return vpItemView;
    }

    public BannerAdapter(Context context, List<HomePageBean.BannerImg> bannerImages){
        this.context=context;
        this.bannerImages=bannerImages;
        inflater = LayoutInflater.from(this.context);
    }
}
