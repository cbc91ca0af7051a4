/*
 * Copies a SurveyConfig's fields into a new SdkConfiguration. A release-mode default and a
 * platform default fill unset values, and the indicator position is reduced to a left or right
 * side. The overlay flag is derived from whether a custom layout is set, and survey id, user
 * properties and reward info are passed as null. The host is a fixed string.
 */
package app.core;

import api.IndicatorPosition;
import api.Platform;
import api.SurveyConfig;
import kotlin.NoWhenBranchMatchedException;

/**
 * Converts public SurveyConfig objects into internal SdkConfiguration values.
 */
public final class ConfigurationFactory {
    public static final SdkConfiguration create(SurveyConfig surveyConfig, boolean defaultReleaseMode) {
        String apiKey = surveyConfig.getApiKey();
        Boolean releaseModeOverride = surveyConfig.getReleaseMode();
        // A null release mode in the config means the caller's default is used, so a non-null
        // config value always wins.
        boolean releaseMode = releaseModeOverride != null ? releaseModeOverride.booleanValue() : defaultReleaseMode;
        int surveyFormat = surveyConfig.getSurveyFormat();
        boolean rewardedMode = surveyConfig.getRewardedMode();
        boolean offerwallMode = surveyConfig.getOfferwallMode();
        String requestUUID = surveyConfig.getRequestUUID();
        String clickId = surveyConfig.getClickId();
        IndicatorSide indicatorSide = null;
        // Even ordinals map to LEFT and odd ones to RIGHT; for example, ordinal 3 gives RIGHT. Any
        // ordinal above 5 throws NoWhenBranchMatchedException.
        switch (surveyConfig.getIndicatorPosition().ordinal()) {
            case 0:
                indicatorSide = IndicatorSide.LEFT;
                break;
            case 1:
                indicatorSide = IndicatorSide.RIGHT;
                break;
            case 2:
                indicatorSide = IndicatorSide.LEFT;
                break;
            case 3:
                indicatorSide = IndicatorSide.RIGHT;
                break;
            case 4:
                indicatorSide = IndicatorSide.LEFT;
                break;
            case 5:
                indicatorSide = IndicatorSide.RIGHT;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        surveyConfig.getRewardInfo();
        surveyConfig.getUserProperties();
        int indicatorPadding = surveyConfig.getIndicatorPadding();
        IndicatorPosition indicatorPosition = surveyConfig.getIndicatorPosition();
        Platform platform = surveyConfig.getPlatform();
        // A missing platform is stored as Platform.NATIVE, so the result never holds a null
        // platform.
        if (platform == null) {
            platform = Platform.NATIVE;
        }
        // isOverlay is true only when the config has no custom layout.
        return new SdkConfiguration(apiKey, releaseMode, surveyFormat, rewardedMode, offerwallMode, null, requestUUID, clickId, indicatorSide, indicatorPosition, indicatorPadding, surveyConfig.getCustomLayout() == null, platform, null, null, "https://survey-host.example", surveyConfig.getSignature());
    }
}
