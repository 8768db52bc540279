package JP.co.obnevio.caddies.jomt.jmodel;

import java.awt.Font;

/**
 * A subactivity state, also a DFD process box.
 */
public interface ISubactivityStatePresentation extends ISubmachineStatePresentation {

    /** Returns the layout of a round DeMarco process. */
    SubactivityStateLayout getDeMarcoStyle();

    /** Returns the font of the name. */
    Font getNameFont();

    /** Returns the height of the name. */
    double getNameHeight();

    /** Returns the process ID. */
    String getDfdProcessBoxID();

    /** Returns the height of the process ID. */
    double getDfdProcessBoxIDHeight();

    /** Returns the process operator. */
    String getDfdProcessBoxOperator();

    /** Returns the height of the process operator. */
    double getDfdProcessBoxOperatorHeight();

    /** Returns true when the ID is shown. */
    boolean getIdVisibility();

    /** Returns the lines of the ID. */
    int getLineCountOfProcessBoxId();

    /** Returns the lines of the operator. */
    int getLineCountOfProcessBoxOperator();

    /** Returns true when the operator is shown. */
    boolean isOperatorVisible();
}
