package JP.co.obnevio.caddies.jomt.jview;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import unnamed.ElementAliases;

/**
 * Model of the alias tree table: column 0 is the tree of elements and presentations, the other
 * columns are read and written through the named methods (static methods of ElementAliases taking
 * the element, or methods of the element itself). Writing happens in a transaction of the
 * project's store.
 */
public class AliasTreeTableModel extends DefaultTreeModel implements TreeTableModel {

    /** Element or presentation to its node, or to a list of its nodes. */
    public Map nodesByObject = new HashMap();

    /**
     * These arrays are indexed by column. Column 0 is the tree, so entry 0 of methodNames and
     * setterMethodNames is never read.
     */
    private final String[] columnNames;
    private final String[] methodNames;
    private final String[] setterMethodNames;
    private final Class[] columnClasses;

    public AliasTreeTableModel(AliasTreeNode root, String[] columnNames, String[] methodNames,
            String[] setterMethodNames, Class[] columnClasses) {
        super(root);
        this.columnNames = columnNames;
        this.methodNames = methodNames;
        this.setterMethodNames = setterMethodNames;
        this.columnClasses = columnClasses;
        // Indexes the tree as it is passed in. refresh builds it again from the model.
        index();
    }

    /**
     * Rebuilds the tree below the root from the model and indexes it again.
     */
    public void refresh() {
        DefaultMutableTreeNode top = (DefaultMutableTreeNode) getRoot();
        top.removeAllChildren();
        // No store root is passed: the builder reads the model from the root's user object, so the
        // root must keep its holder.
        AliasTreeBuilder.build(top, null);
        index();
        reload();
    }

    /**
     * Maps each node's target to its node, in preorder. A target shown by several nodes maps to a
     * list of them, so readers of nodesByObject must handle both a node and a List.
     */
    private void index() {
        nodesByObject.clear();
        Enumeration e = ((DefaultMutableTreeNode) getRoot()).preorderEnumeration();
        while (e.hasMoreElements()) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
            Object target = targetOf(node);
            if (target == null) {
                continue;
            }
            Object old = nodesByObject.get(target);
            if (old == null) {
                nodesByObject.put(target, node);
            } else {
                List list;
                if (old instanceof List) {
                    list = (List) old;
                } else {
                    list = new ArrayList();
                    list.add(old);
                    nodesByObject.put(target, list);
                }
                list.add(node);
            }
        }
    }

    /**
     * The target is the holder's element, or its presentation when there is no element. It is null
     * for a non-tree object or an empty holder.
     */
    private static Object targetOf(Object node) {
        Object o = node instanceof DefaultMutableTreeNode ? ((DefaultMutableTreeNode) node).getUserObject() : null;
        if (o instanceof PresentationHolder) {
            PresentationHolder holder = (PresentationHolder) o;
            return holder.getElement() != null ? (Object) holder.getElement() : holder.getPresentation();
        }
        return o;
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    public String getColumnName(int column) {
        return columnNames[column];
    }

    public Class getColumnClass(int column) {
        // Columns beyond the declared classes fall back to Object.
        return column < columnClasses.length ? columnClasses[column] : Object.class;
    }

    /** Column 0 gives the node's PresentationHolder; the others the named getter's text. */
    public Object getValueAt(Object node, int column) {
        if (column == 0) {
            return ((DefaultMutableTreeNode) node).getUserObject();
        }
        Object target = targetOf(node);
        if (target == null || column >= methodNames.length) {
            return "";
        }
        try {
            // A static ElementAliases method taking the target is tried first. Otherwise a public
            // no-argument method of that name on the target's own class is used. Any exception, a
            // missing method included, shows as an empty cell, as does a null value.
            Method m = findStatic(methodNames[column], target, 1);
            Object value = m != null ? m.invoke(null, new Object[] {target})
                    : target.getClass().getMethod(methodNames[column], new Class[0]).invoke(target, new Object[0]);
            return value == null ? "" : value;
        } catch (Exception e) {
            return "";
        }
    }

    /** The tree column passes events to the tree; the others are editable when they have a setter. */
    public boolean isCellEditable(Object node, int column) {
        if (column == 0) {
            return true;
        }
        Object target = targetOf(node);
        // Only static two-argument ElementAliases setters make a cell editable. The element's own
        // methods are never used for writing.
        return target != null && column < setterMethodNames.length
                && setterMethodNames[column] != null && setterMethodNames[column].length() > 0
                && findStatic(setterMethodNames[column], target, 2) != null;
    }

    /** Writes the value through the column's setter in a transaction of the project's store. */
    public void setValueAt(Object value, Object node, int column) {
        Object target = targetOf(node);
        if (column == 0 || target == null) {
            return;
        }
        Method m = findStatic(setterMethodNames[column], target, 2);
        if (m == null) {
            return;
        }
        // Each edit is its own transaction on the current project's store. On any exception the
        // transaction is aborted and no change is reported.
        EntityStore store = ProjectContext.projectModel.getCurrentProject().doc;
        try {
            store.beginTransaction();
            // The setter always receives a String, and null becomes the empty string.
            m.invoke(null, new Object[] {target, value == null ? "" : value.toString()});
            store.commitTransaction();
        } catch (Exception e) {
            store.abortTransaction();
            return;
        }
        // Reported only after a successful commit, so the table redraws this node with the stored
        // value.
        nodeChanged((DefaultMutableTreeNode) node);
    }

    /**
     * Finds a public static ElementAliases method by name and parameter count whose first
     * parameter accepts target. getMethods has no fixed order, so if two overloads both accept the
     * target, either may be returned.
     */
    private static Method findStatic(String name, Object target, int arity) {
        Method[] methods = ElementAliases.class.getMethods();
        for (int i = 0; i < methods.length; i++) {
            Method m = methods[i];
            if (m.getName().equals(name) && Modifier.isStatic(m.getModifiers())
                    && m.getParameterTypes().length == arity
                    && m.getParameterTypes()[0].isInstance(target)) {
                return m;
            }
        }
        return null;
    }
}
