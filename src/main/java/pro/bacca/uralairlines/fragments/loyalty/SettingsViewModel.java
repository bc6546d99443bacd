package pro.bacca.uralairlines.fragments.loyalty;

import android.arch.lifecycle.n;

import b.b.aa;
import b.b.ac;
import b.b.ad;
import b.b.y;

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

/**
 * Holds three observable results for the mailing subscription settings. Each load or update call
 * writes its outcome into one of them through a correspondence observer.
 */
public final class SettingsViewModel extends BaseViewModel {
    private final n<Result<List<MailingNotificationType>>> allStatusesLiveData;
    private final n<Result<List<MailingNotificationType>>> statusesLiveData;
    private final n<Result<Boolean>> updatedLiveData;

    // Each set bit of the mask replaces the matching argument with a new live data instance.
    public SettingsViewModel(n allStatusesLiveData, n statusesLiveData, n updatedLiveData, int mask, c.d.b.e_2 defaultsMarker) {
        // For example, mask 7 (1|2|4) replaces all three arguments, which is what the no-argument
        // constructor passes. defaultsMarker is never read.
        this((mask & 1) != 0 ? new n() : allStatusesLiveData, (mask & 2) != 0 ? new n() : statusesLiveData, (mask & 4) != 0 ? new n() : updatedLiveData);
    }

    public final n<Result<List<MailingNotificationType>>> getAllStatusesLiveData() {
        return this.allStatusesLiveData;
    }

    public final n<Result<List<MailingNotificationType>>> getStatusesLiveData() {
        return this.statusesLiveData;
    }

    public final n<Result<Boolean>> getUpdatedLiveData() {
        return this.updatedLiveData;
    }

    public SettingsViewModel(n<Result<List<MailingNotificationType>>> allStatusesLiveData, n<Result<List<MailingNotificationType>>> statusesLiveData, n<Result<Boolean>> updatedLiveData) {
        this.allStatusesLiveData = allStatusesLiveData;
        this.statusesLiveData = statusesLiveData;
        this.updatedLiveData = updatedLiveData;
    }

    public final void loadAllStatuses() {
        // This builds the list from the all-statuses response alone, with no selected-statuses
        // response, and posts it to allStatusesLiveData.
        ApiProvider.INSTANCE.getLoyaltyApi2().getAllMailingSubscriptionStatuses(new CommonRequest()).c((b.b.d.g) StatusesMapper.INSTANCE).a((ac) new ErrorMappingSingleTransformer()).a(singleSchedulers()).a((aa) new CorrespondenceSingleObserver(allStatusesLiveData));
    }

    public final void loadStatuses() {
        // Both requests are created here. StatusesCombiner then builds a single list from the two
        // responses, and the result goes to statusesLiveData.
        y<JsonLoyaltyGetAllMailingSubscriptionStatusesResponse> y1 = ApiProvider.INSTANCE.getLoyaltyApi2().getAllMailingSubscriptionStatuses(new CommonRequest());
        y<JsonLoyaltyGetSelectedMailingSubscriptionStatusesResponse> y2 = ApiProvider.INSTANCE.getLoyaltyApi2().getSelectedMailingSubscriptionStatuses(new CommonRequest());
        y.a((ad) y1, (ad) y2, (b.b.d.c_2) StatusesCombiner.INSTANCE).a((ac) new ErrorMappingSingleTransformer()).a(singleSchedulers()).a((aa) new CorrespondenceSingleObserver(statusesLiveData));
    }

    /**
     * The request carries only the codes of checked types. If the list is empty or nothing is
     * checked, a request is still sent, with an empty set.
     */
    public final void updateStatuses(List<MailingNotificationType> list) {
        // Keep only the checked types and send the set of their codes.
        Iterable iterable = (Iterable) list;
        Collection checked = (Collection) new ArrayList();
        for (Object element : iterable) {
            Object item = element;
            if (((MailingNotificationType) item).isChecked()) {
                checked.add(item);
            }
        }
        Iterable checkedIterable = (Iterable) ((List) checked);
        Collection codes = (Collection) new ArrayList();
        for (MailingNotificationType it : (Iterable<MailingNotificationType>) checkedIterable) {
            c.a.g.a(codes, (Iterable) c.a.g.a(it.getCode()));
        }
        // Because this is a Set, a code shared by several checked types is sent only once.
        Set set = c.a.g.d((Iterable) ((List) codes));
        JsonLoyaltyUpdateMailingSubscriptionStatusesRequest request = new JsonLoyaltyUpdateMailingSubscriptionStatusesRequest(set);
        // Only updatedLiveData receives the outcome. The list passed in is not written back to
        // statusesLiveData.
        ApiProvider.INSTANCE.getLoyaltyApi2().updateMailingSubscriptionStatuses(request).a((b.b.f_2) new ErrorMappingCompletableTransformer()).a(observableSchedulers()).a((b.b.d_2) new CorrespondenceCompletableObserver(updatedLiveData));
    }

    public SettingsViewModel() {
        this(null, null, null, 7, null);
    }
}
