/*
 * Removes one passenger from local storage by passbook id and then completes. deleteBoardingData
 * chains it after the server delete, so it runs only when that request succeeds.
 */
package pro.bacca.uralairlines.fragments.checkin;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

import pro.bacca.nextVersion.core.store.repository.PassengerRepository;

final class DeleteBoardingDataAction implements CompletableOnSubscribe {
    final String passbookId;
    @Override
    public final void subscribe(CompletableEmitter emitter) {
        PassengerRepository.INSTANCE.removePassenger(passbookId);
        emitter.onComplete();
    }

    DeleteBoardingDataAction(String passbookId) {
        this.passbookId = passbookId;
    }
}
