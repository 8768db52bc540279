/*
 * A diagram bound to one interaction, from which it derives its owning element and the elements
 * kept together with it. Subclasses choose the diagram type string through the protected
 * constructor. The interaction is saved and restored under key "id0".
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations;

import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagramImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * An interaction diagram.
 */
public class UInteractionDiagramImp extends UDiagramImp implements UInteractionDiagram {

    static final long serialVersionUID = -1262911580133212095L;

    private UInteraction interaction;

    /**
     * Makes an interaction diagram of a type.
     */
    protected UInteractionDiagramImp(String diagramType) {
        super(diagramType);
    }

    /** {@inheritDoc} */
    public UInteraction getInteraction() {
        return interaction;
    }

    /** {@inheritDoc} */
    public UModelElement getOwnerModelElement() {
        // The collaboration's namespace is used only when the interaction, its collaboration and
        // that namespace are all non-null; a break anywhere falls back to the diagram's own
        // namespace.
        if (interaction != null && interaction.getContext() != null
                && interaction.getContext().getNamespace() != null) {
            return interaction.getContext().getNamespace();
        }
        return getNamespace();
    }

    /** Also adds the interaction and its collaboration. */
    public List getSurviveTogetherElements(boolean leaveRelated, List elements) {
        super.getSurviveTogetherElements(leaveRelated, elements);
        if (interaction != null) {
            List subset = new ArrayList();
            // The collaboration stands in for the interaction when present, else the interaction
            // itself is used; the Object cast gives both branches one type.
            subset.add(interaction.getContext() != null ? (Object) interaction.getContext()
                : interaction);
            addSubElementsIntoSurviveTogetherElements(leaveRelated, elements, subset);
        }
        return elements;
    }

    /** {@inheritDoc} */
    public void storeState(Hashtable table) {
        super.storeState(table);
        putRef(table, "id0", interaction);
    }

    /** {@inheritDoc} */
    public void restoreState(Hashtable table) {
        interaction = (UInteraction) getRef(table, "id0", interaction);
        super.restoreState(table);
    }
}
