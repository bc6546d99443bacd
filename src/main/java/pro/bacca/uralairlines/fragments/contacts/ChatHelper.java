/*
 * Builds the visitor fields sent to the consultant chat from the loyalty session. A signed-in
 * user's name, phone and mail are sent, plus a note that combines the full name with the loyalty
 * card number. Anyone else sends only the stored uid, with the other fields left null. The method
 * sits on the nested Companion and is reached through the static companion field.
 */
package pro.bacca.uralairlines.fragments.contacts;

import java.util.Arrays;

import pro.bacca.nextVersion.core.network.requestObjects.loyalty.login.JsonLoyaltyFullInfo;
import pro.bacca.uralairlines.App;
import pro.bacca.uralairlines.AppPreferences;
import pro.bacca.uralairlines.g.a.LoyaltyManager;
import pro.bacca.uralairlines.g.a.LoyaltySession;
import pro.bacca.uralairlines.webim.webimchat.VisitorFields;

public final class ChatHelper {

    public static final Companion companion = new Companion();

    public static final class Companion {

        private Companion() {
        }

        public final VisitorFields buildChatParams() {
            LoyaltyManager loyaltyManager = LoyaltyManager.getInstance();
            LoyaltySession loyaltySession = loyaltyManager.getSession();
            // Sign-in is judged only by whether the session holds an auth token. The profile read
            // below is dereferenced without a null check, so it must be loaded whenever a token
            // exists.
            boolean authorized = loyaltySession.hasAuthToken();
            VisitorFields visitorParams;
            AppPreferences appPreferences = App.getAppComponents();

            // The uid is read before the branch so that both kinds of VisitorFields carry the same
            // visitor id.
            String uid = appPreferences.getUid();

            if (authorized) {
                LoyaltyManager loyaltyInfoManager = LoyaltyManager.getInstance();
                JsonLoyaltyFullInfo loyaltyFullInfo = loyaltyInfoManager.getUserInfo();
                String name = loyaltyFullInfo.getUserInfo().getName();
                String phone = loyaltyFullInfo.getUserInfo().getPhone();
                String mail = loyaltyFullInfo.getUserInfo().getMail();
                Object[] stringArray = new Object[]{loyaltyFullInfo.getUserInfo().getSurname(), name, loyaltyFullInfo.getUserInfo().getPatronymic()};
                // Surname, first name and patronymic are joined with single spaces, e.g. "S", "N",
                // "P" gives "S N P". A null part prints as "null".
                String note = String.format("%s %s %s", Arrays.copyOf(stringArray, stringArray.length));

                stringArray = new Object[]{note, loyaltyFullInfo.getCardNumber()};
                // The joined name and the card number fill the two labelled slots of the note,
                // which becomes the last VisitorFields argument.
                note = String.format("Полное имя: %s, Номер бонусной карты: %s", Arrays.copyOf(stringArray, stringArray.length));
                visitorParams = new VisitorFields(uid, name, phone, mail, note);
            } else {
                // A different seven-argument constructor is used here, with every personal field
                // null.
                visitorParams = new VisitorFields(uid, null, null, null, null, 30, null);
            }

            return visitorParams;
        }
    }
}
