/*
 * Turns the loyalty help desk response into the app's category and type models. convert walks the
 * response's categories in order and builds one HelpDeskCategory for each. That category's types
 * list comes from converting each JSON type into a HelpDeskType with the same id and title. All
 * calls go through the one shared static converter, which holds no fields.
 */
package pro.bacca.uralairlines.fragments.helpdesk;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

import pro.bacca.nextVersion.core.network.requestObjects.loyalty.helpdesk.JsonLoyaltyGetHelpDeskRequestTypesResponse;
import pro.bacca.nextVersion.core.network.requestObjects.loyalty.helpdesk.JsonLoyaltyHelpDeskCategory;
import pro.bacca.nextVersion.core.network.requestObjects.loyalty.helpdesk.JsonLoyaltyHelpDeskType;

public final class HelpDeskMapper {

    /**
     * This is the only instance the file creates. The marker constructor just forwards to the
     * private no-argument constructor.
     */
    public static final HelpDeskMapper.Converter2 converter = new HelpDeskMapper.Converter2((DefaultConstructorMarker)null);

    public static final class Converter2 {
        private final HelpDeskCategory convertCategory(JsonLoyaltyHelpDeskCategory category) {
            return new HelpDeskCategory(category.getTitle(), this.convertTypes(category.getTypes()));
        }

        private final List<HelpDeskType> convertTypes(List<JsonLoyaltyHelpDeskType> types) {
            Collection destination = new ArrayList();
            // The types list is iterated directly, so it must be non-null. An empty list yields an
            // empty types list on the category.
            Iterator iterator = types.iterator();

            while(iterator.hasNext()) {
                JsonLoyaltyHelpDeskType item = (JsonLoyaltyHelpDeskType)iterator.next();
                // This goes through the shared static instance rather than this, but both refer to
                // the same converter object.
                destination.add(HelpDeskMapper.converter.convertType(item));
            }

            return (List)destination;
        }

        private final HelpDeskType convertType(JsonLoyaltyHelpDeskType type) {
            return new HelpDeskType(type.getId(), type.getTitle());
        }

        /**
         * The output keeps the response's category order, with one entry per JSON category. An
         * empty category list gives an empty result.
         */
        public final List<HelpDeskCategory> convert(JsonLoyaltyGetHelpDeskRequestTypesResponse response) {
            Collection destination = new ArrayList();
            Iterator iterator = response.getCategories().iterator();

            while(iterator.hasNext()) {
                JsonLoyaltyHelpDeskCategory it = (JsonLoyaltyHelpDeskCategory)iterator.next();
                destination.add(HelpDeskMapper.converter.convertCategory(it));
            }

            return (List)destination;
        }


        private Converter2() {
        }

        public Converter2(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
