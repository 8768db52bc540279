package JP.co.obnevio.caddies.jomt.jview;

import java.util.Iterator;

/**
 * The template parameter tab of the property view.
 */
public interface TemplateParameterView {

    /** Returns the template parameters selected in the tab. */
    Iterator getSelectedParameters();
}
