/*
 * Keeps one BaseParamsProvider in a static field so that request objects can fetch shared base
 * params. setBaseParamsProvider must run before the first getBaseParams call, or that call throws.
 */
package pro.bacca.nextVersion.core.network.params;

import kotlin.jvm.internal.Intrinsics;

import pro.bacca.nextVersion.core.network.requestObjects.common.JsonRequestBase;

/**
 *
 * Holds base params provider
 */
public final class BaseParamsHolder {

    /**
     * Static and null until set; each call to setBaseParamsProvider replaces the provider for
     * every caller.
     */
    private static BaseParamsProvider provider;

    public static final BaseParamsHolder INSTANCE = new BaseParamsHolder();

    private BaseParamsHolder() {
    }

    public final void setBaseParamsProvider(BaseParamsProvider baseParamsProviderImpl) {
        Intrinsics.checkParameterIsNotNull(baseParamsProviderImpl, "baseParamsProviderImpl");
        provider = baseParamsProviderImpl;
    }

    public final JsonRequestBase getBaseParams() {
        if (provider == null) {
            throw new RuntimeException("Context == null! Call init first");
        }
        return provider.getBaseParams();
    }
}
