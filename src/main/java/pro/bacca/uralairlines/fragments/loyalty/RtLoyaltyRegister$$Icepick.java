/*
 * Saves and restores the Icepick @State fields of RtLoyaltyRegister (sex, document type, birth
 * date and the code-sent dialog flag) into a Bundle, so the form's choices survive recreation. The
 * enum and date values are stored as Serializable entries and the flag as a boolean, each under
 * its own key.
 */
package pro.bacca.uralairlines.fragments.loyalty;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

import pro.bacca.nextVersion.core.network.requestObjects.common.JsonGender;
import pro.bacca.uralairlines.utils.date.LocalDate;

public class RtLoyaltyRegister$$Icepick<T extends RtLoyaltyRegister> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  /**
   * The helper prefixes each key with this class name, so these entries cannot collide with other
   * keys in the same Bundle.
   */
  private static final Injector.Helper H = new Injector.Helper("pro.bacca.uralairlines.fragments.loyalty.RtLoyaltyRegister$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null bundle means a fresh start, so the fragment's field defaults stay in place.
    if (state == null) {
      return;
    }
    target.selectedSex = (JsonGender) H.getSerializable(state, "selectedSex");
    target.selectedDocumentType = (RtLoyaltyRegister.DocumentType) H.getSerializable(state, "selectedDocumentType");
    target.selectedBirthDate = (LocalDate) H.getSerializable(state, "selectedBirthDate");
    target.showingCodeSentDialog = H.getBoolean(state, "showingCodeSentDialog");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    // The superclass saves first and restores last, so the two methods run in mirror order.
    super.save(target, state);
    H.putSerializable(state, "selectedSex", target.selectedSex);
    H.putSerializable(state, "selectedDocumentType", target.selectedDocumentType);
    H.putSerializable(state, "selectedBirthDate", target.selectedBirthDate);
    H.putBoolean(state, "showingCodeSentDialog", target.showingCodeSentDialog);
  }
}
