package pro.bacca.uralairlines.webim.webimchat;

import c.d.b.e_2;
import c.d.b.g;

import java.io.Serializable;

public final class VisitorFields
        implements Serializable {

    @com.google.b.a.c_2(a = "id")
    private final String visitorId;

    @com.google.b.a.c_2(a = "display_name")
    private final String displayName;

    @com.google.b.a.c_2(a = "phone")
    private final String phone;

    @com.google.b.a.c_2(a = "email")
    private final String email;

    @com.google.b.a.c_2(a = "info")
    private final String info;

    public VisitorFields(String id, String display, String phone, String email, String info) {
        super();
        this.visitorId = id;
        this.displayName = display;
        this.phone = phone;
        this.email = email;
        this.info = info;
    }

    public VisitorFields(String id, String displayName, String phone, String email, String info, int mask, e_2 marker) {
        this(id, (mask & 2) != 0 ? "Аноним" : displayName, (mask & 4) != 0 ? "" : phone, (mask & 8) != 0 ? "" : email, (mask & 16) != 0 ? "" : info);
    }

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
                if (g.a(this.visitorId, fields.visitorId) && g.a(this.displayName, fields.displayName) && g.a(this.phone, fields.phone) && g.a(this.email, fields.email) && g.a(this.info, fields.info)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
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
