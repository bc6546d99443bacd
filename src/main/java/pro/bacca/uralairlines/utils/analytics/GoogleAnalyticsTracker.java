/*
 * Sends Google Analytics hits through one lazily created Tracker: screen views, banner clicks,
 * schedule searches, the log-in suggestion dialog, and enhanced-ecommerce promotion and purchase
 * hits. Banner hits share bannerEvent, which fills in the category, action, label and custom
 * dimensions 4 and 5. Origin and destination travel as dimensions 1 and 2. Screen names are set on
 * the shared tracker, so they stay in place for later hits sent through it.
 */
package pro.bacca.uralairlines.utils.analytics;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.google.android.gms.analytics.ecommerce.Promotion;

import pro.bacca.nextVersion.core.store.model.Banner;
import pro.bacca.nextVersion.core.network.requestObjects.specialOffers.JsonBannerType;
import pro.bacca.uralairlines.App;
import pro.bacca.uralairlines.utils.CommonUtils;

/**
 * Интеграция приложения с Google аналитиком для отслеживания взаимодействий
 * пользователя с приложением
 */
public class GoogleAnalyticsTracker {

  /**
   * Shared by every method; only getTracker assigns it.
   */
  private static Tracker googleTracker;

  /**
   * Synchronized so that concurrent first calls build a single tracker; advertising-id collection
   * is switched on once, when the tracker is created.
   */
  public static synchronized Tracker getTracker() {
    if (googleTracker == null) {
      googleTracker = GoogleAnalytics.getInstance(App.getAppContext ())
              .newTracker("UA-00000000-0");
      googleTracker.enableAdvertisingIdCollection(true);
    }
    return googleTracker;
  }

  public static void trackScreen(String screenName) {
    Tracker tracker = getTracker();
    tracker.setScreenName(screenName);
    tracker.send(new HitBuilders.ScreenViewBuilder().build());
  }

  /**
   * Reports a bottom-banner click that has no banner id, using -1 as the label.
   */
  public static void trackBannerClick() {
    Tracker tracker = getTracker();
    tracker.send(bannerEvent(-1, JsonBannerType.BOTTOM_BANNER, "browser").build());
  }

  public static void trackStoreBanner(Banner banner) {
    Tracker tracker = getTracker();
    tracker.send(bannerEvent(banner.getBannerId(), banner.getBannerType (), "browser").build());
  }

  public static void trackScheduleSelection(Banner banner,
                                            String origin,
                                            String destination,
                                            String ignore,
                                            String orThis) {
    // A null or blank origin or destination becomes "empty"; they are sent as dimensions 1 and 2
    // on a banner event whose location is "schedule".
    origin = CommonUtils.trimOrDefault(origin, "empty");
    destination = CommonUtils.trimOrDefault(destination, "empty");
    Tracker tracker = getTracker();
    tracker.send(bannerEvent(banner.getBannerId(), banner.getBannerType(),  "schedule")
        .setCustomDimension(1, origin).setCustomDimension(2, destination).build());
  }

  /**
   * The label is the banner id as text, so 42 gives "42"; dimension 5 holds where the click
   * happened and dimension 4 holds the banner type name.
   */
  private static HitBuilders.EventBuilder bannerEvent(long bannerId, JsonBannerType bannerType, String location) {
    return new HitBuilders.EventBuilder()
        .setCategory("banner").setAction("click").setLabel(String.valueOf(bannerId))
        .setCustomDimension(5, location).setCustomDimension(4, bannerTypeName(bannerType));
  }

  /**
   * Only fullscreen and bottom banners have names; any other type throws RuntimeException, and a
   * null type throws NullPointerException at the switch.
   */
  private static String bannerTypeName(JsonBannerType bannerType) {
    switch (bannerType) {
        case FULLSCREEN_BANNER: return "fullscreen";
        case BOTTOM_BANNER:     return "bottom";
    }
    throw new RuntimeException("Unsupported banner type " + bannerType);
  }

  public static void trackSearch(String origin, String destination) {
    origin = CommonUtils.trimOrDefault(origin, "empty");
    destination = CommonUtils.trimOrDefault(destination, "empty");
    Tracker tracker = getTracker();
    tracker.send(new HitBuilders.EventBuilder().setCategory("schedule").setAction("search")
        .setCustomDimension(1, origin).setCustomDimension(2, destination).build());
  }

  public static void trackLogInSuggestionShown() {
    Tracker tracker = getTracker();
    tracker.send(new HitBuilders.EventBuilder().setCategory("suggestToLogInDialog")
        .setAction("shown").build());
  }

  /**
   * true is labelled "positive" and false "negative", both under the action "dismissed".
   */
  public static void trackLogInSuggestionResult(boolean result) {
    Tracker tracker = getTracker();
    tracker.send(new HitBuilders.EventBuilder().setCategory("suggestToLogInDialog")
        .setAction("dismissed").setLabel(result ? "positive" : "negative").build());
  }


  /**
   * Sends two hits with the same promotion and product: a screen view with a "detail" product
   * action first, then a click event.
   */
  public static void trackPromotion(String promoId, String screenName, String location, String position) {
    // The product id and name are location-position, so "home" and "2" give "home-2"; the
    // promotion id and name are both promoId.
    String label = joinWithDash(location, position);
    Promotion promotion = new Promotion()
          .setId(promoId)
          .setName(promoId);
    Product product = new Product()
          .setId(label)
          .setName(label)
          .setQuantity(1);
    ProductAction action = new ProductAction(ProductAction.ACTION_DETAIL);
    HitBuilders.ScreenViewBuilder hitBuilder = new HitBuilders.ScreenViewBuilder()
          .addPromotion(promotion)
          .addProduct(product)
          .setProductAction(action);

    Tracker tracker = getTracker();
    // Setting the screen name before the first send attaches it to the screen view, and it stays
    // on the tracker for the click event that follows.
    tracker.setScreenName(screenName);
    tracker.send(hitBuilder.build());

    tracker.send(new HitBuilders.EventBuilder()
          .addPromotion(promotion)
          .addProduct(product)
          .setPromotionAction("click")
          .setCategory("Internal Promotions")
          .setAction("click")
          .setLabel(promoId).build());
  }

  /**
   * Joins its two arguments with a hyphen; a null argument appears as "null".
   */
  private static String joinWithDash(String promoId, String position) {
    return promoId + "-" + position;
  }

  /**
   * Sends one screen view carrying a purchase action with a single product of quantity 1 at the
   * given price; no promotion or click event is sent.
   */
  public static void trackPurchase(String promoId, String position, String screenName, double price) {
    String promotion = joinWithDash(promoId, position);
    Product product = new Product()
          .setId(promotion)
          .setName(promotion)
          .setPrice(price)
          .setQuantity(1);
    // The transaction id is the current time in milliseconds, so two purchases made in the same
    // millisecond share an id.
    ProductAction action = new ProductAction("purchase")
          .setTransactionId(String.valueOf(System.currentTimeMillis()));
    HitBuilders.ScreenViewBuilder hitBuilder = new HitBuilders.ScreenViewBuilder()
          .addProduct(product) // product
          .setProductAction(action); // action

    Tracker tracker = getTracker();
    tracker.setScreenName(screenName);
    tracker.send(hitBuilder.build()); // hit
  }

}
