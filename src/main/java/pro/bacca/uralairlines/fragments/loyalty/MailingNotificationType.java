/*
 * Holds one mailing subscription type with its server code, its title and a mutable checked flag,
 * and builds the full list for display from two server responses. Companion.buildList walks every
 * status in the all-statuses response and marks an entry as checked when its code appears in the
 * selected-codes response. buildList$default swaps in an empty selection when bit 2 of mask is
 * set, so then every entry comes out unchecked. equals, hashCode and toString all include the
 * checked flag.
 */
package pro.bacca.uralairlines.fragments.loyalty;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.collections.SetsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import pro.bacca.nextVersion.core.network.requestObjects.loyalty.settings.JsonLoyaltyGetAllMailingSubscriptionStatusesResponse;
import pro.bacca.nextVersion.core.network.requestObjects.loyalty.settings.JsonLoyaltyGetSelectedMailingSubscriptionStatusesResponse;
import pro.bacca.nextVersion.core.network.requestObjects.loyalty.settings.JsonLoyaltyMailingSubscriptionStatus;

public final class MailingNotificationType {

	private final String code;
	private final String title;
	/**
	 * The only mutable field; changing it alters equality and the hash, so an instance already
	 * held in a hash-based set or map stops matching its slot.
	 */
	private boolean checked;

	/**
	 * @param code Сам код типа рассылки, полученный с сервера
	 * @param title Человекочитаемое название (с сервера)
	 * @param checked Флаг текущего состояния (получаем от сервера)
	 */
	public MailingNotificationType(String code, String title, boolean checked) {
		this.code = code;
		this.title = title;
		this.checked = checked;
	}

	public final String getCode() {
		return this.code;
	}

	public final String getTitle() {
		return this.title;
	}

	public final void setChecked(boolean checked) {
		this.checked = checked;
	}

	public final boolean isChecked() {
		return this.checked;
	}

	@Override
	public boolean equals(Object other) {
		// The same instance is equal at once; otherwise code, title and checked must all match,
		// and Intrinsics.areEqual treats two null codes or titles as equal.
		if (this != other) {
			if (other instanceof MailingNotificationType) {
				MailingNotificationType otherType = (MailingNotificationType) other;
				if (Intrinsics.areEqual(this.code, otherType.code) && Intrinsics.areEqual(this.title, otherType.title)) {
					return this.checked == otherType.checked;
				}
			}
			return false;
		} else {
			return true;
		}
	}


	public int hashCode() {
		// A null code or title contributes 0. The fields are combined with multiplier 31 in the
		// same order that equals compares them, so equal objects get equal hashes.
		int result = code != null ? code.hashCode() : 0;
		result = result * 31 + (title != null ? title.hashCode() : 0);
		result = result * 31 + (checked ? 1 : 0);
		return result;
	}

	@Override
	public String toString() {
		StringBuilder builder = (new StringBuilder()).append("NotificationType(code=").append(this.code).append(", title=").append(this.title).append(", checked=").append(this.checked).append(")");
		return builder.toString();
	}

	public static final MailingNotificationType.Companion Companion = new MailingNotificationType.Companion(null);

	public static final class Companion {

		private Companion() {}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}

		// Вариант с аргументами по умолчанию: бит 2 в mask означает, что выбранные подписки не переданы
		public static List buildList$default(MailingNotificationType.Companion companion, JsonLoyaltyGetAllMailingSubscriptionStatusesResponse allStatuses, JsonLoyaltyGetSelectedMailingSubscriptionStatusesResponse selectedStatuses, int mask, Object params) {
			if ((mask & 2) != 0) {
				Set<String> codes = SetsKt.emptySet();
				selectedStatuses = new JsonLoyaltyGetSelectedMailingSubscriptionStatusesResponse(codes);
			}
			return companion.buildList(allStatuses, selectedStatuses);
		}

		public final List<MailingNotificationType> buildList(JsonLoyaltyGetAllMailingSubscriptionStatusesResponse allStatuses, JsonLoyaltyGetSelectedMailingSubscriptionStatusesResponse selectedStatuses) {
			// A null response throws here, before the list is built.
			Intrinsics.checkParameterIsNotNull(allStatuses, "allStatuses");
			Intrinsics.checkParameterIsNotNull(selectedStatuses, "selectedStatuses");
			// Entries keep the order of the all-statuses response; selected codes with no matching
			// status add nothing.
			List<MailingNotificationType> result =  new ArrayList();
			Iterator iterator = allStatuses.getStatuses().iterator();

			while (iterator.hasNext()) {
				JsonLoyaltyMailingSubscriptionStatus it = (JsonLoyaltyMailingSubscriptionStatus) iterator.next();
				// Duplicate codes in the all-statuses response each produce their own entry with
				// the same checked value.
				boolean checked = selectedStatuses.getCodes().contains(it.getCode());
				result.add(new MailingNotificationType(it.getCode(), it.getTitle(), checked));
			}

			return result;
		}

	}
}
