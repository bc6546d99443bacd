/*
 * Single source that, on each subscription, reads the airport map from AirportsViewModel.store and
 * emits it as the success value.
 */
package pro.bacca.nextVersion.core.store.repository;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

import pro.bacca.nextVersion.core.commonViewModels.AirportsViewModel;
import pro.bacca.nextVersion.core.store.model.Airport;

final class AirportLoader implements SingleOnSubscribe<Map<String, Airport>> {
	public static final AirportLoader INSTANCE = new AirportLoader();

	AirportLoader() {
	}

	@Override
	public final void subscribe(@NotNull SingleEmitter<Map<String, Airport>> emitter) {
		// Runs on the subscribing thread at subscription time, so the map reflects the store at
		// that moment rather than when the Single was created.
		emitter.onSuccess(AirportsViewModel.store.toAirportMap());
	}
}
