/*
 * Value pair of a SurveyConfiguration and a DeviceInfo2 with field-wise equality and hashing;
 * toString uses labels that differ from the field names.
 */
package app.core;

public final class OverlayParams {
    public final SurveyConfiguration configuration;
    public final DeviceInfo2 deviceInfo;

    public OverlayParams(SurveyConfiguration configuration, DeviceInfo2 deviceInfo) {
        this.configuration = configuration;
        this.deviceInfo = deviceInfo;
    }

    /**
     * The same reference is equal at once; otherwise the other object must be an OverlayParams and
     * both field checks must pass.
     */
    public final boolean equals(Object o) {
        if (this != o) {
            if (!(o instanceof OverlayParams)) {
                return false;
            }
            OverlayParams pollfishOverlayParams = (OverlayParams) o;
            if (!d2.d_2.a(this.configuration, pollfishOverlayParams.configuration) || !d2.d_2.a(this.deviceInfo, pollfishOverlayParams.deviceInfo)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Hash is configuration hash * 31 + device hash, a null field counting 0; e.g. hashes 2 and 5
     * give 2*31+5 = 67.
     */
    public final int hashCode() {
        int i;
        SurveyConfiguration surveyConfiguration = this.configuration;
        int hashCode = (surveyConfiguration != null ? surveyConfiguration.hashCode() : 0) * 31;
        DeviceInfo2 deviceInfo2 = this.deviceInfo;
        if (deviceInfo2 != null) {
            i = deviceInfo2.hashCode();
        } else {
            i = 0;
        }
        return hashCode + i;
    }

    public final String toString() {
        return "PollfishOverlayParams(pollfishConfiguration=" + this.configuration + ", deviceInfo=" + this.deviceInfo + ")";
    }
}
