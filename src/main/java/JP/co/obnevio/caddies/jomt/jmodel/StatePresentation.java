package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.jomt.jutil.TextMetrics;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UState;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import unnamed.ElementAliases;

/**
 * A state box: its name on top, then one line for each entry, do and exit action and each
 * internal transition.
 */
public class StatePresentation extends StateVertexPresentation implements IStatePresentation {

    static final long serialVersionUID = -4725093114362283911L;

    /** Space around the name and the action lines. */
    public static final double MARGIN = 10.0;

    /** The actions are shown. */
    protected boolean allActionVisibility = true;

    /**
     * Returns the text drawn for an action info: "kind / text" for entry, do and exit, the text
     * of an internal transition otherwise, or null for no info.
     */
    public static String getDummyDrawingActionStr(String[] info) {
        // An info needs kind, separator and text. A shorter array gives null, and its line is
        // dropped from the shown actions.
        if (info == null || info.length < 3) {
            return null;
        }
        // An empty kind marks an internal transition, so only its text is drawn.
        if (info[0] == null || info[0].equals("")) {
            return info[2];
        }
        // An action with no text draws only its kind, for example "entry".
        if (info[2] == null || info[2].equals("")) {
            return info[0];
        }
        // For example, {"entry", "/", "init"} gives "entry / init".
        return info[0] + " " + info[1] + " " + info[2];
    }

    /** Accepts states only. */
    public boolean isValidModel(UModelElement m) {
        return m instanceof UState && super.isValidModel(m);
    }

    /**
     * Returns {"entry", "/", name}, {"do", "/", name}, {"exit", "/", name} for the actions the
     * state has, then {"", "", label} for each internal transition.
     */
    public List getAllActionInfos() {
        List result = new ArrayList();
        // A model that is not a state has no action lines.
        if (!(model instanceof UState)) {
            return result;
        }
        UState state = (UState) model;
        // Entry, do and exit, then internal transitions: this fixes the order of the drawn lines.
        addAction(result, "entry", state.getEntry());
        addAction(result, "do", state.getDoActivity());
        addAction(result, "exit", state.getExit());
        for (Iterator it = state.getInternalTransition().iterator(); it.hasNext();) {
            result.add(new String[] {"", "", ElementAliases.getDisplayName(it.next())});
        }
        return result;
    }

    private static void addAction(List result, String kind, UModelElement action) {
        if (action != null) {
            result.add(new String[] {kind, "/", ElementAliases.getDisplayName((Object) action)});
        }
    }

    /** Returns true when the actions are shown. */
    public boolean getAllActionVisibility() {
        return allActionVisibility;
    }

    private List getShownActionStrings() {
        List result = new ArrayList();
        // With actions hidden the list is empty, so width and height ignore them.
        if (allActionVisibility) {
            for (Iterator it = getAllActionInfos().iterator(); it.hasNext();) {
                String s = getDummyDrawingActionStr((String[]) it.next());
                if (s != null) {
                    result.add(s);
                }
            }
        }
        return result;
    }

    /** Returns the width of the name, stereotypes and shown actions with margins. */
    public double getDefaultWidth() {
        double w = Math.max(getDefaultLabelWidth(), getStereotypesWidth());
        for (Iterator it = getShownActionStrings().iterator(); it.hasNext();) {
            w = Math.max(w, TextMetrics.getStringWidth(getFont(), (String) it.next()));
        }
        // The margins are added before the minimum is applied. Text 50 wide gives 70; text 10 wide
        // gives 30, which is raised to 40.
        return Math.max(w + MARGIN * 2, getMinWidth());
    }

    /** Returns the height of the name, stereotypes and one line per shown action. */
    public double getDefaultHeight() {
        double h = getStereotypesHeight() + getLabelHeight() + MARGIN * 2;
        int lines = getShownActionStrings().size();
        if (lines > 0) {
            // The 6 is added once for the whole block. With a label height of 15, two lines add
            // 36.
            h += getLabelHeight() * lines + 6;
        }
        return Math.max(h, getMinHeight());
    }

    /** Returns the smallest width of a state. */
    public double getMinWidth() {
        return 40.0;
    }

    /** Returns the smallest height of a state. */
    public double getMinHeight() {
        return 30.0;
    }

    /** Stores the fields for undo. */
    public void storeState(Hashtable h) {
        super.storeState(h);
        // The key carries the class name so it does not clash with subclass or superclass keys in
        // the same table.
        h.put("StatePresentation.allActionVisibility", Boolean.valueOf(allActionVisibility));
    }

    /** Reads back the fields stored for undo. */
    public void restoreState(Hashtable h) {
        super.restoreState(h);
        Object o = h.get("StatePresentation.allActionVisibility");
        if (o != null) {
            allActionVisibility = ((Boolean) o).booleanValue();
        }
    }
}
