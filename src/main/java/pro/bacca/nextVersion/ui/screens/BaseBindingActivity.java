/*
 * Inflates the layout id passed to the constructor through data binding in onCreate and exposes
 * the generated binding to subclasses. A private CompositeDisposable is disposed in onDestroy
 * before the framework's own teardown.
 */
package pro.bacca.nextVersion.ui.screens;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public abstract class BaseBindingActivity<T extends ViewDataBinding> extends AppCompatActivity {
    private int layoutResource;

    protected T binding;

    private final io.reactivex.disposables.CompositeDisposable disposables;

    public BaseBindingActivity(int layoutResource) {
        this.layoutResource = layoutResource;
        this.disposables = new io.reactivex.disposables.CompositeDisposable();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // binding is null until this runs, so subclasses must read it only after calling
        // super.onCreate.
        binding = DataBindingUtil.setContentView(this, layoutResource);
    }

    @Override
    protected void onDestroy() {
        disposables.dispose();
        super.onDestroy();
    }
}
