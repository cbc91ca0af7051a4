/*
 * Immutable ServerRequest carrying an endpoint, a parameter string and the SDK configuration,
 * exposed through the interface getters. equals and hashCode both use all three fields. Null
 * references count as equal to each other and hash to 0.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class ServerRequestParams implements ServerRequest {

    public final String endpoint;

    public final String params;

    public final SdkConfiguration configuration;

    @Override
    public boolean equals(Object other) {
        // Equal when it is the same object, or another ServerRequestParams whose three fields are
        // pairwise equal; any other type is unequal.
        if (this != other) {
            if (other instanceof ServerRequestParams) {
                ServerRequestParams params = (ServerRequestParams) other;
                if (Intrinsics.areEqual(endpoint, params.endpoint) && Intrinsics.areEqual(this.params, params.params) && Intrinsics.areEqual(configuration, params.configuration))
                    return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Field hashes are folded with 31 in declaration order. For example, endpoint hash 1,
        // params hash 2 and a null configuration give (1*31+2)*31+0 = 1023.
        return ((((endpoint != null ? endpoint.hashCode() : 0) * 31) +
                (params != null ? params.hashCode() : 0)) * 31 +
                (configuration != null ? configuration.hashCode() : 0)
        );
    }

    @Override
    public String toString() {
        return "GenericSendToServerParams(endpoint=" + endpoint + ", params=" + params + ", configuration=" + configuration + ")";
    }

    @Override
    public SdkConfiguration getConfiguration() {
        return configuration;
    }

    @Override
    public String getParams() {
        return params;
    }

    /**
     * The arguments map in order to endpoint, params and configuration.
     */
    public ServerRequestParams(String str, String str2, SdkConfiguration sdkOptions) {
        endpoint = str;
        params = str2;
        configuration = sdkOptions;
    }

    @Override
    public String getEndpoint() {
        return endpoint;
    }
}
