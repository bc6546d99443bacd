/*
 * Base for request bodies. Its constructor pulls the shared base params from BaseParamsHolder, so
 * construction throws if no provider has been set yet.
 */
package pro.bacca.nextVersion.core.network.requestObjects.common;

import pro.bacca.nextVersion.core.network.params.BaseParamsHolder;

public class CommonRequest {
    private final JsonRequestBase commonData;

    public final JsonRequestBase getCommonData() {
        return this.commonData;
    }

    public CommonRequest() {
        super();
        this.commonData = BaseParamsHolder.INSTANCE.getBaseParams();
    }
}
