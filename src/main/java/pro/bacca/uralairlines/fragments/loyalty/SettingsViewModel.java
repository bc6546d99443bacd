/*
 * Loads and saves the user's mailing subscription settings through the loyalty API and publishes
 * each outcome into one of three MutableLiveData, which observers read through the getters. Each
 * public action builds its own Rx chain: a network Single or Completable, an optional mapping
 * step, an error-mapping lift, a scheduler transformer, and an observer that writes the Result
 * into the matching live data. loadAllStatuses fills allStatusesLiveData, loadStatuses fills
 * statusesLiveData, and updateStatuses fills updatedLiveData. The calls share no other state and
 * may be made in any order.
 */
package pro.bacca.uralairlines.fragments.loyalty;

import android.arch.lifecycle.MutableLiveData;

import io.reactivex.SingleObserver;
import io.reactivex.SingleOperator;
import io.reactivex.SingleSource;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import pro.bacca.nextVersion.core.common.BaseViewModel;
import pro.bacca.nextVersion.core.common.Result;
import pro.bacca.nextVersion.core.network.ApiProvider;
import pro.bacca.nextVersion.core.network.requestObjects.common.CommonRequest;
import pro.bacca.nextVersion.core.network.requestObjects.loyalty.settings.JsonLoyaltyGetAllMailingSubscriptionStatusesResponse;
import pro.bacca.nextVersion.core.network.requestObjects.loyalty.settings.JsonLoyaltyGetSelectedMailingSubscriptionStatusesResponse;
import pro.bacca.nextVersion.core.network.requestObjects.loyalty.settings.JsonLoyaltyUpdateMailingSubscriptionStatusesRequest;

public final class SettingsViewModel extends BaseViewModel {
    private final MutableLiveData<Result<List<MailingNotificationType>>> allStatusesLiveData;
    private final MutableLiveData<Result<List<MailingNotificationType>>> statusesLiveData;
    private final MutableLiveData<Result<Boolean>> updatedLiveData;

    // Each set bit of the mask replaces the matching argument with a new live data instance.
    public SettingsViewModel(MutableLiveData allStatusesLiveData, MutableLiveData statusesLiveData, MutableLiveData updatedLiveData, int mask, kotlin.jvm.internal.DefaultConstructorMarker defaultsMarker) {
        // For example, mask 5 (binary 101) creates fresh live data for the first and third
        // argument and keeps the given statusesLiveData.
        this((mask & 1) != 0 ? new MutableLiveData() : allStatusesLiveData, (mask & 2) != 0 ? new MutableLiveData() : statusesLiveData, (mask & 4) != 0 ? new MutableLiveData() : updatedLiveData);
    }

    public final MutableLiveData<Result<List<MailingNotificationType>>> getAllStatusesLiveData() {
        return this.allStatusesLiveData;
    }

    public final MutableLiveData<Result<List<MailingNotificationType>>> getStatusesLiveData() {
        return this.statusesLiveData;
    }

    public final MutableLiveData<Result<Boolean>> getUpdatedLiveData() {
        return this.updatedLiveData;
    }

    public SettingsViewModel(MutableLiveData<Result<List<MailingNotificationType>>> allStatusesLiveData, MutableLiveData<Result<List<MailingNotificationType>>> statusesLiveData, MutableLiveData<Result<Boolean>> updatedLiveData) {
        this.allStatusesLiveData = allStatusesLiveData;
        this.statusesLiveData = statusesLiveData;
        this.updatedLiveData = updatedLiveData;
    }

    public final void loadAllStatuses() {
        // StatusesMapper turns the response into the list without a selected-statuses response. A
        // failure passes through ErrorMappingSingleTransformer before CorrespondenceSingleObserver
        // posts it to allStatusesLiveData.
        ApiProvider.INSTANCE.getLoyaltyApi().getAllMailingSubscriptionStatuses(new CommonRequest()).map((io.reactivex.functions.Function) StatusesMapper.INSTANCE).lift((SingleOperator) new ErrorMappingSingleTransformer()).compose(singleSchedulers()).subscribe((SingleObserver) new CorrespondenceSingleObserver(allStatusesLiveData));
    }

    public final void loadStatuses() {
        Single<JsonLoyaltyGetAllMailingSubscriptionStatusesResponse> y1 = ApiProvider.INSTANCE.getLoyaltyApi().getAllMailingSubscriptionStatuses(new CommonRequest());
        Single<JsonLoyaltyGetSelectedMailingSubscriptionStatusesResponse> y2 = ApiProvider.INSTANCE.getLoyaltyApi().getSelectedMailingSubscriptionStatuses(new CommonRequest());
        // zip emits only after both requests succeed, and StatusesCombiner merges the two
        // responses into one list. If either request fails, the combined Single fails and that
        // error is what reaches statusesLiveData.
        Single.zip((SingleSource) y1, (SingleSource) y2, (io.reactivex.functions.BiFunction) StatusesCombiner.INSTANCE).lift((SingleOperator) new ErrorMappingSingleTransformer()).compose(singleSchedulers()).subscribe((SingleObserver) new CorrespondenceSingleObserver(statusesLiveData));
    }

    public final void updateStatuses(List<MailingNotificationType> list) {
        // Keep only the checked types and send the set of their codes.
        Iterable iterable = (Iterable) list;
        Collection checked = (Collection) new ArrayList();
        // Items whose isChecked() is false are dropped. For an empty input, or when nothing is
        // checked, the request below is still sent, with an empty set.
        for (Object element : iterable) {
            Object item = element;
            if (((MailingNotificationType) item).isChecked()) {
                checked.add(item);
            }
        }
        Iterable checkedIterable = (Iterable) ((List) checked);
        Collection codes = (Collection) new ArrayList();
        for (MailingNotificationType it : (Iterable<MailingNotificationType>) checkedIterable) {
            // Each checked item adds one code, wrapped in a one-element list for addAll.
            kotlin.collections.CollectionsKt.addAll(codes, (Iterable) kotlin.collections.CollectionsKt.listOf(it.getCode()));
        }
        // toSet removes duplicates. Two checked types with the same code are sent as a single
        // entry.
        Set set = kotlin.collections.CollectionsKt.toSet((Iterable) ((List) codes));
        JsonLoyaltyUpdateMailingSubscriptionStatusesRequest request = new JsonLoyaltyUpdateMailingSubscriptionStatusesRequest(set);
        // Being a Completable, this chain uses observableSchedulers and a completable observer;
        // the outcome goes to updatedLiveData.
        ApiProvider.INSTANCE.getLoyaltyApi().updateMailingSubscriptionStatuses(request).lift((io.reactivex.CompletableOperator) new ErrorMappingCompletableTransformer()).compose(observableSchedulers()).subscribe((io.reactivex.CompletableObserver) new CorrespondenceCompletableObserver(updatedLiveData));
    }

    public SettingsViewModel() {
        // Mask 7 sets bits 1, 2 and 4, so all three null arguments are replaced with new
        // MutableLiveData and none of the fields is left null.
        this(null, null, null, 7, null);
    }
}
