/*
 * Declares one submit call that takes a report type, request text and a result callback.
 */
package app.core;

public interface RequestHandler {
    void submit(ReportType reportType, String requestData, Result.Callback callback);
}
