/*
 * Holds the state of the saved payment cards screen. Four methods each start one server call
 * (bindings page URL, card list, deletion, expiry update), and each call's outcome is handed to an
 * observer built around its own live data, which the screen reads through the getters. Single
 * requests are lifted through an error-mapping operator and then given their schedulers; deletion
 * and update do the same with completable counterparts. The card list comes from the companion,
 * which queries the server only when the loyalty session has an auth token.
 */
package pro.bacca.uralairlines.fragments.loyalty.cards;

import android.arch.lifecycle.MutableLiveData;

import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleOperator;
import io.reactivex.CompletableOperator;
import io.reactivex.Single;

import kotlin.jvm.internal.Intrinsics;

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

public final class CardsViewModel extends BaseViewModel {
	public final static Companion companion = new Companion(null);

	/**
	 * All four live data are fixed at construction; the no-argument constructor gets fresh ones
	 * through the mask constructor.
	 */
	private final MutableLiveData<Result<List<CardItem>>> cardsLiveData;
	private final MutableLiveData<Result<String>> pageUrlLiveData;
	private final MutableLiveData<Result<Boolean>> deletionLiveData;
	private final MutableLiveData<Result<Boolean>> updateLiveData;

	public CardsViewModel(MutableLiveData<Result<List<CardItem>>> cardsLiveData,
	                      MutableLiveData<Result<String>> pageUrlLiveData,
	                      MutableLiveData<Result<Boolean>> deletionLiveData,
	                      MutableLiveData<Result<Boolean>> updateLiveData) {
		Intrinsics.checkParameterIsNotNull(cardsLiveData, "cardsLiveData");
		Intrinsics.checkParameterIsNotNull(pageUrlLiveData, "pageUrlLiveData");
		Intrinsics.checkParameterIsNotNull(deletionLiveData, "deletionLiveData");
		Intrinsics.checkParameterIsNotNull(updateLiveData, "updateLiveData");
		this.cardsLiveData = cardsLiveData;
		this.pageUrlLiveData = pageUrlLiveData;
		this.deletionLiveData = deletionLiveData;
		this.updateLiveData = updateLiveData;
	}

	// Default-argument constructor: each set bit of the mask replaces that argument with a new live data
	public CardsViewModel(MutableLiveData cardsLiveData, MutableLiveData pageUrlLiveData, MutableLiveData deletionLiveData, MutableLiveData updateLiveData,
	                      int defaultsMask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
		// With mask 15 (binary 1111, as the no-argument constructor passes) every bit is set, so
		// the given arguments are ignored and four new MutableLiveData are made; mask 5 (binary
		// 0101) would replace only the cards and deletion live data.
		this((defaultsMask & 1) != 0 ? new MutableLiveData() : cardsLiveData,
				(defaultsMask & 2) != 0 ? new MutableLiveData() : pageUrlLiveData,
				(defaultsMask & 4) != 0 ? new MutableLiveData() : deletionLiveData,
				(defaultsMask & 8) != 0 ? new MutableLiveData() : updateLiveData);
	}


	/**
	 * Returns at once; the error-mapping operator is applied before the scheduler transform, and
	 * the result later reaches pageUrlLiveData through the observer.
	 */
	public final void loadPageUrl() {
		ApiProvider.INSTANCE.getPaymentApi()
				.getBindingsPageUrl(new CommonRequest())
				.lift((SingleOperator)new ErrorMappingSingleTransformer())
				.compose(singleSchedulers())
				.subscribe((SingleObserver)new CorrespondenceSingleObserver(this.pageUrlLiveData));
	}

	/**
	 * Without an auth token nothing is requested from the server; fetchCards then gives an empty
	 * card list, which is posted to cardsLiveData.
	 */
	public final void loadCardsIfLoggedIn() {
		// No compose step here, because fetchCards already sets its own io and main-thread
		// schedulers.
		companion.fetchCards()
				.subscribe((SingleObserver)new CorrespondenceSingleObserver(this.cardsLiveData));
	}

	/**
	 * Only completion or failure is reported, through deletionLiveData; the card list is not
	 * reloaded by this method.
	 */
	public final void deleteBinding(String bindingId) {
		Intrinsics.checkParameterIsNotNull(bindingId, "bindingId");
		final JsonDeleteBindingRequest request = new JsonDeleteBindingRequest(bindingId);
		ApiProvider.INSTANCE.getPaymentApi()
				.deleteBinding(request)
				.lift((CompletableOperator)new ErrorMappingCompletableTransformer())
				.compose(observableSchedulers())
				.subscribe((io.reactivex.CompletableObserver)new CorrespondenceCompletableObserver(this.deletionLiveData));
	}

	public final void updateExpiryDate(String bindingId, String month, String year) {
		Intrinsics.checkParameterIsNotNull(bindingId, "bindingId");
		Intrinsics.checkParameterIsNotNull(month, "month");
		Intrinsics.checkParameterIsNotNull(year, "year");
		// Both strings must parse as numbers within byte (-128 to 127) and short (-32768 to 32767)
		// range, otherwise NumberFormatException is thrown before any request is built; month "07"
		// becomes 7, and a year above 32767 fails.
		final byte byteMonth = Byte.parseByte(month);
		final short shortYear = Short.parseShort(year);
		final JsonMonthAndYear monthAndYear = new JsonMonthAndYear(byteMonth, shortYear);
		final JsonUpdateBindingExpiryDateRequest request = new JsonUpdateBindingExpiryDateRequest(bindingId, monthAndYear);

		// Same pattern as deleteBinding, with the outcome going to updateLiveData.
		ApiProvider.INSTANCE.getPaymentApi()
				.updateBindingExpiryDate(request)
				.lift((CompletableOperator)new ErrorMappingCompletableTransformer())
				.compose(observableSchedulers())
				.subscribe((io.reactivex.CompletableObserver)new CorrespondenceCompletableObserver(this.updateLiveData));
	}

	/**
	 * The getters return the live data instances themselves, so the screen and this class share
	 * them.
	 */
	public final MutableLiveData<Result<List<CardItem>>> getCardsLiveData() {
		return this.cardsLiveData;
	}

	public final MutableLiveData<Result<String>> getPageUrlLiveData() {
		return this.pageUrlLiveData;
	}

	public final MutableLiveData<Result<Boolean>> getDeletionLiveData() {
		return this.deletionLiveData;
	}

	public final MutableLiveData<Result<Boolean>> getUpdateLiveData() {
		return this.updateLiveData;
	}

	/**
	 * Mask 15 sets all four bits, so each null argument is replaced by a new live data.
	 */
	public CardsViewModel() {
		this(null, null, null, null, 15, null);
	}

	/**
	 * Display row for one saved card: the binding id, the card number as the binding holds it, and
	 * the expiry text built by toCardItems; a null for any field is rejected in the constructor.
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
			Intrinsics.checkParameterIsNotNull(id, "id");
			Intrinsics.checkParameterIsNotNull(number, "number");
			Intrinsics.checkParameterIsNotNull(expireDate, "expireDate");
			this.id = id;
			this.number = number;
			this.expireDate = expireDate;
		}
	}

	/**
	 * Stateless helpers reached through the static companion field.
	 */
	public static final class Companion {
		/**
		 * Reads the current session from LoyaltyManager and picks the source of the list: with an
		 * auth token, the server's bindings, subscribed on the io scheduler, observed on the main
		 * thread and mapped by BindingsMapper; without one, EmptyCardsSource, which succeeds with
		 * an empty list.
		 */
		public final Single<List<CardItem>> fetchCards() {
			LoyaltyManager loyaltyManager = LoyaltyManager.getInstance();
			Intrinsics.checkExpressionValueIsNotNull(loyaltyManager, "LoyaltyManager.getInstance()");
			LoyaltySession authContext = loyaltyManager.getSession();
			Intrinsics.checkExpressionValueIsNotNull(authContext, "authContext");
			Single cards;
			// The token is checked when fetchCards is called, not when the returned Single is
			// subscribed.
			if (authContext.hasAuthToken()) {

				cards = ApiProvider.INSTANCE.getPaymentApi()
						.findAllBindings(new CommonRequest())
						.lift((SingleOperator)new ErrorMappingSingleTransformer())
						.subscribeOn(io.reactivex.schedulers.Schedulers.io())
						.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
						.map((io.reactivex.functions.Function)BindingsMapper.INSTANCE);
				// The string is only a label passed to Intrinsics.a.
				Intrinsics.checkExpressionValueIsNotNull(cards, "ServerApi\n              \u2026oCardObject(t.bindings) }");
				return cards;

			} else {

				// not logged in: no cards to show
				cards = Single.create((SingleOnSubscribe)EmptyCardsSource.INSTANCE);
				Intrinsics.checkExpressionValueIsNotNull(cards, "Single.create { emitter \u2026.onSuccess(ArrayList()) }");
				return cards;
			}

		}

		/**
		 * Builds one CardItem per binding, keeping the input order; an empty list gives an empty
		 * list, and a binding whose expiry is null would throw NullPointerException when its month
		 * is read.
		 */
		private final List<CardItem> toCardItems(List<JsonBinding> bindings) {
			Collection destination = (Collection)(new ArrayList());
			Iterator iterator = bindings.iterator();

			while(iterator.hasNext()) {
				JsonBinding item = (JsonBinding)iterator.next();

				// Fields are taken by position through component1 to component3; as a worked case,
				// month 3 is padded to "03", month 12 stays "12", and with getYear returning 27
				// the expiry text is "03/27".
				String id = item.component1();
				JsonMonthAndYear expiry = item.component2();
				String number = item.component3();
				// expiry date is shown as MM/year
				String month = kotlin.text.StringsKt.padStart(String.valueOf(expiry.getMonth()), 2, '0');
				// The year is appended as getYear returns it; only the month part goes through
				// StringsKt.padStart.
				destination.add(new CardItem(id, number, month + "/" + expiry.getYear()));
			}

			return (List)destination;
		}

		private Companion() {
		}

		// lets BindingsMapper reach the private mapping
		public static final List mapBindings(Companion companion, List bindings) {
			// Static bridge that takes the companion explicitly; BindingsMapper passes
			// CardsViewModel.companion.
			return companion.toCardItems(bindings);
		}

		/**
		 * The static companion field is created through this constructor, as the no-argument one
		 * is private.
		 */
		public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
			this();
		}
	}
}
