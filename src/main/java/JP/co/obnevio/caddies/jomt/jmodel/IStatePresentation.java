package JP.co.obnevio.caddies.jomt.jmodel;

import java.util.List;

/**
 * A state, listing its entry, do and exit actions and internal transitions.
 */
public interface IStatePresentation extends IStateVertexPresentation {

    /** Returns one String[] {kind, separator, text} for each action of the state. */
    List getAllActionInfos();

    /** Returns true when the actions are shown. */
    boolean getAllActionVisibility();
}
