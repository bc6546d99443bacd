/*
 * Holds a help desk category title together with its list of request types, and compares, hashes
 * and prints itself by those two values. HelpDeskMapper builds these from the loyalty network
 * response.
 */
package pro.bacca.uralairlines.fragments.helpdesk;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class HelpDeskCategory {

    private final String title;
    private final List<HelpDeskType> types;

    public final String getTitle() {
        return this.title;
    }

    public final List<HelpDeskType> getTypes() {
        return this.types;
    }

    public HelpDeskCategory(String title, List<HelpDeskType> types) {
        super();
        this.title = title;
        this.types = types;
    }

    public boolean equals(Object other) {
        if(this != other) {
            if(other instanceof HelpDeskCategory) {
                HelpDeskCategory category = (HelpDeskCategory)other;
                // Intrinsics.areEqual treats two nulls as equal, so categories with a null title
                // or null types can still compare equal.
                if(Intrinsics.areEqual(this.title, category.title) && Intrinsics.areEqual(this.types, category.types)) {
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
        String title = this.title;
        // A null field adds 0. For example, a null title with an empty types list gives 0 * 31 + 1
        // = 1, because an empty List hashes to 1.
        int result = (title != null?title.hashCode():0) * 31;
        List types = this.types;
        return result + (types != null?types.hashCode():0);
    }

    public String toString() {
        return "HelpDeskCategory(title=" + this.title + ", types=" + this.types + ")";
    }
}
