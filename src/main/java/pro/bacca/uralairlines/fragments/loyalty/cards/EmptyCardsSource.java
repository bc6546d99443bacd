/*
 * Single source used by fetchCards when the session has no auth token: each subscription succeeds
 * at once with a new, empty, mutable list of card items, so the cards screen receives an empty
 * list rather than an error.
 */
package pro.bacca.uralairlines.fragments.loyalty.cards;

import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleEmitter;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

final class EmptyCardsSource implements SingleOnSubscribe<List<CardsViewModel.CardItem>> {
	public static final EmptyCardsSource INSTANCE = new EmptyCardsSource();

	@Override
	public final void subscribe(SingleEmitter<List<CardsViewModel.CardItem>> emitter) {
		Intrinsics.checkParameterIsNotNull(emitter, "emitter");
		emitter.onSuccess(new ArrayList<CardsViewModel.CardItem>());
	}
}
