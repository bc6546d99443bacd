/*
 * Holds two LiveData holders of Result values for a consultant screen, one typed with Long and one
 * with Object. The no-argument constructor creates fresh empty holders, while the other
 * constructor takes holders supplied by the caller.
 */
package pro.bacca.uralairlines.fragments.contacts;

import android.arch.lifecycle.MutableLiveData;

import pro.bacca.nextVersion.core.common.BaseViewModel;
import pro.bacca.nextVersion.core.common.Result;

public final class ConsultantViewModel extends BaseViewModel {

    private final MutableLiveData<Result<Long>> messageLiveData;

    private final MutableLiveData<Result<Object>> messagesLiveData;

    public ConsultantViewModel(MutableLiveData<Result<Long>> messageLiveData,
                               MutableLiveData<Result<Object>> messagesLiveData) {
        this.messageLiveData = messageLiveData;
        this.messagesLiveData = messagesLiveData;
    }

    public ConsultantViewModel() {
        this(new MutableLiveData(), new MutableLiveData());
    }

}
