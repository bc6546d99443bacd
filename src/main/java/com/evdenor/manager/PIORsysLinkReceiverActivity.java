package com.evdenor.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Rsys link receiver activity class.
 * <p/>Processes the launching intent of an rsys link and hands it over to the manager.
 */
public class PIORsysLinkReceiverActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.verbose("PIORLRA oC");

        // Process rsys launcher intent
        Intent intent = getIntent();
        if (intent != null) {

            // Process rsys link
            Utils.processIntent(intent);
            // finish() only schedules the activity to close, so the manager below still receives
            // the intent. A null launch intent skips both steps.
            finish();

            EvdeNorManager.getInstance(getApplicationContext()).handleIntent(intent);
        }
    }
}
