/*
 * Read-only accessors for device settings, host, version, a language string and position.
 */
package app.core;

public interface SurveyConfig {
    DeviceInfo getSettings();

    String getHost();

    int getVersion();

    String getLanguage2();

    String getPosition();
}
