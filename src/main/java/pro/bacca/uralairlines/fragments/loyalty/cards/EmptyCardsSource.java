package pro.bacca.uralairlines.fragments.loyalty.cards;

import b.b.ab;
import b.b.z;

import c.d.b.g;

import java.util.ArrayList;
import java.util.List;

/**
 * Used by fetchCards when there is no auth token. It emits a new empty list on each subscription.
 */
final class EmptyCardsSource implements ab<List<CardsViewModel.CardItem>> {
	public static final EmptyCardsSource INSTANCE = new EmptyCardsSource();

	@Override
	public final void subscribe(z<List<CardsViewModel.CardItem>> emitter) {
		g.b(emitter, "emitter");
		emitter.a(new ArrayList<CardsViewModel.CardItem>());
	}
}
