/*
 * Value holder for a single help desk request type, pairing an id with a display title. It
 * compares, hashes and prints itself by those two fields, so types from separate responses with
 * the same id and title are equal.
 */
package pro.bacca.uralairlines.fragments.helpdesk;

import kotlin.jvm.internal.Intrinsics;

public final class HelpDeskType {

    private final String id;
    private final String title;

    public final String getId() {
        return this.id;
    }

    public final String getTitle() {
        return this.title;
    }

    public HelpDeskType(String id, String title) {
        super();
        this.id = id;
        this.title = title;
    }

    public boolean equals(Object other) {
        if(this != other) {
            if(other instanceof HelpDeskType) {
                HelpDeskType type = (HelpDeskType)other;
                // Two nulls count as equal here, so a type with a null id matches another with a
                // null id and the same title.
                if(Intrinsics.areEqual(this.id, type.id) && Intrinsics.areEqual(this.title, type.title)) {
                    return true;
                }

                return false;
            }

            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        String id = this.id;
        // The hash is id hash * 31 + title hash, with a null field contributing 0. For example,
        // both fields null hash to 0.
        int result = (id != null?id.hashCode():0) * 31;
        String title = this.title;
        return result + (title != null?title.hashCode():0);
    }

    public String toString() {
        return "HelpDeskType(id=" + this.id + ", title=" + this.title + ")";
    }
}
