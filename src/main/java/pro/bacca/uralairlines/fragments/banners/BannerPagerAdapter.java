/*
 * Supplies one ImageView page per banner to a ViewPager. A null or empty banner list becomes a
 * single null entry, so the pager always has one page, and that page shows the placeholder. Each
 * page's image file comes from BannerCache and is loaded with Picasso. A missing file or a failed
 * load falls back to the placeholder drawable with a null-banner click listener. getItemPosition
 * returns POSITION_NONE, so every notifyDataSetChanged from setBanners rebuilds all pages.
 */
package pro.bacca.uralairlines.fragments.banners;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pro.bacca.nextVersion.core.store.model.Banner;
import pro.bacca.uralairlines.MainActivity;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.g.BannerCache;

public class BannerPagerAdapter extends PagerAdapter {
    /**
     * Must be a MainActivity, because it is cast to one whenever a click listener is attached.
     */
    final Activity activity;
    /**
     * Starts with one null slot so the pager shows a placeholder before any banners arrive.
     */
    private List<Banner> banners = Collections.singletonList(null);

    public BannerPagerAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setBanners(List<Banner> banners) {
        if (banners != null && banners.size() >= 1) {
            // Copied so that later changes to the caller's list cannot change getCount behind the
            // pager's back.
            this.banners = new ArrayList<>(banners);
        } else {
            this.banners = Collections.singletonList(null);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Banner banner = banners.get(position);
        LayoutInflater inflater = LayoutInflater.from(container.getContext());

        ImageView imageView = (ImageView) inflater.inflate(R.layout.so_slider_page_layout, container, false);

        BannerCache repo = BannerCache.getInstance();
        // A null file means the cache has nothing to show for this banner, so the placeholder is
        // used instead.
        File file = repo.getBannerFile(banner);
        if (file == null) {
            loadDummyBanner(imageView);
        } else {
            Picasso.get().load(file).fit().centerCrop()
                    .into(imageView, new Callback() {
                        @Override
                        public void onSuccess() {
                            // The banner's own listener is attached only after a successful load,
                            // so the slide ignores taps until its image appears.
                            imageView.setOnClickListener(new BannerClickListener(banner, (MainActivity) activity));
                        }

                        @Override
                        public void onError(Exception e) {
                            loadDummyBanner(imageView);
                        }
                    });
        }

        // The view itself serves as the page key; isViewFromObject matches it by identity and
        // destroyItem removes it.
        container.addView(imageView);
        return imageView;
    }

    void loadDummyBanner(ImageView imageView) {
        Picasso.get().load(R.drawable.phone_dummy_banner)
                .fit().centerCrop().into(imageView);
        imageView.setOnClickListener(new BannerClickListener(null, (MainActivity) activity));
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes every existing page count as stale, so the pager recreates all pages after each
        // data change.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
