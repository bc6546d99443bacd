/*
 * Abstract base binding for the settings screen layout. It exposes the layout's views as public
 * final fields, holds the pushNotificationEnabled variable for a subclass to bind, and inflates
 * the layout through DataBindingUtil.
 */
package pro.bacca.uralairlines.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.utils.views.RobotoTextView;
import pro.bacca.uralairlines.utils.views.ToggleButtonView;

public abstract class SettingsFragmentBinding extends ViewDataBinding {

    public final View divider1;
    public final View divider2;
    public final View languageDivider;
    public final ToggleButtonView pushNotificationView;
    public final RecyclerView settingsList;
    public final Button saveButton;
    public final RobotoTextView titleView;
    public final ConstraintLayout languageLayout;
    public final RobotoTextView languageTitle;
    public final RobotoTextView languageValue;

    /**
     * Last value given to setPushNotificationEnabled. It may be null, and the subclass reads null
     * as false.
     */
    protected Boolean pushNotificationEnabled;

    protected SettingsFragmentBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , View divider1
            , View divider2
            , View languageDivider
            , ToggleButtonView pushNotificationView
            , RecyclerView settingsList
            , Button saveButton
            , RobotoTextView titleView
            , ConstraintLayout languageLayout
            , RobotoTextView languageTitle
            , RobotoTextView languageValue
    ) {
        super(bindingComponent, root, localFieldCount);
        this.divider1 = divider1;
        this.divider2 = divider2;
        this.languageDivider = languageDivider;
        this.pushNotificationView = pushNotificationView;
        this.settingsList = settingsList;
        this.saveButton = saveButton;
        this.titleView = titleView;
        this.languageLayout = languageLayout;
        this.languageTitle = languageTitle;
        this.languageValue = languageValue;
    }
    /**
     * Implemented by the subclass, which stores the value, marks it dirty and schedules a rebind.
     */
    public abstract void setPushNotificationEnabled(Boolean pushNotificationEnabled);

    /**
     * Uses the default DataBindingComponent set on DataBindingUtil, which is null when none was
     * set.
     */
    public static SettingsFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static SettingsFragmentBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, so the caller must add getRoot() to its
        // own container. The cast holds only if the layout resource is bound by a
        // SettingsFragmentBinding subclass.
        return (SettingsFragmentBinding) DataBindingUtil.inflate(inflater, R.layout.settings_fragment_layout, null, false, bindingComponent);
    }

}
