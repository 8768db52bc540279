/*
 * Tool palette with a RootViewElement tab, plus a ConstraintTab only when
 * JomtUtil.isNonJapaneseEdition() returns true.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jutil.JomtUtil;

/**
 * Default tool palette.
 */
public class DefaultToolMenu extends ToolSet {


    /** Default Constructor. */
    public DefaultToolMenu() {
        super();
        addTab(new RootViewElement());
        if (JomtUtil.isNonJapaneseEdition()) {
            addTab(new ConstraintTab());
        }
    }

}
