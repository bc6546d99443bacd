/*
 * Stores category names in PersistenceManager, each under the key "category." plus the name, and
 * supplies them as one comma-joined "c" entry when asked for registration context. init must run
 * first: getRegistrationContext returns null without a context, and all other methods use the
 * PersistenceManager created there. Bulk register, unregister and clear operations reduce to
 * single-key puts and removes. The stored keys, not their values, are the source of truth when
 * categories are listed.
 */
package com.evdenor.manager;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Handles EvdeNor register/unregister categories
 */
enum CategoryManager implements ContextProvider {

    INSTANCE;

    private PersistenceManager mPersistenceManager;
    private Context mContext;

    public void init(Context context) {
        this.mContext = context;
        mPersistenceManager = new PersistenceManager(context);
    }

    @Override
    public Map<String, String> provideContext(ContextEvent contextEvent) {
        switch (contextEvent) {
            case REGISTER:
                return getRegistrationContext();
            default:
                return null;
        }
    }

    /**
     * Example: stored keys category.news and category.sports give "c" = "news,sports", in the key
     * order getAll returns. No categories gives null rather than an empty map.
     */
    private Map<String, String> getRegistrationContext() {
        if (mContext == null) {
            Logger.warning("PIOCatM gRC Context missing.. call init");
            return null;
        }

        Map<String, String> map = null;

        List<String> categories = getRegisteredCategories();
        if (categories != null) {
            map = new HashMap<>();

            StringBuilder builder = new StringBuilder();
            for (String category : categories) {
                builder.append(category);
                builder.append(",");
            }

            if (categories.size() > 0) {
                // Removes the trailing comma left by the loop.
                builder.deleteCharAt(builder.length() - 1);
            }
            String cValue = builder.toString();

            if (!TextUtils.isEmpty(cValue)) {
                map.put("c", cValue);
            } else {
                map = null;
            }
        }
        return map;
    }

    public void registerCategory(String category) {
        Logger.verbose("PIOCatM rC " + category);
        if (category != null) {
            // The same name always maps to the same key, so registering a duplicate just
            // overwrites it.
            String key = "category." + category;
            mPersistenceManager.putString(key, category);
        } else {
            Logger.warning("PIOCatM rC Category is null.. ignored");
        }
    }

    public void unregisterCategory(String category) {
        Logger.verbose("PIOCatM uC " + category);
        if (category != null) {
            String key = "category." + category;
            mPersistenceManager.remove(key);
        } else {
            Logger.warning("PIOCatM rC Category is null.. ignored");
        }
    }

    public void registerCategories(List<String> categories, boolean overwriteExisting) {
        // With overwriteExisting the given list replaces the stored set; otherwise it is added to
        // it. Null entries are skipped with a warning.
        if (overwriteExisting) {
            clearCategories();
        }
        if (categories != null) {
            for (String category : categories) {
                registerCategory(category);
            }
        }
    }

    /* Removes all categories */
    public void clearCategories() {
        Map<String, ?> all = mPersistenceManager.getAll();
        Set<String> keysToRemove = new HashSet<>();
        // Keys are collected first and removed in a second pass, so nothing is removed while the
        // key set is being iterated.
        for (String key : all.keySet()) {
            if (key.startsWith("category.")) {
                keysToRemove.add(key);
            }
        }
        for (String key : keysToRemove) {
            mPersistenceManager.remove(key);
        }
    }

    public void unregisterCategories(List<String> categories) {
        if (categories != null) {
            for (String category : categories) {
                unregisterCategory(category);
            }
        }
    }

    public void unregisterAllCategories() {
        // A null list with overwrite set just clears every stored category.
        registerCategories(null, true);
    }

    public List<String> getRegisteredCategories() {
        Map<String, ?> all = mPersistenceManager.getAll();
        List<String> allCategoryNames = new ArrayList<>();
        for (String key : all.keySet()) {
            if (key.startsWith("category.")) {
                // 9 is the length of "category.", so the name is taken from the key rather than
                // from the stored value.
                allCategoryNames.add(key.substring(9)); //category.<Name>
            }
        }
        return allCategoryNames;
    }
}
