/*
 * Builds the base params sent with every request from the application Context and the current
 * loyalty session's auth token, through RequestBuilder.createRequest. The session is read again on
 * each call, so the token is whatever the session holds at that moment.
 */
package pro.bacca.nextVersion.core.network.params;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;

import pro.bacca.nextVersion.core.network.requestObjects.common.JsonRequestBase;
import pro.bacca.uralairlines.g.a.LoyaltyManager;
import pro.bacca.uralairlines.g.a.LoyaltySession;
import pro.bacca.uralairlines.networking.RequestBuilder;

/**
 *
 * Implementation of [BaseParamsProvider]
 */
public final class BaseParamsProviderImpl implements BaseParamsProvider {
    /**
     * Weak so that this provider does not keep the Context alive; once it is collected,
     * getBaseParams throws.
     */
    private WeakReference<Context> contextRef;

    public BaseParamsProviderImpl(Context context) {
        super();
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.contextRef = new WeakReference<Context>(null);
        // Stores the application Context rather than the one passed in, so an Activity given here
        // can still be released.
        this.contextRef = new WeakReference<Context>(context.getApplicationContext());
    }

    @Override
    public JsonRequestBase getBaseParams() {
        Context context = this.contextRef.get();
        if (context == null) {
            throw new RuntimeException("Context == null! Call init first");
        } else {
            LoyaltyManager loyaltyManager = LoyaltyManager.getInstance();
            Intrinsics.checkExpressionValueIsNotNull((Object)loyaltyManager, "LoyaltyManager.getInstance()");
            LoyaltySession authContext = loyaltyManager.getSession();
            // A null session, or a null result from createRequest, fails these checks with an
            // exception instead of being returned.
            Intrinsics.checkExpressionValueIsNotNull((Object)authContext, "authContext");
            JsonRequestBase commonData = RequestBuilder.createRequest(context, authContext.getAuthToken());
            Intrinsics.checkExpressionValueIsNotNull((Object)commonData, "commonData");
            return commonData;
        }
    }
}
