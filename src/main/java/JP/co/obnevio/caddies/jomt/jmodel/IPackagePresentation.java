package JP.co.obnevio.caddies.jomt.jmodel;

import java.util.List;

/**
 * A package box, which encloses other presentations.
 */
public interface IPackagePresentation extends ILabelPresentation {

    /** Returns the enclosed presentations, recursively. */
    List getAllSubSubElements();
}
