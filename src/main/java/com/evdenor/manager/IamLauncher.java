/*
 * Shows an in-app message by starting the message view activity, with the message's type, content
 * and URL as extras. When the lifecycle tracker reports the app as CLOSED, it first starts the
 * app's launch intent. It then hands the message to a background task that waits for the app to
 * open, and the message is shown from onCancelled on the main thread. Otherwise the view is
 * launched at once.
 */
package com.evdenor.manager;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.evdenor.manager.iam.IamMessage;
import pro.bacca.uralairlines.fragments.messageCenter.EvdeNorMessageViewActivity;

class IamLauncher {
    private Context mContext;

    IamLauncher(Context applicationContext) {
        Logger.verbose("PIOCP init");
        mContext = applicationContext;
    }

    void showMessage(IamMessage iamMessage) {
        ActivityLifecycleTracker.AppStatus appStatus = ActivityLifecycleTracker.INSTANCE.getCurrentAppStatus();
        Logger.verbose("PIOCP sMV App AppStatus: " + appStatus);
        if ( appStatus.equals(ActivityLifecycleTracker.AppStatus.CLOSED)) {
            // Launch app first
            PackageManager packageManager = mContext.getPackageManager();
            Intent launchAppIntent = packageManager.getLaunchIntentForPackage(mContext.getPackageName());
            // A package with no launch intent shows nothing: neither the app nor the message is
            // started.
            if (null != launchAppIntent) {
                launchAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                mContext.startActivity(launchAppIntent);
                AppOpenWaitTask appOpenWaitTask = new AppOpenWaitTask(iamMessage);
                appOpenWaitTask.execute();
            }
        } else {
            launchMessageContainer(iamMessage);
        }
    }

    private void launchMessageContainer(IamMessage iamMessage) {
        Logger.verbose("PIOCP launching IAM container...");
        Intent intent = new Intent(mContext,
                EvdeNorMessageViewActivity.class);
        // NEW_TASK lets a non-activity context start the activity. NO_HISTORY and
        // EXCLUDE_FROM_RECENTS keep the view out of the back stack and the recents list.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.putExtra("type", iamMessage.getType());
        intent.putExtra("content", iamMessage.getContent());
        intent.putExtra("url", iamMessage.getUrl());
        // If the activity is missing, the failure is logged and the message is dropped.
        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.verbose(e.getMessage());
        }
    }

    private class AppOpenWaitTask extends AsyncTask<Void, Void, Void> {
        private IamMessage message;

        AppOpenWaitTask(IamMessage iamMessage) {
            message = iamMessage;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return waitWhileAppOpen(voids);
        }

        /**
         * Polls the app status with no pause between checks until it reads OPEN, then waits 3000
         * ms and cancels the task. cancel(true) makes isCancelled true, which ends the loop. An
         * interrupt during the wait only shortens it.
         */
        protected Void waitWhileAppOpen(Void... params) {
            while (!isCancelled()) {
                ActivityLifecycleTracker.AppStatus appStatus = ActivityLifecycleTracker
                        .INSTANCE.getCurrentAppStatus();
                if ( appStatus.equals(ActivityLifecycleTracker.AppStatus.OPEN) ) {
                    try {
                        synchronized (this) {
                            wait(3000L);
                        }
                    } catch (InterruptedException ignored) {
                    }
                    cancel(true);
                }
            }
            return null;
        }

        protected void onResult(Void result) {
        }

        @Override
        protected void onPostExecute(Void result) {
            onResult(result);
        }

        /**
         * After cancellation, AsyncTask calls onCancelled on the main thread instead of
         * onPostExecute, so this is where the message is shown.
         */
        @Override
        protected void onCancelled() {
            Logger.verbose("PIOActDT launching IAM container...");
            launchMessageContainer(message);
        }
    }
}
