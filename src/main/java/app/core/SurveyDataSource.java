/*
 * Storage implementation that forwards each call to an ApiClient. Where an operation takes survey
 * items, it passes only their id strings: when posting answers, downloading a file or uploading
 * bytes. The Result each client call returns is passed back unchanged.
 */
package app.core;

import android.net.Uri;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SurveyDataSource implements Storage {
    public final ApiClient apiClient;

    @Override
    public Result<Unit> fetchSurveys() {
        return apiClient.fetchSurveys();
    }

    @Override
    public Result<Unit> fetchSurveyPage(String query) {
        // Every page request asks the client for the fixed file name index.html under the given
        // query.
        return apiClient.fetchPage(query, "index.html");
    }

    @Override
    public Result<Unit> sendAnswers(List<SurveyItem> items) {
        // Because a List is a collection, the capacity is the item count. Ids keep item order, and
        // an empty list posts an empty id list.
        ArrayList<String> ids = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(items, 10));
        Iterator<SurveyItem> iterator = items.iterator();
        while (iterator.hasNext()) {
            ids.add(iterator.next().id);
        }
        return apiClient.postAnswers(ids);
    }

    @Override
    public Result<byte[]> fetchFileBytes(SurveyItem item) {
        return apiClient.downloadFile(item.id);
    }

    @Override
    public Result<Uri> uploadFile(SurveyItem item, byte[] bytes) {
        return apiClient.uploadFile(item.id, bytes);
    }

    public SurveyDataSource(ApiClient apiClient) {
        this.apiClient = apiClient;
    }
}
