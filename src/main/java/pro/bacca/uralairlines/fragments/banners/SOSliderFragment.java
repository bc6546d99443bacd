/*
 * Shows a carousel of bottom banners. It sizes its container to the banner aspect ratio, fills a
 * BannerPagerAdapter from BannerCache, and keeps SOSliderPageIndicator in step with the pager.
 * Banner updates arrive through EventBus between onViewStateRestored and onDestroyView. While the
 * fragment is started and its parent is not hidden, it advances one page every five seconds, going
 * back and forth. The direction is kept in reverse, which survives recreation through Icepick.
 */
package pro.bacca.uralairlines.fragments.banners;

import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import icepick.Icepick;
import icepick.State;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.g.BannerCache;

public class SOSliderFragment extends Fragment {
    SOSliderPageIndicator indicator;
    private BannerCache bannerRepository;
    private BannerPagerAdapter adapter;
    private ViewPager pager;
    private Handler handler;
    /**
     * True between onStart and onStop; auto-slide runs only while this is set.
     */
    private boolean started;

    /**
     * Current slide direction. It flips at either end of the pager.
     */
    @State
    boolean reverse = false;

    public SOSliderFragment() {
        bannerRepository = BannerCache.getInstance();
        // The Handler is bound to the looper of the thread that constructs the fragment, so
        // advance runs on that thread.
        handler = new Handler();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Icepick.restoreInstanceState(this, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.so_slider_layout, container, false);

        pager = (ViewPager) view.findViewById(R.id.so_slider_pager);
        indicator = (SOSliderPageIndicator) view.findViewById(R.id.so_slider_pager_buttons);

        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.so_slider_relative_layout);
        Point point = BannerSizeUtils.getBannerSizeFor(getActivity());

        // On a 1080 px wide screen the slot becomes 1080 x 627, which matches the banner's aspect
        // ratio.
        relativeLayout.getLayoutParams().height = point.y;
        relativeLayout.getLayoutParams().width = point.x;


        pager.addOnPageChangeListener(pageChangeListener);

        adapter = new BannerPagerAdapter(getActivity());

        // Tapping a dot jumps the pager to that page.
        indicator.setIndicatorClickListener(position -> setPage(position));
        return view;
    }

    private void setPage(int position) {
        pager.setCurrentItem(position);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // Registration here is paired with unregistration in onDestroyView, so events arrive only
        // while the view and adapter exist.
        EventBus.getDefault().register(this);
        // Banners are set before the adapter is attached, so the pager's first count already
        // reflects them.
        adapter.setBanners(bannerRepository.getBottomBanners());
        pager.setAdapter(adapter);
        updateIndicator();
    }

    private void updateIndicator() {
        int bannersCount = adapter.getCount();
        int currentItem = pager.getCurrentItem();
        indicator.setPageCount(bannersCount);
        indicator.setCurrentPage(currentItem);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            indicator.setCurrentPage(i);
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBannersChangedEvent(BannerCache.BannerUpdateEvent event) {
        adapter.setBanners(bannerRepository.getBottomBanners());
        updateIndicator();
        // A single page, including the placeholder, has nowhere to slide, so any pending advance
        // is cancelled.
        if (adapter.getCount() <= 1) {
            stopAutoSlide();
        } else {
            updateAutoSlide();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        started = true;
        updateAutoSlide();
    }

    /**
     * The argument is not read. Visibility is worked out again from the parent fragment's
     * isHidden.
     */
    public void onVisibilityChanged(boolean shouldShow) {
        updateAutoSlide();
    }

    @Override
    public void onStop() {
        super.onStop();
        started = false;
        updateAutoSlide();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        adapter = null;
        pager = null;
        indicator = null;
    }


    private void updateAutoSlide() {
        // Requires the fragment to be nested, because getParentFragment is dereferenced directly.
        if (started && !getParentFragment().isHidden()) {
            startAutoSlide();
        } else {
            stopAutoSlide();
        }
    }

    private void startAutoSlide() {
        if (adapter.getCount() > 1) {
            scheduleNext();
        }
    }

    /**
     * One shared Runnable instance lets removeCallbacks cancel a pending advance.
     */
    private Runnable autoSlideRunnable = () -> advance();

    private void scheduleNext() {
        // Cancelling first keeps at most one advance pending, even when this is called repeatedly.
        stopAutoSlide();
        handler.postDelayed(autoSlideRunnable, 5000);
    }

    private void stopAutoSlide() {
        handler.removeCallbacks(autoSlideRunnable);
    }

    /**
     * With 3 pages the order is 0, 1, 2, then reverse turns true at 2, giving 1, 0, then it turns
     * false at 0 and goes back to 1.
     */
    private void advance() {
        int currentPage = pager.getCurrentItem();
        if (currentPage == adapter.getCount() - 1) {
            reverse = true;
        }
        if (currentPage == 0) {
            reverse = false;
        }

        int nextItem = reverse
                ? currentPage - 1
                : currentPage + 1;

        pager.setCurrentItem(nextItem, true);

        // Each advance queues the next one, and this loop continues until stopAutoSlide removes
        // it.
        scheduleNext();
    }

}
