package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.jomt.jmodel.StyledPresentation;

/**
 * A diagram: a model element owned by a namespace that lists the presentations placed on it
 * (getPresentations) and keeps a style map of diagram-wide defaults.
 */
public interface UDiagram extends UModelElement, StyledPresentation {

    /** Returns the diagram type, such as "Class Diagram". */
    String getDiagramType();

    /** Sets the diagram type. */
    void setDiagramType(String type);

    /** Returns the short type shown in a diagram frame, such as "cls". */
    String getAbbreviateType();

    /** Returns the argument text shown in a diagram frame, "" when none. */
    String getArgument();

    /** Returns a copy used when merging projects. */
    Object mergeClone();
}
