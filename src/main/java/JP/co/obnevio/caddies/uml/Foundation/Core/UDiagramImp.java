package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.jmodel.StyledPresentation;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * A diagram. Its presentation list holds the presentations placed on it; adding and removing
 * there change only this side (the presentation's setDiagram is the other side).
 */
public class UDiagramImp extends UModelElementImp implements UDiagram {

    static final long serialVersionUID = 3715240297018126644L;

    /** The diagram type. */
    private String diagramType;

    /** The argument text of the diagram frame. */
    private String argument = "";

    /** Diagram-wide style defaults: style key to value text. */
    private Map styleMap = new HashMap();

    /**
     * Makes a diagram of no particular type.
     */
    public UDiagramImp() {
        // An empty type matches no row in getAbbreviateType, so a diagram made this way shows
        // "dgm".
        this("");
    }

    /**
     * Makes a diagram of a type.
     */
    protected UDiagramImp(String diagramType) {
        this.diagramType = diagramType;
    }

    /** {@inheritDoc} */
    public String getDiagramType() {
        return diagramType;
    }

    /** {@inheritDoc} */
    public void setDiagramType(String type) {
        diagramType = type;
        setChanged();
    }

    /** {@inheritDoc} */
    public String getAbbreviateType() {
        // Exact, case-sensitive match on the full type name. Collaboration and Communication
        // diagrams both give "com".
        String[][] table = {{"Class Diagram", "cls"}, {"UseCase Diagram", "uc"},
            {"StateChart Diagram", "stm"}, {"Activity Diagram", "act"},
            {"Sequence Diagram", "sd"}, {"Collaboration Diagram", "com"},
            {"Communication Diagram", "com"}, {"Component Diagram", "cmp"},
            {"Deployment Diagram", "dep"}, {"CompositeStructure Diagram", "cst"},
            {"ER Diagram", "er"}, {"DataFlow Diagram", "dfd"}, {"MindMap", "mm"},
            {"Matrix", "crud"}};
        for (int i = 0; i < table.length; i++) {
            if (table[i][0].equals(diagramType)) {
                return table[i][1];
            }
        }
        // Any type not in the table, including null, falls back to "dgm".
        return "dgm";
    }

    /** {@inheritDoc} */
    public String getArgument() {
        return argument;
    }

    /** {@inheritDoc} */
    public String getStyleMapFromKey(String key) {
        return (String) styleMap.get(key);
    }

    /** {@inheritDoc} */
    public void addStyleMap(String key, String value) {
        // A null value deletes the key rather than storing null, so getValueStringWithAuto then
        // falls through to the project and system defaults.
        if (value == null) {
            styleMap.remove(key);
        } else {
            styleMap.put(key, value);
        }
        // Marked changed even when the map already held this value or lacked the key.
        setChanged();
    }

    /** {@inheritDoc} */
    public void removeStyleMap(String key) {
        styleMap.remove(key);
        setChanged();
    }

    /**
     * Returns the stored value, else the project default, else the system default.
     */
    public String getValueStringWithAuto(String key) {
        // Lookup order is diagram, then project root model, then system settings; the first
        // non-null wins. For example, a key absent here and in the root model yields the system
        // setting.
        String value = getStyleMapFromKey(key);
        if (value == null) {
            value = getDefaultStyleFromProject(getProject(), key);
        }
        return (value == null) ? getDefaultStyleFromSystem(key) : value;
    }

    /** Returns the setting of the same key, or null. */
    public String getDefaultStyleFromSystem(String key) {
        // With no settings loaded, the whole chain can return null.
        return (ProjectContext.settings == null) ? null
            : ProjectContext.settings.getPropertyOrNull(key);
    }

    /** Returns the value this diagram stores for the key, or null. */
    public String getDefaultStyleFromDiagram(String key) {
        return getStyleMapFromKey(key);
    }

    /** Returns the default kept by the project's root model, or null. */
    public String getDefaultStyleFromProject(Project project, String key) {
        // With no open project or document there is no project default.
        if (project == null || project.doc == null) {
            return null;
        }
        Object root = project.doc.getRootModel();
        // When this diagram is itself the root model, its own map was already read, so it is
        // skipped here.
        if (root instanceof StyledPresentation && root != this) {
            return ((StyledPresentation) root).getStyleMapFromKey(key);
        }
        return null;
    }

    /** Returns the open project, or null. */
    public Project getProject() {
        return (ProjectContext.projectModel == null) ? null
            : ProjectContext.projectModel.getProject();
    }

    /** Returns false: a diagram's styles are free. */
    public boolean isBindedByUMLNotation() {
        return false;
    }

    /** {@inheritDoc} */
    public Object mergeClone() {
        return clone();
    }

    /** {@inheritDoc} */
    public boolean attributesEqual(UElement element) {
        if (!super.attributesEqual(element)) {
            return false;
        }
        UDiagramImp d = (UDiagramImp) element;
        // String.valueOf lets a null type be compared without an exception; two null types count
        // as equal.
        return String.valueOf(diagramType).equals(String.valueOf(d.diagramType))
            && argument.equals(d.argument) && styleMap.equals(d.styleMap);
    }

    /** {@inheritDoc} */
    public void copyAttributes(UElement element) {
        super.copyAttributes(element);
        UDiagramImp d = (UDiagramImp) element;
        diagramType = d.diagramType;
        argument = d.argument;
        // Each diagram gets its own map, so later style edits on one do not show in the other.
        styleMap = new HashMap(d.styleMap);
    }

    /** {@inheritDoc} */
    public void storeState(Hashtable table) {
        super.storeState(table);
        // putRef stores a null type as NULL_REF, because Hashtable rejects null values.
        putRef(table, "dg0", diagramType);
        table.put("dg1", argument);
        // The snapshot holds a copy, so later style edits do not change the saved state.
        table.put("dg2", new HashMap(styleMap));
    }

    /** {@inheritDoc} */
    public void restoreState(Hashtable table) {
        // An absent key keeps the current type; NULL_REF restores null.
        diagramType = (String) getRef(table, "dg0", diagramType);
        // An absent key keeps the current argument.
        if (table.get("dg1") != null) {
            argument = (String) table.get("dg1");
        }
        if (table.get("dg2") != null) {
            // Copied again so the restored diagram and the snapshot never share one map; a second
            // undo then still sees the saved values.
            styleMap = new HashMap((Map) table.get("dg2"));
        }
        super.restoreState(table);
    }

    /**
     * Returns a copy with its own style map.
     */
    public Object clone() {
        UDiagramImp copy = (UDiagramImp) super.clone();
        // super.clone copies only the map reference. Without this line, the original and the copy
        // would edit the same map.
        copy.styleMap = new HashMap(styleMap);
        return copy;
    }
}
