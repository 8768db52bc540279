package JP.co.obnevio.caddies.jomt.jmodel;

/**
 * A connector between parts or ports.
 */
public interface IConnectorPresentation extends IBinaryRelationPresentation {

    /** Returns true when the end multiplicities are shown. */
    boolean getMultiplicityVisibility();

    /** Shows or hides the end multiplicities. */
    void setMultiplicityVisibility(boolean visibility);

    /** Shows or hides the connector with its labels. */
    void setConnectorVisibility(boolean visibility);
}
