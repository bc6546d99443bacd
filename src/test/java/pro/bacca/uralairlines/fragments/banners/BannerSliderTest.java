package pro.bacca.uralairlines.fragments.banners;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pro.bacca.nextVersion.core.network.requestObjects.specialOffers.JsonBannerType;
import pro.bacca.nextVersion.core.store.model.Banner;
import pro.bacca.uralairlines.AppStart;
import pro.bacca.uralairlines.MainActivity;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.deep_link.DeepLinkWebViewActivity;
import pro.bacca.uralairlines.fragments.Steps;
import pro.bacca.uralairlines.fragments.schedule.ScheduleFragment;
import stub.server.StubServer;

/** The main screen's banner slider: the stand-in's current bottom banners, a tap opening the banner's screen, page or link. */
@RunWith(RobolectricTestRunner.class)
public class BannerSliderTest {

    @Test
    public void sliderShowsTheBannersAndATapOpensItsScreenOrLink() throws Exception {
        MainActivity main = AppStart.toMain();
        ViewPager pager = main.findViewById(R.id.so_slider_pager);
        // The discounts and schedule banners (the profile one has expired), in their order.
        Steps.await(() -> pager.getAdapter().getCount() == 2 && pager.getChildCount() == 2 && pager.getChildAt(1).hasOnClickListeners() ? pager : null);
        // The discounts banner opens the stand-in's discounts page in the app's web view.
        Steps.click(pager.getChildAt(0));
        Intent discounts = shadowOf(main).getNextStartedActivity();
        WebView page = Robolectric.buildActivity(DeepLinkWebViewActivity.class, discounts).setup().get().findViewById(R.id.webView);
        assertEquals(StubServer.shared().baseUrl() + "stub/discounts", shadowOf(page).getLastLoadedUrl());
        Steps.click(pager.getChildAt(1));
        Steps.shown(main, ScheduleFragment.class);

        // A banner's link of the schedule's query parameters opens the schedule of that route; any other, the browser.
        click(main, "https://example.com/offer?mob_schedule_from=SVX&mob_schedule_to=DME");
        assertEquals("SVX", AppStart.shown(main).getArguments().getString("initFromIata"));
        click(main, "https://example.com/offer");
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com/offer", browser.getDataString());
    }

    private static void click(MainActivity main, String link) {
        View page = new View(main);
        page.setOnClickListener(new BannerClickListener(new Banner(9, 1242, 722, "", link, JsonBannerType.BOTTOM_BANNER, 1), main));
        Steps.click(page);
    }
}
