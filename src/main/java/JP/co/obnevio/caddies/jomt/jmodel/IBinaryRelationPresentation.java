package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

/**
 * A line between two presentations, its source and its target; both are its servers.
 */
public interface IBinaryRelationPresentation extends IPathPresentation {

    /** Returns the presentation at the start of the line. */
    IUPresentation getSourcePresentation();

    /** Sets the presentation at the start of the line. */
    void setSourcePresentation(IUPresentation source);

    /** Returns the presentation at the end of the line. */
    IUPresentation getTargetPresentation();

    /** Sets the presentation at the end of the line. */
    void setTargetPresentation(IUPresentation target);

    /** Sets where the line starts, as fractions of the source's width and height. */
    void setSourceEnd(double x, double y);

    /** Sets where the line ends, as fractions of the target's width and height. */
    void setTargetEnd(double x, double y);
}
