package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.jomt.jmodel.IConnectorPresentation;

/**
 * View of a connector between parts or ports: a solid line with its name.
 */
public class ConnectorView extends LinkViewElement {

    /**
     * @param presentation the presentation shown
     */
    public ConnectorView(IConnectorPresentation presentation) {
        // Everything is drawn by LinkViewElement; no line style is set here.
        super(presentation);
    }
}
