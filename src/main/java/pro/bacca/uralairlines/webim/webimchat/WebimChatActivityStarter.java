/*
 * Moves VisitorFields into and out of WebimChatActivity under one key. getIntent, start and
 * startWithFlags put the fields into the launch intent. fill restores them into the activity,
 * preferring saved state over the intent. save writes them into the outgoing state bundle.
 */
package pro.bacca.uralairlines.webim.webimchat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public final class WebimChatActivityStarter {

    /**
     * One key serves both the intent extra and the saved-state bundle, so fill can read either.
     */
    private static final String FIELDS_KEY = "pro.bacca.uralairlines.webim.webimchat.fieldsStarterKey";

    public static void fill(WebimChatActivity activity, Bundle savedInstanceState) {
        Intent intent = activity.getIntent();
        // Saved state wins over the intent; if neither has the key, chatFields is left unchanged.
        if (savedInstanceState != null && savedInstanceState.containsKey(FIELDS_KEY)) {
            activity.chatFields = (VisitorFields) savedInstanceState.getSerializable(FIELDS_KEY);
        } else if (intent.hasExtra(FIELDS_KEY)) {
            activity.chatFields = (VisitorFields) intent.getSerializableExtra(FIELDS_KEY);
        }
    }

    public static void save(WebimChatActivity activity, Bundle outState) {
        outState.putSerializable(FIELDS_KEY, activity.chatFields);
    }

    public static Intent getIntent(Context context, VisitorFields fields) {
        Intent intent = new Intent(context, WebimChatActivity.class);
        intent.putExtra(FIELDS_KEY, fields);
        return intent;
    }

    public static void start(Context context, VisitorFields fields) {
        context.startActivity(getIntent(context, fields));
    }

    /**
     * addFlags adds the given flags to any already on the intent.
     */
    public static void startWithFlags(Context context, VisitorFields fields, int flags) {
        Intent intent = getIntent(context, fields);
        intent.addFlags(flags);
        context.startActivity(intent);
    }
}
