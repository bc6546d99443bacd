package pro.bacca.uralairlines.fragments.contacts;

import android.arch.lifecycle.n;

import pro.bacca.nextVersion.core.common.BaseViewModel;
import pro.bacca.nextVersion.core.common.Result;

public final class ConsultantViewModel extends BaseViewModel {

    private final n<Result<Long>> messageLiveData;

    private final n<Result<Object>> messagesLiveData;

    public ConsultantViewModel(n<Result<Long>> messageLiveData,
                               n<Result<Object>> messagesLiveData) {
        this.messageLiveData = messageLiveData;
        this.messagesLiveData = messagesLiveData;
    }

    /**
     * Each instance gets its own two new holders, so state is never shared between view models
     * built this way.
     */
    public ConsultantViewModel() {
        this(new n(), new n());
    }

}
