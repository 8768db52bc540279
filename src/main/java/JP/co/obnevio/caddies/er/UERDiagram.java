package JP.co.obnevio.caddies.er;

import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;

/**
 * ER diagram: its notation ("IE" or "IDEF1X") and model type ("Logical Model" or
 * "Physical Model").
 */
public interface UERDiagram extends UDiagram {

    /** @return the notation */
    String getNotation();

    /** @param notation the notation */
    void setNotation(String notation);

    /** @return the model type */
    String getModelType();

    /** @param modelType the model type */
    void setModelType(String modelType);

    /** @return whether the columns of the attributes start at the same position */
    boolean isAlignStartPos();
}
