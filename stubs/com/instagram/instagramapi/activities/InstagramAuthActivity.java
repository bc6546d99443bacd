/* Stand-in for the Instagram sign-in kit's InstagramAuthActivity (not served): there is no Instagram to sign in
 * to, so the step ends at once as cancelled. */
package com.instagram.instagramapi.activities;

import android.app.Activity;
import android.os.Bundle;

public class InstagramAuthActivity extends Activity {
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setResult(RESULT_CANCELED);
    finish();
  }
}
