/*
 * Callable that builds a ResultIndex from the countries and citizenships currently stored, so the
 * read can run on a background thread.
 */
package pro.bacca.nextVersion.core.store.repository;

import java.util.concurrent.Callable;

import org.jetbrains.annotations.NotNull;

import pro.bacca.uralairlines.model.ResultIndex;

final class ReferenceLoader<V> implements Callable {
	public static final ReferenceLoader INSTANCE = new ReferenceLoader<>();

	ReferenceLoader() {
	}

	@Override
	public Object call() {
		// Raw Callable, so the result is returned as Object and gets its type from the Task that
		// wraps it.
		return loadReferenceBundle();
	}

	@NotNull
	public final ResultIndex loadReferenceBundle() {
		return new ResultIndex(ReferenceRepository.INSTANCE.getCountries(), ReferenceRepository.INSTANCE.getCitizenships());
	}
}
