/*
 * Serves as the Completable body of loadBoardingData and handleLogIn. When the loyalty session
 * holds an auth token, it fetches boarding data synchronously on the subscribing thread, hands the
 * response to BoardingDataLoader for storage, and completes. Without a token it completes at once
 * and stores nothing.
 */
package pro.bacca.uralairlines.fragments.checkin;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

import pro.bacca.nextVersion.core.network.ApiProvider;
import pro.bacca.nextVersion.core.network.requestObjects.registration.getBoardingData.JsonGetBoardingDataRequest;
import pro.bacca.nextVersion.core.network.requestObjects.registration.getBoardingData.JsonGetBoardingDataResponse;
import pro.bacca.uralairlines.g.a.LoyaltyManager;
import pro.bacca.uralairlines.g.a.LoyaltySession;

/**
 * Fetches boarding data of the signed-in loyalty user and stores it locally.
 */
final class LoyaltyBoardingLoader implements CompletableOnSubscribe {

    public static final LoyaltyBoardingLoader instance = new LoyaltyBoardingLoader();

    /**
     * Completable.create turns an exception thrown here, such as a failed blockingGet, into
     * onError, which is what lets loadBoardingPasses fall back to offline data.
     */
    @Override public void subscribe(CompletableEmitter e) {
        LoyaltySession session = LoyaltyManager.getInstance().getSession();

        if(session.hasAuthToken()) {
            JsonGetBoardingDataRequest reqBody = new JsonGetBoardingDataRequest(null);

            JsonGetBoardingDataResponse getBoardingDataResponse = ApiProvider.INSTANCE.getRegistrationApi()
                    .getBoardingData(reqBody).blockingGet();

            RegistrationViewModel.BoardingDataLoader.forwardBoardingData(
                    RegistrationViewModel.companion, getBoardingDataResponse);
        }
        e.onComplete();
    }
}
