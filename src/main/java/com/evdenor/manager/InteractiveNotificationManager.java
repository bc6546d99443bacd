package com.evdenor.manager;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

/**
 * Class to store interactive notifications
 */
enum InteractiveNotificationManager {
    /**
     * This is to make it a singleton class
     */
    INSTANCE;

    /**
     * init must run before any other method, because these fields start out null.
     */
    private PersistenceManager mPersistenceManager;
    private Context mContext;

    void init(Context context) {
        mContext = context;
        mPersistenceManager = new PersistenceManager(context);
    }


    /**
     * Add an Interactive Notification
     *
     * @param buttonCategory for the push notification
     * @return true if success or false if any error
     */
    boolean addInteractiveNotificationCategory(ButtonCategory buttonCategory) {

        // Checks run in order: the category is non-null, its name is non-empty, it has at least
        // one button, and all button ids are unique.
        if (buttonCategory == null) {
            Logger.error("PIONM aINC Notification category is null");
            return false;
        }

        if (TextUtils.isEmpty(buttonCategory.getCategory())) {
            Logger.error("PIONM aINC Notification category cannot be empty");
            return false;
        }

        List<ActionButton> actionButtons = buttonCategory.getButtons();

        // Check if button are non empty
        if (actionButtons == null || actionButtons.isEmpty()) {
            Logger.error("PIONM aINC Atleast one button is required for this" +
                    " notification category");
            return false;
        }

        // Check for buttons with same Id
        for (int i = 0; i < actionButtons.size(); i++) {
            for (int j = i + 1; j < actionButtons.size(); j++) {

                Logger.debug("PIONM", actionButtons.get(i).getId() + actionButtons.get(j));

                //Check for same button Id and return false if same
                if (actionButtons.get(i).getId().equals(actionButtons.get(j).getId())) {
                    Logger.error("PIONM aINC ButtonIds should be unique");
                    return false;
                }
            }
        }

        // The category name becomes part of the storage key, so adding a category with the same
        // name replaces the earlier one.
        return mPersistenceManager.putString("evdenor_notification_category_" +
                buttonCategory.getCategory(), buttonCategory.toFlatString());
    }

    //Used to get the category details
    ButtonCategory getInteractiveNotificationCategory(String category) {

        String flatData = mPersistenceManager.getString(
                "evdenor_notification_category_" + category);

        // A missing or empty stored value yields null.
        if (TextUtils.isEmpty(flatData)) {
            return null;
        }

        //Get the details from Recovered flat string data
        return ButtonCategory.fromFlatString(flatData);
    }


    //Deletes a stored category
    boolean deleteInteractiveNotificationCategory(String category) {

        if (TextUtils.isEmpty(category)) {
            Logger.error("PIONM aINC Notification category cannot be empty");
            return false;
        }

        // The category must exist before removal; this is checked by reading it and rebuilding it
        // from the stored string.
        if (getInteractiveNotificationCategory(category) == null) {
            Logger.error("PIONM dINC No such category found");
            return false;
        }

        return mPersistenceManager.remove(
                "evdenor_notification_category_" + category);
    }
}
