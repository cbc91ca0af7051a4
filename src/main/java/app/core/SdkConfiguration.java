/*
 * Holds the settings the SDK uses after a public SurveyConfig has been converted, as an immutable
 * value. The constructor takes user properties and reward info but stores neither. toString
 * therefore prints them as null, and hashCode counts them as 0. equals compares every stored
 * field, so configurations differing only in those two arguments are equal and hash alike, which
 * keeps equals and hashCode consistent.
 */
package app.core;

import api.IndicatorPosition;
import api.Platform;
import api.RewardInfo;
import api.SurveyOptions;
import runtime.Equality;

/**
 * Internal SDK configuration.
 */
public final class SdkConfiguration {
    public final String apiKey;
    public final boolean releaseMode;
    public final int surveyFormat;
    public final boolean rewardedMode;
    public final boolean offerwallMode;
    public final Integer surveyId;
    public final String requestUUID;
    public final String clickId;
    /**
     * A left or right side derived from indicatorPosition; both are kept, so the full position is
     * still available.
     */
    public final IndicatorSide indicatorSide;
    public final IndicatorPosition indicatorPosition;
    public final int indicatorPadding;
    /**
     * True when the config it came from had no custom layout.
     */
    public final boolean isOverlay;
    public final Platform platform;
    /**
     * The base address requests go to.
     */
    public final String host;
    public final String signature;

    // user properties and reward info are accepted but not kept
    public SdkConfiguration(String apiKey, boolean releaseMode, int surveyFormat, boolean rewardedMode, boolean offerwallMode, Integer surveyId, String requestUUID, String clickId, IndicatorSide indicatorSide, IndicatorPosition indicatorPosition, int indicatorPadding, boolean isOverlay, Platform platform, SurveyOptions userProperties, RewardInfo rewardInfo, String host, String signature) {
        this.apiKey = apiKey;
        this.releaseMode = releaseMode;
        this.surveyFormat = surveyFormat;
        this.rewardedMode = rewardedMode;
        this.offerwallMode = offerwallMode;
        this.surveyId = surveyId;
        this.requestUUID = requestUUID;
        this.clickId = clickId;
        this.indicatorSide = indicatorSide;
        this.indicatorPosition = indicatorPosition;
        this.indicatorPadding = indicatorPadding;
        this.isOverlay = isOverlay;
        this.platform = platform;
        this.host = host;
        this.signature = signature;
    }

    public final IndicatorPosition getIndicatorPosition() {
        return this.indicatorPosition;
    }

    public final Platform getPlatform() {
        return this.platform;
    }

    public final int getIndicatorPadding() {
        return this.indicatorPadding;
    }

    public final boolean getReleaseMode() {
        return this.releaseMode;
    }

    public final boolean getRewardedMode() {
        return this.rewardedMode;
    }

    public final boolean getOfferwallMode() {
        return this.offerwallMode;
    }

    public final boolean isOverlay() {
        return this.isOverlay;
    }

    @Override
    public String toString() {
        return "SdkConfiguration(apiKey=" + apiKey + ", releaseMode=" + releaseMode + ", surveyFormat=" + surveyFormat + ", rewardedMode=" + rewardedMode + ", offerwallMode=" + offerwallMode + ", surveyId=" + surveyId + ", requestUUID=" + requestUUID + ", clickId=" + clickId + ", indicatorSide=" + indicatorSide + ", indicatorPosition=" + indicatorPosition + ", indicatorPadding=" + indicatorPadding + ", isOverlay=" + isOverlay + ", platform=" + platform + ", rewardInfo=" + null + ", userProperties=" + null + ", host=" + host + ", signature=" + signature + ")";
    }

    @Override
    public int hashCode() {
        String apiKeyValue = apiKey;
        int result = (apiKeyValue != null ? apiKeyValue.hashCode() : 0) * 31;
        int releaseModeBit = releaseMode ? 1 : 0;
        // Each step adds the next field and multiplies by 31, with booleans counted as 1 or 0 and
        // nulls as 0. Arithmetic wraps on int overflow.
        int afterSurveyFormat = ((result + releaseModeBit) * 31) + surveyFormat;
        int rewardedModeBit = rewardedMode ? 1 : 0;
        int afterRewardedMode = ((afterSurveyFormat * 31) + rewardedModeBit) * 31;
        int offerwallModeBit = offerwallMode ? 1 : 0;
        int afterOfferwallMode = (afterRewardedMode + offerwallModeBit) * 31;
        Integer surveyIdValue = surveyId;
        int afterSurveyId = (afterOfferwallMode + (surveyIdValue != null ? surveyIdValue.hashCode() : 0)) * 31;
        String requestUUIDValue = requestUUID;
        int afterRequestUUID = (afterSurveyId + (requestUUIDValue != null ? requestUUIDValue.hashCode() : 0)) * 31;
        String clickIdValue = clickId;
        int afterClickId = (afterRequestUUID + (clickIdValue != null ? clickIdValue.hashCode() : 0)) * 31;
        IndicatorSide indicatorSideValue = indicatorSide;
        int afterIndicatorSide = (afterClickId + (indicatorSideValue != null ? indicatorSideValue.hashCode() : 0)) * 31;
        IndicatorPosition indicatorPositionValue = indicatorPosition;
        int afterIndicatorPadding = (((afterIndicatorSide + (indicatorPositionValue != null ? indicatorPositionValue.hashCode() : 0)) * 31) + indicatorPadding) * 31;
        int overlayBit = isOverlay ? 1 : 0;
        int afterOverlay = (afterIndicatorPadding + overlayBit) * 31;
        Platform platformValue = platform;
        // reward info and user properties are always null and hash to 0
        int afterUnsetValues = (((((afterOverlay + (platformValue != null ? platformValue.hashCode() : 0)) * 31) + 0) * 31) + 0) * 31;
        String hostValue = host;
        int afterHost = (afterUnsetValues + (hostValue != null ? hostValue.hashCode() : 0)) * 31;
        String signatureValue = signature;
        // Signature is added last without a multiply. So two configurations that differ only in
        // signature differ in hash by exactly the difference of their signature hashes; when every
        // field is null, false or 0, the result is 0.
        return afterHost + (signatureValue != null ? signatureValue.hashCode() : 0);
    }

    @Override
    public boolean equals(Object obj) {
        // The same reference is equal at once; null or any non-SdkConfiguration is unequal.
        // Otherwise the fields are compared in order and comparison stops at the first mismatch.
        if (this != obj) {
            if (obj instanceof SdkConfiguration) {
                SdkConfiguration sdkConfiguration = (SdkConfiguration) obj;
                // Nullable fields go through Equality.areEqual so that two nulls match, while
                // primitives use ==.
                if (Equality.areEqual(this.apiKey, sdkConfiguration.apiKey) && this.releaseMode == sdkConfiguration.releaseMode && this.surveyFormat == sdkConfiguration.surveyFormat && this.rewardedMode == sdkConfiguration.rewardedMode && this.offerwallMode == sdkConfiguration.offerwallMode && Equality.areEqual(this.surveyId, sdkConfiguration.surveyId) && Equality.areEqual(this.requestUUID, sdkConfiguration.requestUUID) && Equality.areEqual(this.clickId, sdkConfiguration.clickId) && Equality.areEqual(this.indicatorSide, sdkConfiguration.indicatorSide) && Equality.areEqual(this.indicatorPosition, sdkConfiguration.indicatorPosition) && this.indicatorPadding == sdkConfiguration.indicatorPadding && this.isOverlay == sdkConfiguration.isOverlay && Equality.areEqual(this.platform, sdkConfiguration.platform) && Equality.areEqual(this.host, sdkConfiguration.host) && Equality.areEqual(this.signature, sdkConfiguration.signature)) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }
}
