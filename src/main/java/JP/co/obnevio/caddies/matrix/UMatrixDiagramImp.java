/*
 * Implements the matrix diagram with two ordered header lists and a map from string keys, built
 * from a row header id and a column header id, to value-cell presentations. The index-based "Show"
 * methods count only headers whose isVisible is true. They resolve a visible index to a header and
 * then to its map key, so every cell lookup goes through getValueCellKey. The header and cell
 * mutators call setChanged. storeState and restoreState save and reload the three collections
 * under their own keys before delegating to the superclass.
 */
package JP.co.obnevio.caddies.matrix;

import JP.co.obnevio.caddies.golf.util.JEntry;
import JP.co.obnevio.caddies.golf.util.ListUtil;
import JP.co.obnevio.caddies.jomt.jmodel.IHeaderCellPresentation;
import JP.co.obnevio.caddies.jomt.jutil.JomtUtil;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagramImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UMatrixDiagramImp extends UDiagramImp
        implements UMatrixDiagram {

    private static final long serialVersionUID = 4219931579549751090L;
    /**
     * Full header order, hidden headers included. getShowHeaders and getShowHeader cast each
     * element to IHeaderCellPresentation, so each header must implement it.
     */
    private List columnHeaders = new ArrayList();

    private List rowHeaders = new ArrayList();

    /**
     * Keys are the row header id, a comma and the column header id, so a row id r1 with a column
     * id c2 gives "r1,c2". addCellValueEntry stores String values here; the other add methods
     * store presentations.
     */
    private Map valueCellMap = new HashMap();

    public UMatrixDiagramImp() {
        super();
    }

    @Override
    public void storeState(Hashtable states) {
        // Each collection is saved only when non-null, under the same key that restoreState reads
        // back, so the key names in both methods must stay in step.
        if (columnHeaders != null) {
            states.put("m31", ListUtil.copyList(columnHeaders));
        }
        if (rowHeaders != null) {
            states.put("m32", ListUtil.copyList(rowHeaders));
        }
        if (valueCellMap != null) {
            states.put("m33", ListUtil.copyMap(valueCellMap));
        }
        super.storeState(states);
    }

    @Override
    public void restoreState(Hashtable states) {
        // A key missing from the states leaves the current collection in place instead of clearing
        // it.
        setChanged();
        List list = (List) states.get("m31");
        if (list != null) {
            columnHeaders = ListUtil.copyList(list);
        }
        list = (List) states.get("m32");
        if (list != null) {
            rowHeaders = ListUtil.copyList(list);
        }
        Map map = (Map) states.get("m33");
        if (map != null) {
            valueCellMap = ListUtil.copyMap(map);
        }
        super.restoreState(states);
    }

    @Override
    public Object clone() {
        // The three collection fields on the clone are replaced with the results of these calls
        // rather than the values super.clone left in them.
        UMatrixDiagramImp obj = (UMatrixDiagramImp) super.clone();
        obj.columnHeaders = JomtUtil.cloneExObservables(columnHeaders);
        obj.rowHeaders = JomtUtil.cloneExObservables(rowHeaders);
        obj.valueCellMap = ListUtil.copyMap(valueCellMap);
        return obj;
    }

    public int getColumnCount() {
        return columnHeaders.size();
    }

    public int getRowCount() {
        return rowHeaders.size();
    }

    public List getColumnHeaders() {
        return columnHeaders;
    }

    public List getRowHeaders() {
        return rowHeaders;
    }

    public IUPresentation getColumnHeader(int cidx) {
        IUPresentation ret = null;
        // An index outside the list gives null instead of an exception, which removeColumnHeader
        // depends on.
        try {
            ret = (IUPresentation) columnHeaders.get(cidx);
        } catch (IndexOutOfBoundsException e) {
            ret = null;
        }
        return ret;
    }

    public IUPresentation getRowHeader(int ridx) {
        IUPresentation ret = null;
        try {
            ret = (IUPresentation) rowHeaders.get(ridx);
        } catch (IndexOutOfBoundsException e) {
            ret = null;
        }
        return ret;
    }

    public void addColumnHeader(IUPresentation hcp) {
        columnHeaders.add(hcp);
        setChanged();
    }

    public void addColumnHeader(int cidx, IUPresentation hcp) {
        columnHeaders.add(cidx, hcp);
        setChanged();
    }

    public void addRowHeader(IUPresentation hcp) {
        rowHeaders.add(hcp);
        setChanged();
    }

    public void addRowHeader(int ridx, IUPresentation hcp) {
        rowHeaders.add(ridx, hcp);
        setChanged();
    }

    public void removeColumnHeader(int cidx) {
        // The header is looked up by its full index and then removed by object, so the first equal
        // element is removed. An out-of-range index passes null to remove. Value cells keyed by
        // the removed header stay in the map.
        IUPresentation rhcp = getColumnHeader(cidx);
        columnHeaders.remove(rhcp);
        setChanged();
    }

    public void removeRowHeader(int ridx) {
        IUPresentation rhcp = getRowHeader(ridx);
        rowHeaders.remove(rhcp);
        setChanged();
    }

    public IUPresentation getShowValueCell(int ridx, int cidx) {
        // Indices count visible headers only. With columns A (hidden), B and C, a cidx of 1 picks
        // C.
        IUPresentation rhcp = getShowRowHeader(ridx);
        IUPresentation chcp = getShowColumnHeader(cidx);
        return getValueCell(rhcp, chcp);
    }

    public IUPresentation getValueCell(IUPresentation rhcp,
            IUPresentation chcp) {
        String key = getValueCellKey(rhcp, chcp);
        return (IUPresentation) valueCellMap.get(key);
    }

    private String getValueCellKey(IUPresentation rhcp, IUPresentation chcp) {
        // Every call with a null header yields the same fallback key, so those adds and lookups
        // all share one map entry.
        if (rhcp == null || chcp == null) {
            return "";
        } else {
            return "" + rhcp.getId() + ',' + chcp.getId();
        }
    }

    public void addShowValueCell(int ridx, int cidx,
            IUPresentation vcp) {
        addValueCell(getShowRowHeader(ridx), getShowColumnHeader(cidx), vcp);
    }

    public void addValueCell(IUPresentation rhcp, IUPresentation chcp,
            IUPresentation vcp) {
        String key = getValueCellKey(rhcp, chcp);
        valueCellMap.put(key, vcp);
        setChanged();
    }

    public void removeValueCell(IUPresentation rhcp, IUPresentation chcp) {
        String key = getValueCellKey(rhcp, chcp);
        valueCellMap.remove(key);
        setChanged();
    }

    public void clearValueCell() {
        valueCellMap.clear();
        setChanged();
    }

    public void setValueCellMap(Map vcm) {
        valueCellMap = vcm;
        setChanged();
    }

    public Map getValueCellMap() {
        return valueCellMap;
    }

    /**
     * Walks every header pair, hidden ones included, column by column. Two columns and three rows
     * give at most six cells, with all cells of the first column coming first. Map entries whose
     * key matches no current header pair are left out.
     */
    public List getAllValueCellPss() {
        List ret = new ArrayList();
        for (int i = 0; i < columnHeaders.size(); ++i) {
            for (int j = 0; j < rowHeaders.size(); ++j) {
                IUPresentation chcp = (IUPresentation) columnHeaders.get(i);
                IUPresentation rhcp = (IUPresentation) rowHeaders.get(j);
                IUPresentation vcp = getValueCell(rhcp, chcp);
                if (vcp != null) {
                    ret.add(vcp);
                }
            }
        }
        return ret;
    }

    public int getShowColumnCount() {
        return this.getShowColumnHeaders().size();
    }

    public int getShowRowCount() {
        return this.getShowRowHeaders().size();
    }

    public List getShowColumnHeaders() {
        return this.getShowHeaders(columnHeaders);
    }

    public List getShowRowHeaders() {
        return this.getShowHeaders(rowHeaders);
    }

    /**
     * Keeps list order and drops headers whose isVisible is false.
     */
    private List getShowHeaders(List headers) {
        List ret = new ArrayList();
        for (Iterator i = headers.iterator(); i.hasNext();) {
            IHeaderCellPresentation hcp = (IHeaderCellPresentation) i.next();
            if (hcp.isVisible()) {
                ret.add(hcp);
            }
        }
        return ret;
    }

    public IUPresentation getShowColumnHeader(int cidx) {
        return this.getShowHeader(columnHeaders, cidx);
    }

    public IUPresentation getShowRowHeader(int ridx) {
        return this.getShowHeader(rowHeaders, ridx);
    }

    private IUPresentation getShowHeader(List headers, int idx) {
        // The bound is the full list size, not the visible count. With three headers and one of
        // them hidden, idx 2 passes this check, the loop ends without a match and the method
        // returns null.
        if (idx < 0 || idx >= headers.size()) {
            return null;
        }
        IUPresentation ret = null;
        int index = 0;
        for (Iterator i = headers.iterator(); i.hasNext();) {
            IHeaderCellPresentation hcp = (IHeaderCellPresentation) i.next();
            if (!hcp.isVisible()) {
                continue;
            }
            if (index == idx) {
                ret = hcp;
                break;
            }
            index++;
        }
        return ret;
    }

    /**
     * Stores the entry's String value directly and does not call setChanged. The map is created
     * here when it is null.
     */
    public void addCellValueEntry(JEntry entry) {
        String key = entry.getKey();
        String value = entry.getValue();
        if (valueCellMap == null) {
            setValueCellMap(new HashMap());
        }
        valueCellMap.put(key, value);
    }

    /**
     * Finds the key whose stored value equals this presentation's id and puts the presentation
     * under that key in its place. Cells first loaded by addCellValueEntry as ids are swapped for
     * presentations this way. With no match the key is null, and the presentation goes under the
     * null key.
     */
    public void addValueCell(IUPresentation preCell) {
        setChanged();
        String refInfo = getValueCellKey(preCell);
        valueCellMap.remove(refInfo);
        valueCellMap.put(refInfo, preCell);
    }

    /**
     * Finds the key whose mapped value equals the id of the given presentation.
     *
     * @param preCell IUPresentation
     * @return the matching key, or null if there is none
     */
    private String getValueCellKey(IUPresentation preCell) {
        // Linear scan in the map's iteration order that returns the first match. equals is called
        // on each stored value, so every value must be non-null.
        for (String key : ((Set<String>) this.valueCellMap.keySet())) {
            if (valueCellMap.get(key).equals(preCell.getId())) {
                return key;
            }
        }
        return null;
    }

    @Override
    public boolean attributesEqual(UElement element) {
        if (!super.attributesEqual(element)) {
            return false;
        }
        // The argument must be a UMatrixDiagram, or the cast throws ClassCastException.
        UMatrixDiagram aImp = (UMatrixDiagram) element;
        if (!isPresentationsAttributeEqual(rowHeaders, aImp.getRowHeaders())) {
            return false;
        }
        if (!isPresentationsAttributeEqual(columnHeaders, aImp.getColumnHeaders())) {
            return false;
        }
        Set keys = valueCellMap.keySet();
        // Only checks that this map has every key of the other map. Keys found here but not in the
        // other map pass null as pre2 to attributesEqual below.
        if (!keys.containsAll(aImp.getValueCellMap().keySet())) {
            return false;
        }
        for (Iterator i = keys.iterator(); i.hasNext();) {
            String key = (String) i.next();
            UPresentation pre1 = (UPresentation) valueCellMap.get(key);
            UPresentation pre2 = (UPresentation) aImp.getValueCellMap().get(key);
            if (!pre1.attributesEqual(pre2)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Compares two presentation lists element by element.
     *
     * @param list1 List
     * @param list2 List
     * @return boolean
     */
    private boolean isPresentationsAttributeEqual(List list1, List list2) {
        // Two null lists count as equal and one null list counts as unequal. Otherwise the lists
        // must have the same size and match position by position, so the same headers in a
        // different order are unequal.
        if (list1 == null && list2 == null) {
            return true;
        } else if (list1 == null && list2 != null) {
            return false;
        } else if (list1 != null && list2 == null) {
            return false;
        }
        if (list1.size() != list2.size()) {
            return false;
        }
        for (int i = 0; i < list1.size(); i++) {
            UPresentation p1 = (UPresentation) list1.get(i);
            UPresentation p2 = (UPresentation) list2.get(i);
            if (!p1.attributesEqual(p2)) {
                return false;
            }
        }
        return true;
    }
}
