/*
 * Serializes a button's id, label and action into one JSON object string and parses such a string
 * back, so a button can be stored as a single text value and rebuilt later. ButtonCategory nests
 * these objects inside its own string. toFlatString needs a non-empty id and leaves out an empty
 * label. fromFlatString rejects input whose id is empty, so only buttons that have an id survive
 * the round trip.
 */
package com.evdenor.manager;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Model class to hold action button attributes such as 'id', 'label', and 'action'.
 *
 * The method 'toFlatString' returns a string that contains 'id', 'label', and 'action' elements in a flat structured format.
 * The method 'fromFlatString' takes the same string returned by 'toFlatString' method and reconstructs the Action Button object.
 *
 */
public class ActionButton {

    private String id;
    private String label;
    private String action;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    /**
     * Returns null when id is empty, so callers must handle a null string. action is put even when
     * null, and org.json's put with a null value removes the key rather than storing it.
     */
    String toFlatString() {
        JSONObject flatObject = new JSONObject();
        if (!TextUtils.isEmpty(id)) {
            try {
                flatObject.put("id", id);
                flatObject.put("action", action);
                if (!TextUtils.isEmpty(label)) {
                    flatObject.put("label", label);
                }
            } catch (JSONException e) {
                Logger.error(e.getMessage());
                return null;
            }
            Logger.verbose("PIOINB gF flatString: " + flatObject);
            return flatObject.toString();
        } else {
            return null;
        }
    }

    /**
     * Only empty input, an empty id or unparsable JSON rejects the input. An empty action or label
     * is just logged and still set, so a returned button may carry a null or empty action or
     * label.
     */
    static ActionButton fromFlatString(String flatString) {

        ActionButton actionButton;
        JSONObject flatObject;
        String idValue;

        Logger.verbose("PIONB gO flatString: " + flatString);

        if (TextUtils.isEmpty(flatString)) {
            Logger.verbose("PIOINB gO flatString null");
            return null;
        }

        actionButton = new ActionButton();
        try {
            flatObject = new JSONObject(flatString);
            idValue = Utils.getJsonString(flatObject, "id");
            if (TextUtils.isEmpty(idValue)) {
                Logger.verbose("PIOINB gO id is empty");
                return null;
            }
            actionButton.setId(idValue);
            idValue = Utils.getJsonString(flatObject, "action");
            if (TextUtils.isEmpty(idValue)) {
                Logger.verbose("PIOINB gO action is empty");
            }

            actionButton.setAction(idValue);
            idValue = Utils.getJsonString(flatObject, "label");
            if (TextUtils.isEmpty(idValue)) {
                Logger.verbose("PIOINB gO label is empty");
            }

            actionButton.setLabel(idValue);
        } catch (JSONException e) {
            Logger.verbose("PIOINB gO " + e.getMessage());
            return null;
        }
        return actionButton;
    }
}
