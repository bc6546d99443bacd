/*
 * Saves the six @State fields of UpdateSinglePassengerDataFragment into a Bundle and restores them
 * from it. Enums and dates go through the Serializable accessors and codes through the String
 * accessors. save writes the superclass state first, and restore reads it last.
 */
package pro.bacca.uralairlines.fragments.checkin;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

import pro.bacca.nextVersion.core.network.requestObjects.common.JsonGender;
import pro.bacca.uralairlines.utils.date.LocalDate;

public class UpdateSinglePassengerDataFragment$$Icepick<T extends UpdateSinglePassengerDataFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  /**
   * A static helper shared by all instances, given the class-qualified prefix and the bundler map.
   */
  private static final Injector.Helper H = new Injector.Helper("pro.bacca.uralairlines.fragments.checkin.UpdateSinglePassengerDataFragment$$Icepick.", BUNDLERS);
  @Override public void restore(T target, Bundle state) {
    // A null bundle means a fresh start, so the fields keep the values that onCreate seeds from
    // the passenger argument.
    if (state == null) return;
    // Each cast depends on save having stored the same key with the same type. Renaming a field or
    // changing its type on only one side breaks restore.
    target.currentPassengerSex = (JsonGender) H.getSerializable(state, "currentPassengerSex");
    target.currentNationalityCode = H.getString(state, "currentNationalityCode");
    target.currentIssuerCountryCode = H.getString(state, "currentIssuerCountryCode");
    target.currentBirthDate = (LocalDate) H.getSerializable(state, "currentBirthDate");
    target.currentDocumentType = (UpdateSinglePassengerDataFragment.DocumentType) H.getSerializable(state, "currentDocumentType");
    target.currentExpireDate = (LocalDate) H.getSerializable(state, "currentExpireDate");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putSerializable(state, "currentPassengerSex", target.currentPassengerSex);
    H.putString(state, "currentNationalityCode", target.currentNationalityCode);
    H.putString(state, "currentIssuerCountryCode", target.currentIssuerCountryCode);
    H.putSerializable(state, "currentBirthDate", target.currentBirthDate);
    H.putSerializable(state, "currentDocumentType", target.currentDocumentType);
    H.putSerializable(state, "currentExpireDate", target.currentExpireDate);
  }
}
