/*
 * Groups a named category with its action buttons and converts the group to and from one JSON
 * string keyed by orcl_category and orcl_btns. Each button is written as the object produced by
 * ActionButton.toFlatString and read back through ActionButton.fromFlatString, so the button rules
 * there apply to every entry. Both directions treat a category without a name or without buttons
 * as invalid and return null.
 */
package com.evdenor.manager;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Model class to hold button category attributes such as list of 'buttons', and 'category'.
 * <p>
 * The method 'toFlatString' returns a string that contains 'buttons' array element and 'category' string in a flat structured format.
 * The method 'fromFlatString' takes the same string returned by 'toFlatString' method and reconstructs the Button Category object.
 */
public class ButtonCategory {

    private String category;
    /**
     * Created empty in the constructor and returned as is by getButtons, so a caller that modifies
     * the returned list changes this category.
     */
    private List<ActionButton> buttons;

    public ButtonCategory() {
        buttons = new ArrayList<>();
    }

    public String getCategory() {
        return category;
    }

    public List<ActionButton> getButtons() {
        return buttons;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Null buttons are ignored, so this method never adds null to the list.
     */
    public void addButton(ActionButton button) {
        if (button != null) {
            buttons.add(button);
        }
    }

    String toFlatString() {
        ActionButton button;
        JSONObject flatObject = new JSONObject();

        // An empty category name or an empty button list yields null instead of a partial string.
        if (TextUtils.isEmpty(category) || buttons == null || buttons.isEmpty()) {
            return null;
        }

        try {
            flatObject.put("orcl_category", category);
            JSONArray jsonArray = new JSONArray();
            for (int i = 0, length = buttons.size(); i < length; i++) {
                button = buttons.get(i);
                // Each button string is parsed again into a JSONObject so that the array holds
                // nested objects rather than quoted strings.
                jsonArray.put(new JSONObject(button.toFlatString()));
            }
            flatObject.put("orcl_btns", jsonArray);

        } catch (JSONException e) {
            Logger.error(e.getMessage());
            return null;
        }
        Logger.verbose("PIOINC gF flatString: " + flatObject);
        return flatObject.toString();
    }

    static ButtonCategory fromFlatString(String flatString) {
        ButtonCategory buttonCategory;
        JSONObject flatObject;
        JSONArray jsonArray;
        JSONObject jsonObject;

        Logger.verbose("PIONC gO flatString: " + flatString);

        if (TextUtils.isEmpty(flatString)) {
            Logger.verbose("PIOINC gO flatString null");
            return null;
        }

        buttonCategory = new ButtonCategory();
        try {
            flatObject = new JSONObject(flatString);
            String categoryValue = Utils.getJsonString(flatObject, "orcl_category");
            if (TextUtils.isEmpty(categoryValue)) {
                Logger.verbose("PIOINC gO category is empty");
                return null;
            }

            buttonCategory.setCategory(categoryValue);
            jsonArray = flatObject.optJSONArray("orcl_btns");

            // A missing or empty button array rejects the whole category, the same rule
            // toFlatString applies.
            if (jsonArray == null || jsonArray.length() <= 0) {
                Logger.verbose("PIOINC gO buttons array is empty");
                return null;
            }

            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.optJSONObject(i);

                // Array entries that are not objects are skipped. A button object that fails to
                // parse, for example one with no id, fails the entire category.
                if (jsonObject == null) {
                    continue;
                }
                // The nested object is turned back into text because ActionButton only parses from
                // a string.
                ActionButton button = ActionButton.fromFlatString(jsonObject.toString());

                if (button == null) {
                    Logger.verbose("PIOINC gO button is null at " + i);
                    return null;
                }

                buttonCategory.addButton(button);
            }
        } catch (JSONException e) {
            Logger.verbose("PIOINC gO " + e.getMessage());
            return null;
        }
        return buttonCategory;
    }
}
