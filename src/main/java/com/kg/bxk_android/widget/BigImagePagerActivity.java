/*
 * start puts the URLs and the start index into intent extras, and onCreate reads them back. It
 * then builds the pager with an ImageAdapter over that list and keeps the "n/total" indicator in
 * step with the selected page. Each page is a fresh ImageView that Glide fills, and it is removed
 * again when the pager drops it.
 */
package com.kg.bxk_android.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.kg.bxk_android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pager over a row's images, opened at the tapped one. A tap on an image closes it.
 */
public class BigImagePagerActivity extends Activity {

    public static final String INTENT_IMAGE_URLS = "imageUrls";
    public static final String INTENT_POSITION = "position";

    private List<String> imageUrls;
    private TextView indicatorText;

    public static void start(Activity activity, List<String> urls, int index) {
        Intent intent = new Intent(activity, BigImagePagerActivity.class);
        // The extra takes an ArrayList, so any List is copied into one, and later changes to urls
        // do not reach this screen.
        intent.putStringArrayListExtra(INTENT_IMAGE_URLS, new ArrayList<>(urls));
        intent.putExtra(INTENT_POSITION, index);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_image_pager);
        imageUrls = getIntent().getStringArrayListExtra(INTENT_IMAGE_URLS);
        // A missing position extra falls back to the first image.
        int index = getIntent().getIntExtra(INTENT_POSITION, 0);
        indicatorText = (TextView) findViewById(R.id.tv_image_indicator);
        ViewPager pager = (ViewPager) findViewById(R.id.vp_big_image);
        pager.setAdapter(new ImageAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        pager.setCurrentItem(index);
        // Setting the current item need not fire onPageSelected, for instance when index is
        // already 0, so the indicator is filled once here; index 2 of five images shows "3/5".
        showIndicator(index);
    }

    private void showIndicator(int position) {
        indicatorText.setText((position + 1) + "/" + imageUrls.size());
    }

    private class ImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // A missing URL list counts as no pages.
            return imageUrls == null ? 0 : imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so the key and the
            // view are the same object.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(BigImagePagerActivity.this);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(imageView);
            Glide.with(BigImagePagerActivity.this).load(imageUrls.get(position))
                    .fitCenter()
                    .placeholder(R.drawable.img_loading)
                    .error(R.drawable.img_load_error)
                    .into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added, once the page leaves the range the
            // pager keeps.
            container.removeView((View) object);
        }
    }
}
