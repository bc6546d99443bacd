/*
 * Receives either result strings or an error message, each tagged with the searched AddressType.
 */
package pro.bacca.uralairlines.services.address_search;

import java.util.List;

public interface AddressSearchListener {

    void onResults(List<String> suggestions, AddressType type);

    void onError(String message, AddressType type);
}
