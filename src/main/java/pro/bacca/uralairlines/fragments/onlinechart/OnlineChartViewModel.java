/*
 * Loads the online flight table and publishes the results through two LiveData streams. Both load
 * methods send the same request through the main API, lift it through BaseViewModel's
 * error-mapping operator, apply its schedulers and subscribe an observer tied to one stream.
 * loadChart first turns the response into one OnlineFlight and feeds chartData, while loadTable
 * feeds the raw response to tableData. The two streams are separate, so calling one method leaves
 * the other stream unchanged.
 */
package pro.bacca.uralairlines.fragments.onlinechart;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Function;

import pro.bacca.nextVersion.core.common.BaseViewModel;
import pro.bacca.nextVersion.core.common.Result;
import pro.bacca.nextVersion.core.network.ApiProvider;
import pro.bacca.nextVersion.core.network.requestObjects.main.onlinetable.JsonOnlineTableRecord;
import pro.bacca.nextVersion.core.network.requestObjects.main.onlinetable.JsonOnlineTableRequest;
import pro.bacca.nextVersion.core.network.requestObjects.main.onlinetable.JsonOnlineTableResponse;
import pro.bacca.uralairlines.search.OnlineFlight;

public final class OnlineChartViewModel extends BaseViewModel {
    private final MutableLiveData<Result<OnlineFlight>> chartData = new MutableLiveData();
    private final MutableLiveData<Result<JsonOnlineTableResponse>> tableData = new MutableLiveData();

    public final LiveData<Result<OnlineFlight>> getChartData() {
        return this.chartData;
    }

    public final LiveData<Result<JsonOnlineTableResponse>> getTableData() {
        return this.tableData;
    }

    public final void loadChart(JsonOnlineTableRequest request) {
        // The flatMap step comes before the error mapping, so a failure while building the flight
        // also reaches chartData's observer.
        ApiProvider.INSTANCE.getMainApi().getOnlineTable(request).flatMap(ResponseMapper.INSTANCE).lift(new BaseViewModel.ErrorMappingSingleTransformer()).compose(this.singleSchedulers()).subscribe(new BaseViewModel.CorrespondenceSingleObserver(this.chartData));
    }

    public final void loadTable(JsonOnlineTableRequest request) {
        ApiProvider.INSTANCE.getMainApi().getOnlineTable(request).lift(new BaseViewModel.ErrorMappingSingleTransformer()).compose(this.singleSchedulers()).subscribe(new BaseViewModel.CorrespondenceSingleObserver(this.tableData));
    }

    // Maps a table response to the flight built from its first record
    static final class ResponseMapper<T, R> implements Function {
        /**
         * Stateless shared instance. apply casts its input to the table response before building
         * the Single.
         */
        public static final OnlineChartViewModel.ResponseMapper INSTANCE = new OnlineChartViewModel.ResponseMapper();

        @Override
        public Object apply(Object value) {
            return this.toChartSingle((JsonOnlineTableResponse)value);
        }

        public final Single<OnlineFlight> toChartSingle(final JsonOnlineTableResponse top) {
            return Single.create(new SingleOnSubscribe<OnlineFlight>() {
                @Override
                public final void subscribe(SingleEmitter<OnlineFlight> emitter) {
                    // Only the first record is used. An empty record list makes get(0) throw, and
                    // Single.create delivers that as an error.
                    emitter.onSuccess(new OnlineFlight((JsonOnlineTableRecord)top.getRecords().get(0)));
                }
            });
        }
    }
}
