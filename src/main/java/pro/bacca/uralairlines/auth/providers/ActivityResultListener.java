/*
 * Receives the request code, result code and intent of a finished activity.
 */
package pro.bacca.uralairlines.auth.providers;

import android.content.Intent;

public interface ActivityResultListener {

    void handleActivityResult(int requestCode, int resultCode, Intent data);
}
