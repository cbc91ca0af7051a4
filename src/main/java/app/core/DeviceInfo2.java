/*
 * Immutable device and SDK settings with value equality over all six fields and a hand-built JSON
 * form. equals and hashCode cover the same fields in the same order, so equal instances always
 * hash alike; toString and toJson only format the fields.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class DeviceInfo2 {
    public final int version;

    public final String language;

    public final String host;

    public final Side position;

    public final boolean hasAccepted;

    public final int sdkVersion;

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof DeviceInfo2) {
                DeviceInfo2 info2 = (DeviceInfo2) other;
                // Equal only to another DeviceInfo2 whose six fields all match; null strings and
                // positions count as equal to each other.
                if ((version != info2.version) || !Intrinsics.areEqual(language, info2.language) || !Intrinsics.areEqual(host, info2.host) || !Intrinsics.areEqual(position, info2.position) || hasAccepted != info2.hasAccepted || sdkVersion != info2.sdkVersion)
                    return false;
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier fold in declaration order, with null references counting as 0 and
        // hasAccepted as 1 or 0. For example, version 2 with all references null, false and
        // sdkVersion 5 gives 2*31^5 + 5 = 57,258,307.
        return (((((((((version * 31) +
                (language != null ? language.hashCode() : 0)) * 31) +
                (host != null ? host.hashCode() : 0)) * 31) +
                (position != null ? position.hashCode() : 0)) * 31) +
                (hasAccepted ? 1 : 0)) * 31) +
                sdkVersion
                ;
    }

    @Override
    public String toString() {
        return "DeviceInfo(version=" + version + ", language=" + language + ", host=" + host + ", position=" + position + ", hasAcceptedTerms=" + hasAccepted + ", sdkVersion=" + sdkVersion + ")";
    }

    public final String toJson() {
        // Each value, the boolean and the integer included, is written as a quoted string, for
        // example {"host": "h","position": "p","hasaccepted": "true","sdk_ver": "5"}. position is
        // dereferenced through position.value, so a null position throws a NullPointerException. A
        // null host is appended as the text null inside quotes.
        StringBuilder string = new StringBuilder();
        // The language entry is only written when language is non-null; host follows under its
        // own key.
        String string1 = string.append("{").append(language != null ? "\"language\": \"" + language + "\"," : "").append("\"host\": \"").append(host)
                .append("\",")
                .append("\"position\": \"").append(position.value).append("\",")
                .append("\"hasaccepted\": \"").append(hasAccepted).append("\",")
                .append("\"sdk_ver\": \"").append(sdkVersion).append("\"")
                .append("}")
        .toString();
        return string1;
    }

    public DeviceInfo2(int versionLong, String locale, String systemPrefs, Side position, boolean hasAccepted, int sdkVersion) {
        this.version = versionLong;
        this.language = locale;
        this.host = systemPrefs;
        this.position = position;
        this.hasAccepted = hasAccepted;
        this.sdkVersion = sdkVersion;
    }
}
