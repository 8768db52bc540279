package JP.co.obnevio.caddies.er;

import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagramImp;

import java.util.Hashtable;

/**
 * ER diagram. Whether attribute columns start at the same position is the diagram style
 * "er.align_start_position" ("true" or not).
 */
public class UERDiagramImp extends UDiagramImp implements UERDiagram {

    private static final long serialVersionUID = 4950338372906431318L;

    /** Style key of the column alignment. */
    public static final String ALIGN_START_POSITION = "er.align_start_position";

    /**
     * New diagrams start in IE notation as a logical model.
     */
    private String notation = "IE";

    private String modelType = "Logical Model";

    /** {@inheritDoc} */
    public String getNotation() {
        return notation;
    }

    /** {@inheritDoc} */
    public void setNotation(String notation) {
        this.notation = notation;
        setChanged();
    }

    /** {@inheritDoc} */
    public String getModelType() {
        return modelType;
    }

    /** {@inheritDoc} */
    public void setModelType(String modelType) {
        this.modelType = modelType;
        setChanged();
    }

    /** {@inheritDoc} */
    public boolean isAlignStartPos() {
        // Only the exact style value "true" aligns the columns; any other value, or none, does
        // not.
        return "true".equals(getValueStringWithAuto(ALIGN_START_POSITION));
    }

    /** {@inheritDoc} */
    public void storeState(Hashtable table) {
        super.storeState(table);
        // Notation and model type are saved through putRef and read back through getRef, under
        // their own keys.
        putRef(table, "erd0", notation);
        putRef(table, "erd1", modelType);
    }

    /** {@inheritDoc} */
    public void restoreState(Hashtable table) {
        notation = (String) getRef(table, "erd0", notation);
        modelType = (String) getRef(table, "erd1", modelType);
        super.restoreState(table);
    }
}
