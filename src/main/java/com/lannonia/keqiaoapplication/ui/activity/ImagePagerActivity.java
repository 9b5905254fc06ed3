/*
 * Full-screen gallery: a ViewPager whose adapter builds one ImageView per URL from the image_urls
 * extra and loads it with the shared ImageLoader, with a text indicator such as 3/5. The pager
 * opens at image_index, and tapping any image closes the screen.
 */
package com.lannonia.keqiaoapplication.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lannonia.keqiaoapplication.R;

import java.util.List;

/**
 * Pages through the "image_urls" extra, starting at "image_index".
 */
public class ImagePagerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        List<String> urls = getIntent().getStringArrayListExtra("image_urls");
        TextView indicator = findViewById(R.id.indicator);
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // The page count equals the URL count; the list is read once in onCreate and not
                // changed afterwards.
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the view itself as the page key, so an identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(ImagePagerActivity.this);
                // ImageLoader fills the view asynchronously; it was initialised in the
                // application's onCreate, so it is ready here.
                ImageLoader.getInstance().displayImage(urls.get(position), image);
                image.setOnClickListener(v -> finish());
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages the pager lets go are removed, so only the pages near the current one stay
                // attached.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions start at zero, so position 2 of 5 URLs shows 3/5.
                indicator.setText((position + 1) + "/" + urls.size());
            }
        });
        int index = getIntent().getIntExtra("image_index", 0);
        pager.setCurrentItem(index);
        // Set here directly because onPageSelected does not fire when setCurrentItem targets the
        // page already shown, as with index 0.
        indicator.setText((index + 1) + "/" + urls.size());
    }
}
