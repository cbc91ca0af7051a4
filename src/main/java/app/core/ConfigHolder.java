package app.core;

import shim.core.e_2;
import shim.core.f_2;

/**
 * Process-wide holder; setConfig must run before the first getState, since the client is built
 * once from whatever config is then set.
 */
public final class ConfigHolder {
    public static RequestConfig config;
    public static final ConfigHolder INSTANCE = new ConfigHolder();
    // The client is created lazily from the config set through setConfig.
    public static final e_2 lazyState = f_2.a(ConfigInitializer.INSTANCE);

    public final ApiClient2 getState() {
        return (ApiClient2) lazyState.getValue();
    }

    public final void setConfig(RequestConfig requestConfig) {
        config = requestConfig;
    }
}
