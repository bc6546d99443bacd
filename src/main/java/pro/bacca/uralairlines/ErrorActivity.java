/*
 * Shows a generic error text followed by the message passed in the "error_message" intent extra.
 * The screen is locked to portrait, and its button finishes the activity.
 */
package pro.bacca.uralairlines;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import pro.bacca.uralairlines.preferences.LocaleManager;

public class ErrorActivity extends BaseActivity {

    TextView errorText;
    Button closeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LocaleManager.wrapContext(getApplicationContext());

        setContentView(R.layout.activity_error);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        errorText = (TextView) findViewById(R.id.error_text);
        // If the extra is absent this is null, and the string concatenation below then appends the
        // text "null".
        String errorMessage = getIntent().getStringExtra("error_message");
        errorText.setText(getString(R.string.error_activity_text) + "\n" + errorMessage);

        closeButton = (Button) findViewById(R.id.close_button);
        closeButton.setOnClickListener(this::onCloseClicked);
    }

    private void onCloseClicked(View view) {
        finish();
    }
}
