/*
 * Runs the start-up screen. It picks a language if none is saved, asks for location permission,
 * refreshes app data through UpdateViewModel, and then either opens MainActivity at once or shows
 * the first cached fullscreen banner with a countdown. The progress text rises step by step to 100
 * percent, and a refresh error hands over to ErrorActivity. The launched flag makes
 * openMainActivity act only once, whichever caller reaches it first: skip, timer, banner click or
 * image failure. pendingExtras carries the bundle that MainActivity is started with.
 */
package pro.bacca.uralairlines;

import android.Manifest;
import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.crashlytics.android.Crashlytics;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

import pro.bacca.nextVersion.core.common.ErrorDialogs;
import pro.bacca.nextVersion.core.common.ErrorMessages;
import pro.bacca.nextVersion.core.common.ResultObserver;
import pro.bacca.nextVersion.core.location.LocationLiveData;
import pro.bacca.nextVersion.core.schedulers.DownloadBannersScheduler;
import pro.bacca.nextVersion.core.store.model.Banner;
import pro.bacca.uralairlines.binding.SplashBinding;
import pro.bacca.uralairlines.g.BannerCache;
import pro.bacca.uralairlines.deep_link.handlers.DeepLinkHandler;
import pro.bacca.uralairlines.deep_link.handlers.DeepLinkHost;
import pro.bacca.uralairlines.fragments.banners.BannerSizeUtils;
import pro.bacca.uralairlines.networking.UpdateViewModel;
import pro.bacca.uralairlines.new_dialog.LanguageChooseDialog;
import pro.bacca.uralairlines.preferences.LocaleManager;
import pro.bacca.uralairlines.utils.CommonUtils;
import pro.bacca.uralairlines.utils.Toaster;
import pro.bacca.uralairlines.utils.analytics.AnalyticsFacade;

/**
 * Класс, отображающий Banner при вызове приложении
 */
public class SplashActivity extends BaseActivity {

    SplashBinding binding;

    /**
     * Banner countdown length in milliseconds. With a 1000 ms tick, the subtitle counts down whole
     * seconds.
     */
    private static int splashDuration = 5000;
    /**
     * Taken from the start intent. When true, the app goes straight to MainActivity after loading,
     * which is what createIntent requests.
     */
    private boolean skipBanner;
    /**
     * Guards openMainActivity so MainActivity is started only once.
     */
    private boolean launched = false;
    /**
     * Set on the first handled banner click so that later clicks are ignored.
     */
    boolean deepLinkHandled = false;

    private CountDownTimer countDownTimer;

    /**
     * Bound to the layout. Its flag becomes true once the banner image has loaded.
     */
    LoadingState loadingState = new LoadingState();
    private UpdateViewModel updateViewModel;
    /**
     * Extras for MainActivity, taken from the start intent or from a banner deep link. When null,
     * MainActivity starts without extras.
     */
    private Bundle pendingExtras;

    public class LoadingState {
        public ObservableBoolean state = new ObservableBoolean(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_splash);
        binding.setViewModel(loadingState);

        updateViewModel = ViewModelProviders.of(this).get(UpdateViewModel.class);
        LocaleManager.wrapContext(this.getApplicationContext());

        // With no saved language, the chooser dialog comes first and its result starts the
        // permission request. Otherwise the request starts right away.
        if (LocaleManager.getLanguage() == null) {
            LocaleManager.getLanguage();
            LanguageChooseDialog.newInstance(false, language -> this.onDialogResult(language))
                    .showDialog(this);
        } else {
            requestLocationPermission();
        }

        updateViewModel.getResult().observe(this, new ResultObserver<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                // A successful refresh saves the screen size for banner sizing, schedules banner
                // downloads, and then moves on to skip or show the banner.
                showProgress(65);
                BannerSizeUtils.saveScreenSize(SplashActivity.this);
                DownloadBannersScheduler.instance
                        .scheduleDownload();

                continueLoading();
            }

            @Override
            public void onEmpty() {

            }

            @Override
            public void onError(Exception error) {
                // The error presenter calls the showError below, which turns the error into a user
                // message and hands over to ErrorActivity.
                ErrorDialogs.presenter.showWithHandler(error, SplashActivity.this, binding.getRoot(), this::showError);
            }

            private void showError(Exception error, Activity activity, View view) {
                String str = ErrorMessages.resolver.toUserMessage(error, SplashActivity.this);
                SplashActivity.this.showError(str);
            }
        });

        // Extras are ignored when the task is relaunched from recent apps, so an old deep-link
        // bundle or skip flag is not replayed.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0) {
            pendingExtras = getIntent()
                    .getBundleExtra("mainActivityExtras");

            skipBanner = getIntent()
                    .getBooleanExtra("skipBanner", false);
        }

        // A launcher start while this activity is not at the root of its task finishes the splash,
        // leaving the existing task in front.
        if (!isTaskRoot()) {
            final Intent intent = getIntent();

            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intent.getAction())) {
                finish();
                return;
            }
        }

        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        showProgress(15);
    }

    private void onDialogResult(String languageCode) {
        LocaleManager.setLanguage(languageCode);
        requestLocationPermission();
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsFacade.trackScreenView(this, "Splash", SplashActivity.class.getSimpleName());
    }


    void requestLocationPermission() {
        new com.tbruyelle.rxpermissions2.RxPermissions(this)
                .request(new String[]{Manifest.permission.ACCESS_FINE_LOCATION})
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // Location is requested only when permission is granted. Data loading
                        // starts either way, so a denial does not block start-up.
                        if (aBoolean) {
                            LocationLiveData.instance
                                    .requestLocation(SplashActivity.this, this::onLocation);
                        }
                        onPermissionResult(aBoolean);
                    }

                    public void onPermissionResult(Boolean aBoolean) {
                        startDataLoad();
                    }

                    private void onLocation(Location location) {
                        deepLinkHandled = deepLinkHandled;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A permission error is logged and reported, and loading then continues as
                        // if permission were denied.
                        timber.log.Timber.e(e);
                        Crashlytics.logException(e);

                        startDataLoad();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    void showProgress(int p) {
        binding.title.setText(p + "%");
    }

    void continueLoading() {
        showProgress(90);
        showProgress(92);

        if (skipBanner) {
            openMainActivity();
        } else {
            showBanner();
        }
    }

    void showError(String str) {
        // The splash finishes after starting ErrorActivity, so pressing back does not return to
        // it.
        final Intent errorIntent = new Intent();
        errorIntent.putExtra("error_message", str);
        errorIntent.setClass(getApplicationContext(), ErrorActivity.class);
        startActivity(errorIntent);
        finish();
    }

    public void startDataLoad() {
        showProgress(30);

        // The result arrives in the observer registered in onCreate.
        updateViewModel.refreshData(SplashActivity.this);
    }

    public void showBanner() {
        Banner storeItem = getFirstStoreItem();
        File bannerFile = BannerCache.getInstance().getBannerFile(storeItem);
        // With no cached banner file there is no banner to show, so MainActivity opens
        // immediately.
        if (bannerFile == null) {
            openMainActivity();
            return;
        }
        // A downloaded file loads from disk; otherwise the image is fetched from its URL. If
        // either load fails, MainActivity opens. On success, loadingState is set so the layout can
        // show the banner.
        if (bannerFile.exists()) {
            Picasso.get().load(bannerFile).fit().centerCrop().into(binding.logo, new Callback() {
                @Override
                public void onSuccess() {
                    loadingState.state.set(true);
                }

                @Override
                public void onError(Exception error) {
                    openMainActivity();
                }
            });
        } else {
            Picasso.get().load(storeItem.getPictureUrl()).fit().centerCrop().into(binding.logo, new Callback() {
                @Override
                public void onSuccess() {
                    loadingState.state.set(true);
                }

                @Override
                public void onError(Exception e) {
                    openMainActivity();
                }
            });
        }
        binding.logo.setOnClickListener(view -> this.onBannerClick(view));
        // The countdown starts right away, not when the image finishes loading, and it opens
        // MainActivity when it ends. At 5000 ms, the subtitle counts down from about 5 seconds.
        countDownTimer = new CountDownTimer(splashDuration, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                String text = getResources()
                        .getString(R.string.banner_wait_format, millisUntilFinished / 1000);
                binding.subtitle.setText(text);
            }

            @Override
            public void onFinish() {
                openMainActivity();
            }
        };
        countDownTimer.start();
        binding.closeButton.setOnClickListener(view -> this.onSkipClick(view));
    }

    private void onBannerClick(View view) {
        // Clicks do nothing while offline. Only the first click made with a network connection is
        // handled.
        if (!CommonUtils.isNetworkAvailable(this)) {
            return;
        }
        if (deepLinkHandled) {
            return;
        }
        deepLinkHandled = true;
        List<Banner> fullscreenBanners = BannerCache.getInstance().getFullscreenBanners();
        // Reads the first fullscreen banner, the same one that getFirstStoreItem shows.
        Banner banner = fullscreenBanners.get(0);
        String link = banner.getOnClickUrl();
        try {
            if (!TextUtils.isEmpty(link)) {
                // Links starting with u6app are resolved to a deep-link handler by their host. Any
                // other link opens in an external viewer.
                if (link.startsWith("u6app")) {
                    Uri parse = Uri.parse(link);
                    DeepLinkHandler handler = DeepLinkHost.getHandlerByHost(parse);
                    Bundle homeActivityArg = handler == null ? null : handler.buildBundle(this);
                    // MainActivity opens only when no handler matched or the handler asks for the
                    // activity to finish. A handler that does not finish leaves the splash and its
                    // timer running.
                    if (handler == null || handler.shouldFinishActivity()) {
                        final Bundle extras;
                        // An unknown host, or a handler that builds no bundle, shows a notice and
                        // falls back to the main fragment.
                        if (homeActivityArg == null) {
                            // open default screen
                            Toaster.showLong(this, R.string.deep_link_invalid);
                            MainActivity.Builder builder = new MainActivity.Builder();
                            extras = builder.showMainFragment().build();
                        } else {
                            extras = homeActivityArg;
                        }
                        // launch MainActivity
                        pendingExtras = extras;
                        openMainActivity();
                    }
                } else {
                    if (!link.startsWith("http://") && !link.startsWith("https://")) {
                        link = "http://" + link;
                    }
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                    finish();
                }
            }
        } catch (Exception e) {
            // Failures, such as no app being able to open the link, are printed, and the splash
            // stays with its timer still running.
            e.printStackTrace();
        }
    }

    private void onSkipClick(View view) {
        openMainActivity();
    }

    private void cancelTimer() {
        // A second call finds the field null and does nothing.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void openMainActivity() {
        if (launched) {
            return;
        }
        // The timer is cancelled first so onFinish cannot call back in after the hand-off.
        cancelTimer();

        launched = true;

        showProgress(100);

        Intent intent = new Intent(this, MainActivity.class);

        if (pendingExtras != null) {
            intent.putExtras(pendingExtras);
        }

        startActivity(intent);
        // Finishing removes the splash from the back stack.
        finish();
    }

    public Banner getFirstStoreItem() {
        List<Banner> fullscreenBanners = BannerCache.getInstance().getFullscreenBanners();
        // Returns null when no fullscreen banner is cached.
        if (fullscreenBanners.size() == 0) {
            return null;
        }
        return fullscreenBanners.get(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so onFinish cannot start MainActivity after the splash is gone.
        cancelTimer();
    }

    public static Intent createIntent(Context context, Bundle args) {
        // Builds a launcher-style intent that passes args through to MainActivity and skips the
        // banner.
        Intent mainIntent = Intent.makeMainActivity(new ComponentName(context, SplashActivity.class));
        mainIntent.putExtra("mainActivityExtras", args);
        mainIntent.putExtra("skipBanner", true);
        // NEW_TASK together with CLEAR_TASK removes the existing task's activities. The splash
        // therefore becomes the task root and passes the isTaskRoot check.
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return mainIntent;
    }
}
