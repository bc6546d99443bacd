package pro.bacca.uralairlines.services.address_search.api;

/**
 * Body of a suggestion request: the typed text and how many suggestions to return.
 */
public class AddressQuery {
    private String query;
    private int count;

    public AddressQuery(String query, int count) {
        this.query = query;
        this.count = count;
    }

    public void setQuery(String query) {
        this.query = query;
    }
}
