/*
 * Immutable pair of a report type and an error callback with value equality. Two instances are
 * equal when both fields are equal or both are null. hashCode combines the same two fields, so
 * equal instances hash alike.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class ReporterParams {

    public final ReportType type;

    public final Result.Callback error;

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ReporterParams) {
                ReporterParams params = (ReporterParams) other;
                if (!Intrinsics.areEqual(type, params.type) || !Intrinsics.areEqual(error, params.error))
                    return false;
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The type hash is multiplied by 31 and the error hash is added, with nulls counting as 0.
        // For example, type null and error hash 7 give 7.
        return (((type != null ? type.hashCode() : 0) * 31) +
                (error != null ? error.hashCode() : 0)
        );
    }

    @Override
    public String toString() {
        return "ReporterParams(type=" + type + ", error=" + error + ")";
    }

    public ReporterParams(ReportType params, Result.Callback error) {
        this.type = params;
        this.error = error;
    }

}
