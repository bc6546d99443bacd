/*
 * Maps a find-all-bindings server response to the card items shown on the cards screen, as an
 * RxJava Function used in the companion's fetchCards; apply casts its argument and passes the
 * response's bindings to the companion's private mapping through mapBindings.
 */
package pro.bacca.uralairlines.fragments.loyalty.cards;

import io.reactivex.functions.Function;

import java.util.List;

import pro.bacca.nextVersion.core.network.requestObjects.payment.bindings.JsonFindAllBindingsResponse;

final class BindingsMapper<T, R> implements Function {
    public static final BindingsMapper INSTANCE = new BindingsMapper();
    @Override
    public Object apply(Object p1) {
        return this.extractCards((JsonFindAllBindingsResponse) p1);
    }

    public final List<CardsViewModel.CardItem> extractCards(JsonFindAllBindingsResponse response) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(response, "t");
        return CardsViewModel.Companion.mapBindings(CardsViewModel.companion, response.getBindings());
    }
}
