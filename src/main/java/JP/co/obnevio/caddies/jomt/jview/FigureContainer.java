package JP.co.obnevio.caddies.jomt.jview;

import unnamed.DiagramObject;

/**
 * Something that holds child figures.
 */
public interface FigureContainer {

    /** Adds a child figure. */
    void addFigure(DiagramObject figure);

    /** Removes a child figure. */
    void removeFigure(DiagramObject figure);
}
