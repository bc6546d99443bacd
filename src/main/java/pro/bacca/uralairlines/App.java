/*
 * Sets up process-wide state when the application starts. onCreate stores the application as a
 * static context, applies the locale, initializes the VK, Facebook and Crashlytics SDKs, and
 * registers the network base-params provider. It then creates the preferences, database and
 * location holders before configuring push registration. The static getters hand these to code
 * that has no Context of its own, and they return null until onCreate has run. attachBaseContext
 * runs before onCreate, so the locale is applied there as well.
 */
package pro.bacca.uralairlines;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.evdenor.manager.EvdeNorManager;
import com.vk.sdk.VKSdk;

import io.fabric.sdk.android.Fabric;
import io.reactivex.plugins.RxJavaPlugins;
import pro.bacca.nextVersion.core.location.LocationLiveData;
import pro.bacca.nextVersion.core.network.params.BaseParamsHolder;
import pro.bacca.nextVersion.core.network.params.BaseParamsProviderImpl;
import pro.bacca.nextVersion.core.store.DatabaseHolder;
import pro.bacca.uralairlines.notification.NotificationHelper;
import pro.bacca.uralairlines.preferences.LocaleManager;
import pro.bacca.uralairlines.utils.analytics.FacebookAnalytics;

public class App extends com.evdenor.manager.EvdeNorApplication {

    @SuppressLint("StaticFieldLeak")
    private static volatile AppPreferences appComponents;

    @SuppressLint("StaticFieldLeak")
    private static volatile Context appContext;


    @Override
    public void onCreate() {
        super.onCreate();
        // Must come first, because initComponents and the SDK calls below read appContext.
        appContext = this;

        LocaleManager.init(this);

        VKSdk.initialize(appContext);
        FacebookSdk.sdkInitialize(appContext);
        FacebookAnalytics.activateFacebook(this);

        Fabric.with(this, new Crashlytics());

        BaseParamsHolder.INSTANCE.setBaseParamsProvider(new BaseParamsProviderImpl(this));

        initComponents();
        configureEvdeNor();


        // Errors that RxJava cannot deliver to a subscriber are routed to logError instead of the
        // default handling.
        RxJavaPlugins.setErrorHandler(App::logError);

        timber.log.Timber.d("Notification channels created: %s", NotificationHelper.createChannel(this));
    }

    /**
     * Logs the message, or the text "message == null" when there is none. It then prints the stack
     * trace and records the exception in Crashlytics.
     */
    private static void logError(Throwable e) throws Exception {
        String errorMessage = e.getMessage();
        timber.log.Timber.e(errorMessage == null ? "message == null" : errorMessage);
        e.printStackTrace();
        Crashlytics.logException(e);
    }


    private void configureEvdeNor() {
        // The permission is read once per process start, so a grant made later is not picked up
        // here.
        boolean useLocationForRegistration = android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        EvdeNorManager.getInstance(this).setUseLocationForRegistration(useLocationForRegistration);
        EvdeNorManager.getInstance(this).setSmallIcon(R.drawable.ic_notification);
    }

    private static void initComponents() {
        appComponents = new AppPreferences(appContext);
        // The pin-code flag is cleared on every process start.
        appComponents.setPinCodeEntered(false);
        DatabaseHolder.INSTANCE.init(getAppContext());
        LocationLiveData.instance.init(getAppContext());
    }

    public static AppPreferences getAppComponents() {
        return appComponents;
    }

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    protected void attachBaseContext(Context base) {
        LocaleManager.init(base);
        super.attachBaseContext(LocaleManager.wrapContext(base));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LocaleManager.wrapContext(this);
    }
}
