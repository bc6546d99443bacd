package com.evdenor.manager;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;

/**
 * Shows the in-app message an action URI describes ("evdenor_uri", or the intent's data): its
 * "type" (d_2), its "html" content and its "url" go to the activity that answers
 * com.evdenor.manager.iam.SHOW in this app.
 */
public class EvdeNorUrlHandlerService extends JobIntentService {

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        String uriText = intent.getStringExtra("evdenor_uri");
        Uri uri = uriText != null ? Uri.parse(uriText) : intent.getData();
        Logger.verbose("PIOUHS oHW " + uri + " for " + intent.getStringExtra("evdenor_event_type"));
        if (uri == null || !uri.isHierarchical()) {
            return;
        }
        Intent show = new Intent("com.evdenor.manager.iam.SHOW");
        show.setPackage(getPackageName());
        show.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        show.putExtra("type", uri.getQueryParameter("type"));
        show.putExtra("content", uri.getQueryParameter("html"));
        show.putExtra("url", uri.getQueryParameter("url"));
        if (getPackageManager().resolveActivity(show, 0) != null) {
            startActivity(show);
        }
    }
}
