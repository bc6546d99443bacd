package pro.bacca.nextVersion.core.network.params;

import pro.bacca.nextVersion.core.network.requestObjects.common.JsonRequestBase;

/**
 *
 * Provider for base params for all api requests
 */
public interface BaseParamsProvider {

    /**
     * Called from every CommonRequest constructor, so it runs once per request.
     */
    public JsonRequestBase getBaseParams();
}
