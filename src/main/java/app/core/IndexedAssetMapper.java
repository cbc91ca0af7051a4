/*
 * Transform step that copies a list of assets, appends the index page entry and returns the Result
 * of SurveyApi.sendAnswers on that copy.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

public final class IndexedAssetMapper extends Transform {
    public final SurveyApi packer;

    public IndexedAssetMapper(SurveyApi surveyApi) {
        this.packer = surveyApi;
    }

    @Override
    public Result map(Object obj) {
        List list = (List) obj;
        // A null input gives WrongParameters without calling the API.
        if (list == null) {
            return Result.Failure.WrongParameters.INSTANCE;
        }
        SurveyApi surveyApi = this.packer;
        // Copying leaves the caller's list unchanged.
        ArrayList arrayList = new ArrayList<>();
        arrayList.addAll(list);
        // The index page is always sent along with the given assets.
        arrayList.add(new Asset("/index.html", "", AssetType.WEB_ASSET));
        return surveyApi.sendAnswers(arrayList);
    }
}
