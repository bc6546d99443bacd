/*
 * Base activity that wraps its context through LocaleManager and, on destroy, disposes every Rx
 * subscription that subclasses add to disposables.
 */
package pro.bacca.uralairlines;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import io.reactivex.disposables.CompositeDisposable;

import pro.bacca.uralairlines.preferences.LocaleManager;

public abstract class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleManager.wrapContext(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The wrap happens before any resources are used, so strings load in the chosen language.
        super.attachBaseContext(LocaleManager.wrapContext(newBase));
    }

    protected CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onDestroy() {
        // After dispose, the container cannot be reused, which fits the end of the activity.
        disposables.dispose();
        super.onDestroy();
    }
}
