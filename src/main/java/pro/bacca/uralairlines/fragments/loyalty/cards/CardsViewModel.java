package pro.bacca.uralairlines.fragments.loyalty.cards;

import android.arch.lifecycle.n;

import b.b.aa;
import b.b.ab;
import b.b.ac;
import b.b.f_2;
import b.b.y;

import c.d.b.g;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import pro.bacca.nextVersion.core.common.BaseViewModel;
import pro.bacca.nextVersion.core.common.Result;
import pro.bacca.nextVersion.core.network.ApiProvider;
import pro.bacca.nextVersion.core.network.requestObjects.common.CommonRequest;
import pro.bacca.nextVersion.core.network.requestObjects.payment.bindings.JsonBinding;
import pro.bacca.nextVersion.core.network.requestObjects.payment.bindings.JsonDeleteBindingRequest;
import pro.bacca.nextVersion.core.network.requestObjects.payment.bindings.JsonMonthAndYear;
import pro.bacca.nextVersion.core.network.requestObjects.payment.bindings.JsonUpdateBindingExpiryDateRequest;
import pro.bacca.uralairlines.g.a.LoyaltyManager;
import pro.bacca.uralairlines.g.a.LoyaltySession;

/**
 * Holds one live data per request so the screen can observe cards, page URL, deletion and expiry
 * update separately. Each request posts its outcome only to its own live data.
 */
public final class CardsViewModel extends BaseViewModel {
	public final static Companion companion = new Companion(null);

	private final n<Result<List<CardItem>>> cardsLiveData;
	private final n<Result<String>> pageUrlLiveData;
	private final n<Result<Boolean>> deletionLiveData;
	private final n<Result<Boolean>> updateLiveData;

	public CardsViewModel(n<Result<List<CardItem>>> cardsLiveData,
	                      n<Result<String>> pageUrlLiveData,
	                      n<Result<Boolean>> deletionLiveData,
	                      n<Result<Boolean>> updateLiveData) {
		g.b(cardsLiveData, "cardsLiveData");
		g.b(pageUrlLiveData, "pageUrlLiveData");
		g.b(deletionLiveData, "deletionLiveData");
		g.b(updateLiveData, "updateLiveData");
		this.cardsLiveData = cardsLiveData;
		this.pageUrlLiveData = pageUrlLiveData;
		this.deletionLiveData = deletionLiveData;
		this.updateLiveData = updateLiveData;
	}

	// Default-argument constructor: each set bit of the mask replaces that argument with a new live data
	public CardsViewModel(n cardsLiveData, n pageUrlLiveData, n deletionLiveData, n updateLiveData,
	                      int defaultsMask, c.d.b.e_2 marker) {
		// Worked example: mask 15 (1|2|4|8) replaces all four arguments, so the ones passed in are
		// ignored. Mask 5 replaces only the first and third.
		this((defaultsMask & 1) != 0 ? new n() : cardsLiveData,
				(defaultsMask & 2) != 0 ? new n() : pageUrlLiveData,
				(defaultsMask & 4) != 0 ? new n() : deletionLiveData,
				(defaultsMask & 8) != 0 ? new n() : updateLiveData);
	}


	/**
	 * Loads the cards page URL into pageUrlLiveData, not the card list. Unlike
	 * loadCardsIfLoggedIn, there is no login check here.
	 */
	public final void loadCards() {
		ApiProvider.INSTANCE.getPaymentApi2()
				.getCardsPageUrl(new CommonRequest())
				.a((ac)new ErrorMappingSingleTransformer())
				.a(singleSchedulers())
				.a((aa)new CorrespondenceSingleObserver(this.pageUrlLiveData));
	}

	/**
	 * Without an auth token nothing is requested or posted, so cardsLiveData keeps whatever value
	 * it had.
	 */
	public final void loadCardsIfLoggedIn() {
		LoyaltyManager loyaltyManager = LoyaltyManager.getInstance();
		g.a(loyaltyManager, "LoyaltyManager.getInstance()");
		LoyaltySession authContext = loyaltyManager.getSession();
		g.a(authContext, "authContext");
		if (authContext.hasAuthToken()) {
			// fetchCards already sets its threads, so no singleSchedulers step is added here.
			companion.fetchCards()
					.a((aa)new CorrespondenceSingleObserver(this.cardsLiveData));
		}
	}

	public final void deleteBinding(String bindingId) {
		g.b(bindingId, "bindingId");
		final JsonDeleteBindingRequest request = new JsonDeleteBindingRequest(bindingId);
		ApiProvider.INSTANCE.getPaymentApi2()
				.deleteBinding(request)
				.a((f_2)new ErrorMappingCompletableTransformer())
				.a(observableSchedulers())
				.a((b.b.d_2)new CorrespondenceCompletableObserver(this.deletionLiveData));
	}

	/**
	 * Month and year arrive as text and are parsed before any request is built. Non-numeric text,
	 * a month above 127 or a year above 32767 throws NumberFormatException and nothing is sent.
	 * Months outside 1 to 12 are not rejected here.
	 */
	public final void updateExpiryDate(String bindingId, String month, String year) {
		g.b(bindingId, "bindingId");
		g.b(month, "month");
		g.b(year, "year");
		final byte byteMonth = Byte.parseByte(month);
		final short shortYear = Short.parseShort(year);
		final JsonMonthAndYear monthAndYear = new JsonMonthAndYear(byteMonth, shortYear);
		final JsonUpdateBindingExpiryDateRequest request = new JsonUpdateBindingExpiryDateRequest(bindingId, monthAndYear);

		ApiProvider.INSTANCE.getPaymentApi2()
				.updateBindingExpiryDate(request)
				.a((f_2)new ErrorMappingCompletableTransformer())
				.a(observableSchedulers())
				.a((b.b.d_2)new CorrespondenceCompletableObserver(this.updateLiveData));
	}

	public final n<Result<List<CardItem>>> getCardsLiveData() {
		return this.cardsLiveData;
	}

	public final n<Result<String>> getPageUrlLiveData() {
		return this.pageUrlLiveData;
	}

	public final n<Result<Boolean>> getDeletionLiveData() {
		return this.deletionLiveData;
	}

	public final n<Result<Boolean>> getUpdateLiveData() {
		return this.updateLiveData;
	}

	public CardsViewModel() {
		// Mask 15 sets all four bits, so each live data is created fresh.
		this(null, null, null, null, 15, null);
	}

	/**
	 * expireDate is already formatted for display, not a date value.
	 */
	public static final class CardItem {
		private final String id;
		private final String number;
		private final String expireDate;

		public final String getId() {
			return this.id;
		}

		public final String getNumber() {
			return this.number;
		}

		public final String getExpireDate() {
			return this.expireDate;
		}

		public CardItem(String id, String number, String expireDate) {
			g.b(id, "id");
			g.b(number, "number");
			g.b(expireDate, "expireDate");
			this.id = id;
			this.number = number;
			this.expireDate = expireDate;
		}
	}

	public static final class Companion {
		/**
		 * When logged out, this returns a single with an empty list rather than an error, so
		 * callers can treat that case as "no cards".
		 */
		public final y<List<CardItem>> fetchCards() {
			LoyaltyManager loyaltyManager = LoyaltyManager.getInstance();
			g.a(loyaltyManager, "LoyaltyManager.getInstance()");
			LoyaltySession authContext = loyaltyManager.getSession();
			g.a(authContext, "authContext");
			y cards;
			if (authContext.hasAuthToken()) {

				// Threading and error mapping are applied inside this chain, so callers can
				// subscribe directly.
				cards = ApiProvider.INSTANCE.getPaymentApi2()
						.findAllBindings(new CommonRequest())
						.a((ac)new ErrorMappingSingleTransformer())
						.b(b.b.j.a_2.b())
						.a(b.b.a.b.a_2.a())
						.c((b.b.d.g)BindingsMapper.INSTANCE);
				// The string is only a label passed to g.a.
				g.a(cards, "ServerApi\n              \u2026oCardObject(t.bindings) }");
				return cards;

			} else {

				// not logged in: no cards to show
				cards = y.a((ab)EmptyCardsSource.INSTANCE);
				g.a(cards, "Single.create { emitter \u2026.onSuccess(ArrayList()) }");
				return cards;
			}

		}

		/**
		 * Keeps the order of the bindings. An empty input gives an empty list.
		 */
		private final List<CardItem> toCardItems(List<JsonBinding> bindings) {
			Collection destination = (Collection)(new ArrayList());
			Iterator iterator = bindings.iterator();

			while(iterator.hasNext()) {
				JsonBinding item = (JsonBinding)iterator.next();

				String id = item.component1();
				JsonMonthAndYear expiry = item.component2();
				String number = item.component3();
				// expiry date is shown as MM/year
				String month = c.h.e_2.a(String.valueOf(expiry.getMonth()), 2, '0');
				// The year is appended as getYear returns it; only the month part goes through
				// c.h.e_2.a.
				destination.add(new CardItem(id, number, month + "/" + expiry.getYear()));
			}

			return (List)destination;
		}

		private Companion() {
		}

		// lets BindingsMapper reach the private mapping
		public static final List mapBindings(Companion companion, List bindings) {
			return companion.toCardItems(bindings);
		}

		public Companion(c.d.b.e_2 marker) {
			this();
		}
	}
}
