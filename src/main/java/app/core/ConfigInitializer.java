/*
 * Supplies the client that ConfigHolder creates lazily.
 */
package app.core;

public final class ConfigInitializer extends d2.e_2 implements c2.a_2 {
    public static final ConfigInitializer INSTANCE = new ConfigInitializer();

    public ConfigInitializer() {
        super(0);
    }

    @Override
    public Object a() {
        RequestConfig requestConfig = ConfigHolder.config;
        // Reads ConfigHolder.config, so setConfig must run first; otherwise this throws
        // NullPointerException.
        return new DefaultApiClient(requestConfig.host, requestConfig.signature);
    }
}
