/*
 * Saves and restores three LoyaltyPersonal fields (the original user record, the chosen gender and
 * the chosen document type) through a Bundle, as Serializable values keyed by field name. save
 * writes them after the parent injector's data, and restore reads them back before it delegates to
 * the parent.
 */
package pro.bacca.uralairlines.fragments.loyalty;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

import pro.bacca.nextVersion.core.network.requestObjects.common.JsonGender;
import pro.bacca.nextVersion.core.network.requestObjects.loyalty.login.JsonLoyaltyUserInfo;

public class LoyaltyPersonal$$Icepick<T extends LoyaltyPersonal> extends Injector.Object<T> {
  /**
   * Nothing is put into this map, so all three values go through the Serializable path.
   */
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("pro.bacca.uralairlines.fragments.loyalty.LoyaltyPersonal$$Icepick.", BUNDLERS);
  @Override public void restore(T target, Bundle state) {
    // A null bundle means nothing was saved, so the target's fields are left untouched.
    if (state == null) return;
    target.originalUserInfo = (JsonLoyaltyUserInfo) H.getSerializable(state, "originalUserInfo");
    target.selectedSex = (JsonGender) H.getSerializable(state, "selectedSex");
    target.selectedDocumentType = (LoyaltyPersonal.DocumentType) H.getSerializable(state, "selectedDocumentType");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putSerializable(state, "originalUserInfo", target.originalUserInfo);
    H.putSerializable(state, "selectedSex", target.selectedSex);
    H.putSerializable(state, "selectedDocumentType", target.selectedDocumentType);
  }
}
