/*
 * Maps each pet kind a passenger can pick to its Android string and drawable resources and to the
 * network type JsonPetType, converting in both directions; getByThriftType is the reverse of
 * getThriftPetType, and isEqualThriftType builds on it to compare a stored network value with a
 * kind.
 */
package pro.bacca.uralairlines.fragments.reservation.pets;

import pro.bacca.nextVersion.core.network.requestObjects.main.addServices.JsonPetType;
import pro.bacca.uralairlines.R;

public enum PetKind {
	DOG(R.string.reservation_pets_dog, R.string.reservation_pets_input_dog, R.drawable.pet_dog, R.drawable.pet_dog_selected, R.drawable.pet_dog_disabled),
	CAT(R.string.reservation_pets_cat, R.string.reservation_pets_input_cat, R.drawable.pet_cat, R.drawable.pet_cat_selected, R.drawable.pet_cat_disabled),
	PARROT(R.string.reservation_pets_parrot, R.string.reservation_pets_input_parrot, R.drawable.pet_parrot, R.drawable.pet_parrot_selected, R.drawable.pet_parrot_disabled),
	CANARY(R.string.reservation_pets_canary, R.string.reservation_pets_input_canary, R.drawable.pet_canary, R.drawable.pet_canary_selected,
			R.drawable.pet_cannary_disabled);

	private int nameRes;
	private int hintRes;
	private int imageRes;
	private int imageSelectRes;
	private int imageDisabledRes;

	/**
	 * Arguments come in the order name, input hint, normal image, selected image, disabled image,
	 * and each is an Android resource id.
	 */
	private PetKind(int nameRes, int hintRes, int imageRes, int imageSelectRes, int imageDisabledRes) {
		this.nameRes = nameRes;
		this.hintRes = hintRes;
		this.imageRes = imageRes;
		this.imageSelectRes = imageSelectRes;
		this.imageDisabledRes = imageDisabledRes;
	}

	/**
	 * All four constants have a case, so the final return is reached by none of them; Java
	 * requires it because the switch has no default.
	 */
	public JsonPetType getThriftPetType() {
		switch (this) {
			case CANARY:
				return JsonPetType.CANARY;
			case CAT:
				return JsonPetType.CAT;
			case DOG:
				return JsonPetType.DOG;
			case PARROT:
				return JsonPetType.PARROT;
		}

		return JsonPetType.PARROT;
	}

	/**
	 * Anything other than CANARY, CAT or DOG, including null, falls through to PARROT, so each of
	 * the four kinds converts to its network type and back to itself.
	 */
	public static PetKind getByThriftType(JsonPetType type) {
		if (type == JsonPetType.CANARY)
			return CANARY;
		if (type == JsonPetType.CAT)
			return CAT;
		if (type == JsonPetType.DOG)
			return DOG;
		return PARROT;
	}

	/**
	 * Because unknown or null types map to PARROT, PARROT also matches them here.
	 */
	public boolean isEqualThriftType(JsonPetType type) {
		return getByThriftType(type) == this;
	}

	public int getImageDisabledRes() {
		return imageDisabledRes;
	}

	public int getImageSelectRes() {
		return imageSelectRes;
	}

	public int getImageRes() {
		return imageRes;
	}

	public int getNameRes() {
		return nameRes;
	}

	public int getHintRes() {
		return hintRes;
	}
}
