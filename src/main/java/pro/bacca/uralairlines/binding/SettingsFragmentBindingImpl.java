/*
 * Binds the settings layout to one Boolean that switches between a loading state and the content.
 * When the value is true, the progress bar is hidden and the title, list and language divider
 * show; false or null gives the reverse. setPushNotificationEnabled sets bit 0x1 and invalidateAll
 * sets 0x2. executeBindings clears the bits under the lock and updates the four views when either
 * bit is set. No observables are registered, so only these two calls lead to a rebind.
 */
package pro.bacca.uralairlines.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import pro.bacca.uralairlines.R;

public class SettingsFragmentBindingImpl extends SettingsFragmentBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have ids but no binding expressions are mapped to slots 5 to 11 so mapBindings
     * can fill them without tags; slots 0 to 4 are found by their binding tags.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.view_language, 5);
        sViewsWithIds.put(R.id.view_language_title, 6);
        sViewsWithIds.put(R.id.view_language_value, 7);
        sViewsWithIds.put(R.id.divider1, 8);
        sViewsWithIds.put(R.id.push_notification_view, 9);
        sViewsWithIds.put(R.id.divider2, 10);
        sViewsWithIds.put(R.id.save_button, 11);
    }
    private final android.support.constraint.ConstraintLayout rootLayout;
    private final android.widget.ProgressBar progressBar;

    public SettingsFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 12 slots in all: 0 to 4 are tagged views and 5 to 11 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private SettingsFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable listener slots, which is why onFieldChange has nothing to
        // handle.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[8]
            , (android.view.View) bindings[10]
            , (android.view.View) bindings[2]
            , (pro.bacca.uralairlines.utils.views.ToggleButtonView) bindings[9]
            , (android.support.v7.widget.RecyclerView) bindings[3]
            , (android.widget.Button) bindings[11]
            , (pro.bacca.uralairlines.utils.views.RobotoTextView) bindings[1]
            , (android.support.constraint.ConstraintLayout) bindings[5]
            , (pro.bacca.uralairlines.utils.views.RobotoTextView) bindings[6]
            , (pro.bacca.uralairlines.utils.views.RobotoTextView) bindings[7]
        );
        this.languageDivider.setTag(null);
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // progressBar has no field in the base class, so it is kept here for the visibility
        // binding.
        this.progressBar = (android.widget.ProgressBar) bindings[4];
        this.progressBar.setTag(null);
        this.settingsList.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        // Schedules the first pass so the views get their initial visibility while the variable is
        // still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setPushNotificationEnabled(Boolean PushNotificationEnabled) {
        this.pushNotificationEnabled = PushNotificationEnabled;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(pro.bacca.uralairlines.BR.pushNotificationEnabled);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (pro.bacca.uralairlines.BR.pushNotificationEnabled == variableId) {
            setPushNotificationEnabled((Boolean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Boolean PushNotificationEnabled = pushNotificationEnabled;
        int contentVisibility = 0;
        long changedFlags = dirtyFlags & 0x3L;
        int progressBarVisibility;
        if (changedFlags != 0) {
                // safeUnbox turns null into false, so before the variable is set the screen shows
                // the progress bar and hides the content.
                boolean pushNotificationEnabledValue = safeUnbox(PushNotificationEnabled);
                if (changedFlags != 0) {
                        if (pushNotificationEnabledValue) {
                                dirtyFlags |= 0x8L;
                                dirtyFlags |= 0x20L;
                        }
                        else {
                                dirtyFlags |= 0x4L;
                                dirtyFlags |= 0x10L;
                        }
                }

                // A true value gives progressBar INVISIBLE and leaves contentVisibility at 0,
                // which is VISIBLE. A false value gives progressBar VISIBLE and content INVISIBLE.
                progressBarVisibility = pushNotificationEnabledValue ? android.view.View.INVISIBLE : android.view.View.VISIBLE;
                if (!pushNotificationEnabledValue) {
                        contentVisibility = android.view.View.INVISIBLE;
                }
            }
        else {
                // Placeholder only: the apply block below uses the same 0x3 mask, so this value is
                // never written.
                progressBarVisibility = 0;
        }
        if ((dirtyFlags & 0x3L) != 0) {

                this.languageDivider.setVisibility(contentVisibility);

                this.progressBar.setVisibility(progressBarVisibility);

                this.settingsList.setVisibility(contentVisibility);
                this.titleView.setVisibility(contentVisibility);
            }
    }
    /**
     * Starts with every bit set until the constructor's invalidateAll replaces it with 0x2.
     * Although it is declared last, it is initialized before the constructor body runs.
     */
    private  long dirtyFlags = 0xffffffffffffffffL;
}
