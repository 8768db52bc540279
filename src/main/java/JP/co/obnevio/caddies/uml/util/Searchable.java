package JP.co.obnevio.caddies.uml.util;

/**
 * An element that the search and the element lists can show.
 */
public interface Searchable {

    /**
     * Whether the element takes part in searches.
     */
    boolean isSearchable();

    /**
     * The type name shown in the search result.
     */
    String getSearchableTypeString();

    /**
     * The name matched by the search.
     */
    String getSearchableNameString();

    /**
     * The name of the owning namespace path, "" at the top.
     */
    String getParentName();
}
