/*
 * Serializable visitor record with Gson keys id, display_name, phone, email and info. It travels
 * to the chat activity through an intent or saved state. There its concatFields output is the
 * input for an HMAC hash. equals and hashCode compare all five fields by value.
 */
package pro.bacca.uralairlines.webim.webimchat;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class VisitorFields
        implements Serializable {

    @com.google.gson.annotations.SerializedName("id")
    private final String visitorId;

    @com.google.gson.annotations.SerializedName("display_name")
    private final String displayName;

    @com.google.gson.annotations.SerializedName("phone")
    private final String phone;

    @com.google.gson.annotations.SerializedName("email")
    private final String email;

    @com.google.gson.annotations.SerializedName("info")
    private final String info;

    public VisitorFields(String id, String display, String phone, String email, String info) {
        super();
        this.visitorId = id;
        this.displayName = display;
        this.phone = phone;
        this.email = email;
        this.info = info;
    }

    /**
     * Defaults constructor driven by a bit mask. Bit 2 swaps the display name for a fixed default
     * name. Bits 4, 8 and 16 blank phone, email and info. No bit affects the id, and the marker
     * only separates this signature. For example, mask 6 gives the default name and an empty
     * phone, while the given email and info are kept.
     */
    public VisitorFields(String id, String displayName, String phone, String email, String info, int mask, DefaultConstructorMarker marker) {
        this(id, (mask & 2) != 0 ? "Аноним" : displayName, (mask & 4) != 0 ? "" : phone, (mask & 8) != 0 ? "" : email, (mask & 16) != 0 ? "" : info);
    }

    /**
     * Concatenates in the order name, email, id, info, phone, which differs from field order.
     * Changing the order changes the HMAC built from it. A null field appends the text "null".
     */
    public final String concatFields() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.displayName);
        sb.append(this.email);
        sb.append(this.visitorId);
        sb.append(this.info);
        sb.append(this.phone);
        return sb.toString();
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof VisitorFields) {
                VisitorFields fields = (VisitorFields) obj;
                // Intrinsics.areEqual is null-safe, so two null fields count as equal.
                if (Intrinsics.areEqual(this.visitorId, fields.visitorId) && Intrinsics.areEqual(this.displayName, fields.displayName) && Intrinsics.areEqual(this.phone, fields.phone) && Intrinsics.areEqual(this.email, fields.email) && Intrinsics.areEqual(this.info, fields.info)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds each field's hash with multiplier 31 in declaration order, with null counting as
        // 0; all-null fields give 0.
        int i = 0;
        String str = this.visitorId;
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        str = this.displayName;
        int hashCode2 = ((str != null ? str.hashCode() : 0) + hashCode) * 31;
        str = this.phone;
        hashCode2 = (hashCode2 + (str != null ? str.hashCode() : 0)) * 31;
        str = this.email;
        hashCode2 = (hashCode2 + (str != null ? str.hashCode() : 0)) * 31;
        str = this.info;
        if (str != null) {
            i = str.hashCode();
        }
        return hashCode2 + i;
    }

    @Override
    public String toString() {
        return "Fields(id=" + this.visitorId + ", displayName=" + this.displayName + ", phone=" + this.phone + ", email=" + this.email + ", info=" + this.info + ")";
    }
}
