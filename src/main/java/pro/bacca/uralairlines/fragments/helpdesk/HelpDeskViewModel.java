/*
 * Loads the help desk categories and sends help desk requests through the loyalty API. Each call
 * runs its network work on the IO scheduler and delivers its outcome on the main thread. The
 * outcome is wrapped in a Result and goes into one of the two live data fields that the screen
 * observes. Categories pass through CategoryMapper and HelpDeskMapper before they reach the live
 * data.
 */
package pro.bacca.uralairlines.fragments.helpdesk;

import android.arch.lifecycle.MutableLiveData;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

import pro.bacca.nextVersion.core.common.BaseViewModel;
import pro.bacca.nextVersion.core.common.Result;
import pro.bacca.nextVersion.core.network.ApiProvider;
import pro.bacca.nextVersion.core.network.requestObjects.common.CommonRequest;
import pro.bacca.nextVersion.core.network.requestObjects.loyalty.helpdesk.JsonLoyaltyGetHelpDeskRequestTypesResponse;
import pro.bacca.nextVersion.core.network.requestObjects.loyalty.helpdesk.JsonLoyaltySendHelpDeskRequest;

public final class HelpDeskViewModel extends BaseViewModel {

    /**
     * This receives the mapped category list, or an error, each time loadCategories completes.
     */
    private final MutableLiveData<Result<List<HelpDeskCategory>>> CategoriesLiveData;

    /**
     * This receives the outcome of each sendHelpDeskRequest call.
     */
    private final MutableLiveData<Result<Boolean>> SendingLiveData;

    public final MutableLiveData<Result<List<HelpDeskCategory>>> getCategoriesLiveData() {
        return CategoriesLiveData;
    }

    public final MutableLiveData<Result<Boolean>> getSendingLiveData() {
        return SendingLiveData;
    }

    /**
     * The live data instances are injected as given, which lets a caller supply its own. The
     * no-argument constructor creates fresh ones instead.
     */
    public HelpDeskViewModel(MutableLiveData<Result<List<HelpDeskCategory>>> categoriesLiveData, MutableLiveData<Result<Boolean>> sendingLiveData) {
        super();
        this.CategoriesLiveData = categoriesLiveData;
        this.SendingLiveData = sendingLiveData;
    }

    public HelpDeskViewModel() {
        // Mask 3 sets both bit 1 and bit 2, so both null arguments are replaced with new
        // MutableLiveData instances.
        this(null, null, 3, null);
    }

    /**
     * The request is subscribed on the IO scheduler and observed on the main thread. The lifted
     * error operator runs before the map, and the mapped list then reaches CategoriesLiveData
     * through the observer. Each call starts a new request.
     */
    public final void loadCategories() {
        ApiProvider.INSTANCE
                .getLoyaltyApi()
                .getHelpDeskRequestTypes(new CommonRequest())
                .lift(new ErrorMappingSingleTransformer())
                .map(CategoryMapper.INSTANCE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CorrespondenceSingleObserver(CategoriesLiveData));
    }

    /**
     * The four strings are placed into the request unchanged. The Completable result carries no
     * data, and only completion or error is reported into SendingLiveData.
     */
    public final void sendHelpDeskRequest(String email, String fullName, String typeId, String message) {
        JsonLoyaltySendHelpDeskRequest request = new JsonLoyaltySendHelpDeskRequest(email, fullName, typeId, message);

        ApiProvider.INSTANCE
                .getLoyaltyApi()
                .sendHelpDeskRequest(request)
                .lift(new ErrorMappingCompletableTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CorrespondenceCompletableObserver(SendingLiveData));
    }

    // Each bit set in mask replaces the matching argument with a new live data
    public HelpDeskViewModel(MutableLiveData categoriesLiveData, MutableLiveData sendingLiveData, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? new MutableLiveData() : categoriesLiveData,
                (mask & 2) != 0 ? new MutableLiveData() : sendingLiveData);
    }

    /**
     * Adapts HelpDeskMapper to the RxJava Function interface so that it can be passed to map as a
     * shared singleton.
     */
    static final class CategoryMapper implements Function<JsonLoyaltyGetHelpDeskRequestTypesResponse, List<HelpDeskCategory>> {
        public static final HelpDeskViewModel.CategoryMapper INSTANCE = new HelpDeskViewModel.CategoryMapper();

        @Override
        public List<HelpDeskCategory> apply(JsonLoyaltyGetHelpDeskRequestTypesResponse it) {
            return mapCategories(it);
        }

        public final List<HelpDeskCategory> mapCategories(JsonLoyaltyGetHelpDeskRequestTypesResponse it) {
            return HelpDeskMapper.converter.convert(it);
        }
    }
}
