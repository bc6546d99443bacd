package com.evdenor.manager;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.JobIntentService;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Method;

/**
 * Robolectric's JobScheduler keeps no work items, so enqueued work runs at once on the caller's
 * thread, in a freshly created service.
 */
@Implements(JobIntentService.class)
public class ShadowJobIntentServiceNow {
    @Implementation
    protected static void enqueueWork(Context context, Class<?> cls, int jobId, Intent work) throws Exception {
        @SuppressWarnings("unchecked")
        JobIntentService service = Robolectric.buildService((Class<? extends JobIntentService>) cls, work).create().get();
        Method onHandleWork = cls.getDeclaredMethod("onHandleWork", Intent.class);
        onHandleWork.setAccessible(true);
        onHandleWork.invoke(service, work);
    }
}
