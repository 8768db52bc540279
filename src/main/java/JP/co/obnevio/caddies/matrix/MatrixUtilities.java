/*
 * Static helpers for a CRUD-style matrix diagram. Header cells are built from diagrams and the
 * elements listed under them, and value cells are bound to hidden dependencies that carry an
 * access key. Automatic cells (totals, and diagram-level cells when the auto-update style is on)
 * get labels merged from the cells they cover. Changes flow through updateAllAutoCellValues, which
 * gathers the affected automatic cells and relabels each through getAutoValue. Shared state lives
 * in the EntityStore and in each UMatrixDiagram's lookup of value cells by header pair, and
 * prepareToChange is called on a model before its presentation links are altered.
 */
package JP.co.obnevio.caddies.matrix;

import JP.co.obnevio.caddies.er.EREntity;
import JP.co.obnevio.caddies.er.UERDiagram;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.ActivityUtil;
import JP.co.obnevio.caddies.jomt.jmodel.DfdChecks;
import JP.co.obnevio.caddies.jomt.jmodel.HeaderCellPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IHeaderCellPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ITotalHeaderCellPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IValueCellPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationStyles;
import JP.co.obnevio.caddies.jomt.jmodel.StyledPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.TotalHeaderCellPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ValueCellPresentation;
import JP.co.obnevio.caddies.jomt.jsystem.JudeResources;
import JP.co.obnevio.caddies.matrix.simpleMatrix.SimpleMatrixDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActionState;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.USubactivityState;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDependency;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.ModelManagement.USubsystem;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDependency;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUml;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MatrixUtilities {
	/**
	 * Returns the access value of the matrix dependency found by getMatrixValueModel, or an empty
	 * string when there is none; a null argument also yields the empty string, because the lookup
	 * returns null for it.
	 */
	public static String getMatrixValue(UModelElement from, UModelElement to) {
		UDependency dep = getMatrixValueModel(from, to);
		if (dep != null){
			return DfdChecks.getAccessValue(dep);
		}else{
			return "";
		}
	}
	
	/**
	 * Scans the supplier dependencies of from and returns the first one that DfdChecks accepts as
	 * a matrix value and whose clients include to; null when either argument is null or nothing
	 * matches.
	 */
	public static UDependency getMatrixValueModel(UModelElement from, UModelElement to) {
		if (from == null || to == null) {
			return null;
		}

		// When several dependencies qualify, the iteration order of this collection decides which
		// one is returned.
		Iterator iter = from.getSupplierDependencys().iterator();
		while (iter.hasNext()) {
			Object obj = iter.next();
			UDependency dep = (UDependency) obj;
			// Other kinds of dependency between the same two elements are passed over, so only
			// matrix values can be found here.
			if (!DfdChecks.isMatrixValue(dep)) {
				continue;
			}
			if (dep.getClient().contains(to)) {
				return dep;
			}
		}
		return null;
	}

    // header type 0: model axis
    public static IUPresentation[] createModelAxisPresentations(
        EntityStore store,
        Map modelToSubElements) {
        return createHeaderPresentations(
            store,
            modelToSubElements,
            0);
    }

    /**
     * Copies the header list into an array in list order; the list itself is left unchanged.
     */
    public static IUPresentation[] getAxisPresentations(
        EntityStore store,
        List header,
        boolean isVisible) {
        IUPresentation[] presentations =
            (IUPresentation[]) header.toArray(new IUPresentation[header.size()]);
        return presentations;
    }

    /**
     * Appends a total header to the end of the given list and returns that same list, taking the
     * header type from its first element. An empty list is returned untouched and gets no total.
     */
    public static List setTotalPresentation(
        EntityStore store,
        UMatrixDiagram diagram,
        List header,
        boolean isVisible) {
        if (!header.isEmpty()) {
            // The first element must be an IHeaderCellPresentation, otherwise the cast throws
            // ClassCastException.
            IHeaderCellPresentation total =
                getOrCreateTotalHeaderCellPresentation(
                    store,
                    diagram,
                    ((IHeaderCellPresentation) header.get(0)).getHeaderType());
            total.setVisible(isVisible);
            header.add(total);
        }
        return header;
    }
    
    // type 0 looks at the last column header, type 1 at the last row header
    private static IHeaderCellPresentation getOrCreateTotalHeaderCellPresentation(EntityStore store, UMatrixDiagram diagram, int type) {
        IHeaderCellPresentation total = null;
        
        // An existing total is reused only when it is already the last header on the matching
        // axis, so a diagram that ends with a total does not get a second one.
        if (type == 0 && diagram != null && diagram.getColumnCount() > 0) {
            IUPresentation last = diagram.getColumnHeader(diagram.getColumnCount() - 1);
            if (last instanceof ITotalHeaderCellPresentation) total = (IHeaderCellPresentation)last;
        } else if (type == 1 && diagram != null && diagram.getRowCount() > 0) {
            IUPresentation last = diagram.getRowHeader(diagram.getRowCount() - 1);
            if (last instanceof ITotalHeaderCellPresentation) total = (IHeaderCellPresentation)last;
        }
        
        // A new total is made when the diagram is null, the axis is empty, its last header is not
        // a total, or the type is neither 0 nor 1; its label comes from the project resources and
        // it is registered in the store.
        if (total == null) {
        	total = new TotalHeaderCellPresentation();
            total.setLabel(
            		JudeResources.getProjectViewProps().loadFrom("matrix.total.label"));
            total.setHeaderType(type);
            store.addEntity(total);
        }
        return total;
    }

    // header type 1: function axis
    public static IUPresentation[] createFunctionAxisPresentations(
        EntityStore store,
        Map functionToSubElements) {
        return createHeaderPresentations(
            store,
            functionToSubElements,
            1);

    }

    /**
     * Builds a flat array where each map key's header is followed directly by its sub-headers,
     * each linked as a child of that key's header. Example: keys D1 mapped to [a, b] and D2 mapped
     * to null give [D1, a, b, D2]. The order follows the iteration order of the map's key set.
     */
    private static IUPresentation[] createHeaderPresentations(
        EntityStore store,
        Map source,
        int type) {
        List presentations = new ArrayList();
        Iterator models = source.keySet().iterator();

        while (models.hasNext()) {
            // Every key must be a UDiagram, or the cast throws ClassCastException.
            UDiagram model = (UDiagram) models.next();
            // model --> header cell
            IHeaderCellPresentation modelCell =
                createHeaderCellPresentation(store, model, type);
            presentations.add(modelCell);

            // subs --> sub header
            Object obj = source.get(model);
            // A key whose value is not a Collection, null included, still gets its own header,
            // just with no children.
            if (!(obj instanceof Collection))
                continue;
            Collection subs = (Collection) source.get(model);
            Iterator it = subs.iterator();
            while (it.hasNext()) {
                // Each entry is a presentation: the new sub-header is bound to that presentation's
                // model element and takes its style.
                IUPresentation p = (IUPresentation) it.next();
                UModelElement subModel = p.getModel();
                IHeaderCellPresentation header =
                    createHeaderCellPresentation(store, subModel, type);
                PresentationStyles.applyStyle((StyledPresentation) header, PresentationStyles.getStyle(p));
                modelCell.addSubElement(header);
                header.setParent(
                    (IHeaderCellPresentation) modelCell);
                presentations.add(header);
            } // end of while
        } // end of while
        return (IUPresentation[]) presentations.toArray(
            new IUPresentation[presentations.size()]);
    }

    /**
     * Creates a header cell presentation.
     * 
     * @param store entity store
     * @param model target model
     * @param type header type
     * @return created header presentation object
     */
    public static IHeaderCellPresentation createHeaderCellPresentation(
        EntityStore store,
        UModelElement model,
        int type) {
    	// The header type is set and the header is added to the store, then setModel links it to
    	// the model in both directions.
    	IHeaderCellPresentation header =
            new HeaderCellPresentation();
        header.setHeaderType(type);
        store.addEntity(header);
        setModel(header, model);
        return header;
    }

    /**
     * Rebinds a presentation: it is taken off the old model's presentation list and put on the new
     * one, with prepareToChange called on each model before it is touched. A null umodel only
     * detaches. If IllegalModelTypeException is thrown it is caught without rethrowing, and any
     * steps already done stay in place.
     */
    public static void setModel(IUPresentation presentation, UModelElement umodel) {
        
        if (presentation == null) return;
        // dispose old model
        try{
	        UModelElement old = presentation.getModel();
	        if (old != null) {
	        	EntityStore.prepareToChange(old);
	            old.removePresentation(presentation);
	            // predefined dependencyはsimpleUmlを持っているのでこれを外す。
	            if(old instanceof UDependency
	            		&& DfdChecks.isPredefined((UDependency)old)
	            		&& old.getPresentations().isEmpty()) {
	            	// This point is reached only once the predefined dependency has no
	            	// presentations left, so a dependency still shown in another cell keeps its
	            	// simple model.
	            	SimpleUml simple = SimpleUmlUtil.getSimpleUml(old);
	            	if(simple != null) {
	            		simple.remove();
	            	}
	            }
	        }
	        if (umodel != null) {
	        	EntityStore.prepareToChange(umodel);
	            umodel.addPresentation(presentation);
	        }
	        // The presentation's own model reference is set last, after both models' lists have
	        // been updated.
	        presentation.setModel(umodel);
        } catch (IllegalModelTypeException e) {
        }
    }
    
    /**
     * Takes the header off its model's presentation list only; the header keeps its model
     * reference and stays in the store. The header must have a model, since removePresentation is
     * called on it directly.
     */
    public static void removePresentation(IHeaderCellPresentation presentation) {

        if (presentation == null) return;

        // dispose old model
        try {
        	EntityStore.prepareToChange(presentation.getModel());

            presentation.getModel().removePresentation(presentation);
        } finally {
        }
    }

    // func and event
    public static IUPresentation[] createValueCellPresentationsInDemo(
        EntityStore store,
        IUPresentation[] modelPresentations,
        IUPresentation[] funcPresentations) {
        // The outer loop runs over function headers and the inner over model headers, so the cell
        // for function j and model i sits at index j * modelCount + i. Example: with 2 models and
        // 3 functions there are 6 entries, and function 1 with model 0 is at index 2. An entry is
        // null where no matrix dependency exists.
        List values = new ArrayList();
        for (int j = 0; j < funcPresentations.length; j++) {
            for (int i = 0; i < modelPresentations.length; i++) {
                values.add(
                    createValueCellPresentation(
                        store,
                        modelPresentations[i],
                        funcPresentations[j]));
            }

        }
        return (IUPresentation[]) values.toArray(
            new IUPresentation[values.size()]);
    }

    // func and event
    public static IUPresentation[] getValueCellPresentationsInDemo(
        EntityStore store,
        UMatrixDiagram diagram,
        IUPresentation[] modelPresentations,
        IUPresentation[] funcPresentations) {
        // Same layout as createValueCellPresentationsInDemo, but cells the diagram already holds
        // are reused.
        List values = new ArrayList();
        for (int j = 0; j < funcPresentations.length; j++) {
            for (int i = 0; i < modelPresentations.length; i++) {
                values.add(
                    getValueCellPresentation(
                        store,
                        diagram,
                        modelPresentations[i],
                        funcPresentations[j]));
            }

        }
        return (IUPresentation[]) values.toArray(
            new IUPresentation[values.size()]);
    }

    public static IValueCellPresentation createValueCellPresentation(
        EntityStore store,
        IUPresentation modelPresentation,
        IUPresentation funcPresentation) {
        // The model header's element is searched as from and the function header's element as to.
        UDependency dep =
            MatrixUtilities.getMatrixValueModel(
                modelPresentation.getModel(),
                funcPresentation.getModel());
        // With no dependency there is no cell, so the caller's array gets a null in that slot.
        if (dep == null)
            return null;

        // The new cell is bound to the dependency and stored, but not attached to a diagram or put
        // into any value-cell lookup.
        ValueCellPresentation p = new ValueCellPresentation();
        setModel(p, dep);
        store.addEntity(p);
        
        return p;
    }

    public static IValueCellPresentation getValueCellPresentation(
        EntityStore store,
        UMatrixDiagram diagram,
        IUPresentation modelPresentation,
        IUPresentation funcPresentation)
        {

        // The diagram lookup takes the function header first. A cell created below is not
        // registered with the diagram here, so this lookup only finds cells registered by other
        // code.
        if (diagram.getValueCell(funcPresentation, modelPresentation) != null) {
            return (IValueCellPresentation) diagram.getValueCell(
                funcPresentation,
                modelPresentation);
        }
        // not found previous
        UDependency dep =
            MatrixUtilities.getMatrixValueModel(
                modelPresentation.getModel(),
                funcPresentation.getModel());
        if (dep == null)
            return null;

        IValueCellPresentation p = new ValueCellPresentation();
        setModel(p, dep);
        store.addEntity(p);

        return p;
    }

    public static IUPresentation createSubHeaderCellPresentation(
        EntityStore store,
        IHeaderCellPresentation parent,
        UModelElement model) {
        // The model is bound before the header is added to the store, the reverse of the order in
        // createHeaderCellPresentation.
        IHeaderCellPresentation subHeader = new HeaderCellPresentation();
        setModel(subHeader, model);
        // A sub-header takes its parent's type; without a parent, isModelAxis picks 0 for ER and
        // class diagrams and 1 for everything else.
        if (parent != null) {
            parent.addSubElement(subHeader);
            subHeader.setParent(parent);
            ((IHeaderCellPresentation) subHeader).setHeaderType(
                parent.getHeaderType());
        } else {
            if (isModelAxis(model)) {
                ((IHeaderCellPresentation) subHeader).setHeaderType(
                    0);
            } else {
                ((IHeaderCellPresentation) subHeader).setHeaderType(
                    1);
            }
        }
        store.addEntity(subHeader);
        return subHeader;
    }

    public static void removeHeaderCellPresentation(
        EntityStore store,
        IHeaderCellPresentation pre) {
        // The presentation is removed first and then deregistered from the store.
        pre.remove();
        store.removeEntity(pre);
    }

    /**
     * Only UDiagrams whose type is ER Diagram or Class Diagram count as the model axis; the
     * explicit false checks give the same result as falling through, and any non-diagram element
     * also yields false.
     */
    public static boolean isModelAxis(UModelElement model) {
        if (model instanceof UDiagram) {
            UDiagram dia = (UDiagram) model;
            String type = dia.getDiagramType();
            if ("UseCase Diagram".equals(type)) return false;
            if ("Activity Diagram".equals(type)) return false;
            if ("FlowChart Diagram".equals(type)) return false;
            if ("ER Diagram".equals(type)) return true;
            if ("Class Diagram".equals(type)) return true;
        }
        return false;
    }

    public static void updateAllAutoCellValues(EntityStore store,
                                                 Collection autoUpdateTargetCells)
    {
    	// Nothing is recalculated without a store or with no target cells.
    	if(store==null || autoUpdateTargetCells==null || autoUpdateTargetCells.isEmpty()){
    		return;
    	}

        // Sets are used so a cell shared by several changed cells is recalculated only once per
        // call.
        HashSet cellColl = new HashSet();
        HashSet totalColl = new HashSet();
        Object[] items = autoUpdateTargetCells.toArray();
        
        for(int i=0; i<items.length; i++){
        	IUPresentation item = (IUPresentation)items[i];
        	if(item == null){
        		continue;
        	}
            // Only cells bound to a dependency trigger updates; null entries and cells with any
            // other model are skipped.
            if(!(item.getModel() instanceof UDependency)){
            	continue;
            }
            cellColl.addAll(getOrCreateRelatedDiagramCells(store, item));
			totalColl.addAll(getOrCreateRelatedTotalCells(store, item));
        }
        
        
        // Diagram-level cells are relabeled before the total cells; both use a null target, so no
        // extra header is left out of the merge.
        for(Iterator i = cellColl.iterator(); i.hasNext(); ){
        	IValueCellPresentation p = (IValueCellPresentation)i.next();
        	MatrixUtilities.updateAutoCellValue(p, null);
        }
        for(Iterator i = totalColl.iterator(); i.hasNext(); ){
        	IValueCellPresentation p = (IValueCellPresentation)i.next();
        	MatrixUtilities.updateAutoCellValue(p, null);
        }
    }
    
    /**
     * Returns the diagram-level cells related to a value cell, but only when the diagram has the
     * auto-update style enabled; otherwise an empty set. The cell's diagram must be a
     * UMatrixDiagram.
     */
    private static Collection getOrCreateRelatedDiagramCells(EntityStore store, IUPresentation cell){
    	UMatrixDiagram diagram = (UMatrixDiagram)cell.getDiagram();
    	if(!isAutoSetValueForDiagramCell(diagram)){
    		return new HashSet();
    	}
    	SimpleMatrixDiagram simple = 
			    	(SimpleMatrixDiagram)SimpleUmlUtil.getSimpleUml(diagram);

    	// The simple model must resolve the cell to exactly two non-null headers, used here as row
    	// and column; anything else gives an empty set.
    	IHeaderCellPresentation[] tmp = simple.getHeaders(cell);
    	if(tmp!= null && tmp.length==2 && tmp[0] != null && tmp[1] != null){
    		return getOrCreateDiagramValueCell(store, tmp[0], tmp[1]);
    	}
    	return new HashSet();
    }
    
    /**
     * Unlike diagram-level cells, total cells are collected whether or not the auto-update style
     * is on.
     */
    private static Collection getOrCreateRelatedTotalCells(EntityStore store, IUPresentation cell){
    	SimpleMatrixDiagram simple = 
			    	(SimpleMatrixDiagram)SimpleUmlUtil.getSimpleUml(cell.getDiagram());

    	IHeaderCellPresentation[] tmp = simple.getHeaders(cell);
    	if(tmp!= null && tmp.length==2 && tmp[0] != null && tmp[1] != null){
    		return getOrCreateTotalValueCells(store, tmp[0], tmp[1]);
    	}
    	return new HashSet();
    }
    
    /**
     * Collects the cells where the headers' parents cross. Example: row a under D1 and column x
     * under D2 give (D1, x), (a, D2) and (D1, D2). If either header is itself bound to a diagram,
     * its own cell is included as well.
     */
    private static Collection getOrCreateDiagramValueCell(EntityStore store, IHeaderCellPresentation rowValue, 
    																			IHeaderCellPresentation columnValue){
    	Collection cells = new ArrayList();
    	if(rowValue.getModel() instanceof UDiagram ||
    	   columnValue.getModel() instanceof UDiagram){
    		cells.add(getOrCreateValueCellPresentation(store, rowValue, columnValue));
    	}
    	// Top-level headers have no parent, so any combination that needs one is skipped.
    	IHeaderCellPresentation rowParent = rowValue.getParent();
    	IHeaderCellPresentation columnParent = columnValue.getParent();
    	if(rowParent != null){
    		cells.add(getOrCreateValueCellPresentation(store, rowParent, columnValue));
    	}
    	if(columnParent != null){
    		cells.add(getOrCreateValueCellPresentation(store, rowValue, columnParent));
    	}
    	if(rowParent != null && columnParent != null){
    		cells.add(getOrCreateValueCellPresentation(store, rowParent, columnParent));
    	}
    	
    	return cells;
    }
	/**
	 * Finds the total headers by checking the last header on each axis, then collects the row
	 * total crossed with the column and its parent, the column total crossed with the row and its
	 * parent, and the grand total when both exist. Both axes must be non-empty, because the last
	 * index is read directly.
	 */
	private static Collection getOrCreateTotalValueCells(EntityStore store, IHeaderCellPresentation rowValue, 
			IHeaderCellPresentation columnValue){
		Collection cells = new ArrayList();
		//ターゲットとなるセルに対応する小計セルを取得
		IHeaderCellPresentation rowTotal = null;
		IHeaderCellPresentation columnTotal = null;
		IHeaderCellPresentation rowParent = rowValue.getParent();
		IHeaderCellPresentation columnParent = columnValue.getParent();
		UMatrixDiagram diagram =  (UMatrixDiagram)rowValue.getDiagram();
		IUPresentation rtotal = diagram.getRowHeader(diagram.getRowCount() - 1);
		IUPresentation ctotal = diagram.getColumnHeader(diagram.getColumnCount() - 1);
		if(rtotal instanceof ITotalHeaderCellPresentation){
			rowTotal = (IHeaderCellPresentation)rtotal;
			cells.add(getOrCreateValueCellPresentation(store,rowTotal,columnValue));
			// A null parent makes getOrCreateValueCellPresentation return null, and that null
			// entry is later skipped by updateAutoCellValue.
			cells.add(getOrCreateValueCellPresentation(store,rowTotal,columnParent));
		}
		if(ctotal instanceof ITotalHeaderCellPresentation){
			columnTotal = (IHeaderCellPresentation)ctotal;
			cells.add(getOrCreateValueCellPresentation(store,rowValue,columnTotal));
			cells.add(getOrCreateValueCellPresentation(store,rowParent,columnTotal));
		}
		if(rowTotal !=null && columnTotal!=null){
			cells.add(getOrCreateValueCellPresentation(store,rowTotal,columnTotal));
		}
		return cells;
	}
	
	/**
	 * Returns the diagram's cell for the (row, column) pair, creating one when absent: the new
	 * cell is stored, attached to the row header's diagram, added as a presentation and registered
	 * in the value-cell lookup. Returns null if either header is null.
	 */
	public static IValueCellPresentation getOrCreateValueCellPresentation(EntityStore store, 
			IUPresentation row, 
			IUPresentation column){
		if(row==null || column==null){
			return null;
		}
		UMatrixDiagram diagram = (UMatrixDiagram)row.getDiagram();
		IValueCellPresentation returnPre =(IValueCellPresentation) diagram.getValueCell(row, column);
		if(returnPre==null){
			returnPre = new ValueCellPresentation();
            store.addEntity(returnPre);
			returnPre.setDiagram(diagram);
			// prepareToChange runs before the diagram's presentation list and cell lookup are
			// modified.
			EntityStore.prepareToChange(diagram);
			diagram.addPresentation(returnPre);
			diagram.addValueCell(row, column, returnPre);
		}
		return returnPre;
	}
	/**
	 * Recomputes an automatic cell's label from the cells it covers. It returns silently when the
	 * cell has no diagram or cannot be resolved to two headers. target is passed on as a header to
	 * leave out of the merge.
	 */
	public static void updateAutoCellValue(IValueCellPresentation p, IHeaderCellPresentation target) {
		if(p==null || p.getDiagram()== null){
			return;
		}
		UMatrixDiagram diagram = (UMatrixDiagram)p.getDiagram();
        SimpleMatrixDiagram simple = (SimpleMatrixDiagram)SimpleUmlUtil.getSimpleUml(diagram);
		IHeaderCellPresentation[] tmp = simple.getHeaders(p);
		if(tmp== null || tmp.length!=2 || tmp[0] == null || tmp[1] == null){
			return;
		}
		//set cell value
		MatrixUtilities.setModel(p, null);
		p.setLabel(getAutoValue(tmp[0],tmp[1],target));
	}

	/**
	 * Merges the letters of every visible cell covered by the header pair, skipping the pair's own
	 * cell. The first argument is the first header from getHeaders and the second is the second
	 * header. The outer loop walks headers related to the second, the inner loop headers related
	 * to the first, and each cell is looked up as (inner, outer). Example: covered cells "CR" and
	 * "RU" merge to "CRU".
	 */
	private static String getAutoValue(IHeaderCellPresentation function, IHeaderCellPresentation model, IHeaderCellPresentation target) {
		String autoValue = "";
		Iterator functionIte = null;
		Iterator modelIte = null;
		ArrayList functionList = (ArrayList) getAllRelatedHeaders(model, function, target);
		ArrayList modelList = (ArrayList) getAllRelatedHeaders(function, model, target);
		for (modelIte = functionList.iterator(); modelIte.hasNext();) {
			IHeaderCellPresentation i = (IHeaderCellPresentation)modelIte.next();
			if (!i.isVisible()){
				continue;
			}
			UMatrixDiagram matrixDiagram = (UMatrixDiagram)i.getDiagram();
			for (functionIte = modelList.iterator(); functionIte.hasNext(); ) {
				IHeaderCellPresentation j = (IHeaderCellPresentation)functionIte.next();
				// skip hidden headers and the cell itself
				if (!j.isVisible()){
					continue;
				}
				// Skipping the pair itself keeps the cell's own previous label out of its new
				// value.
				if(j == function && i == model){
					continue;
				}
				IValueCellPresentation matrixValuePresentation = (IValueCellPresentation) matrixDiagram.getValueCell(j, i);
				if(matrixValuePresentation != null){
					String matrixValue = matrixValuePresentation.getName();
					// A character is appended only if it is not yet present, so "RR" and "R"
					// together contribute a single R.
					for(int values = 0;values < matrixValue.length();values++){
						String temp = String.valueOf(matrixValue.charAt(values));
						if(autoValue.indexOf(temp) == -1){
							autoValue+=temp;
						}
					}
				}
			}
		}
		return formatCRUDVale(autoValue);
	}

	/**
	 * Keeps only the letters C, R, U and D, in that fixed order, dropping anything else. Example:
	 * "URX C" becomes "CRU", and a string with none of them becomes empty.
	 */
	private static String formatCRUDVale(String autoValue) {
		StringBuffer result = new StringBuffer();
		if(autoValue.indexOf("C") != -1){
			result.append("C");
		}
		if(autoValue.indexOf("R") != -1){
			result.append("R");
		}
		if(autoValue.indexOf("U") != -1){
			result.append("U");
		}
		if(autoValue.indexOf("D") != -1){
			result.append("D");
		}
		return result.toString();
	}

	/**
	 * Extract all headers which are related with the current header object.
	 * @param currentHeader current header
	 * @param primary header on the other axis
	 * @param secondary header to leave out of the result
	 * @return list filled with headers which are related with the current header object
	 */
	private static List getAllRelatedHeaders(IHeaderCellPresentation currentHeader, IHeaderCellPresentation primary,IHeaderCellPresentation secondary) {
		List lst = new ArrayList();
		UMatrixDiagram diagram = (UMatrixDiagram)currentHeader.getDiagram();
		// When a diagram header meets a diagram header, only its descendants are used, not the
		// header itself.
		if(currentHeader.getModel() instanceof UDiagram && primary.getModel() instanceof UDiagram){
			//If current model is diagram and primary axis is diagram too,
			//extract all headers from current
			lst.addAll(currentHeader.getAllSubElements());
		}else if(currentHeader instanceof ITotalHeaderCellPresentation){
			// A total header stands for its whole axis: every column or row header except itself.
			// Example: columns [D1, a, b, T] give [D1, a, b] for T.
			if(currentHeader.isColumnHeader()){
				lst.addAll(diagram.getColumnHeaders());
			}else{
				lst.addAll(diagram.getRowHeaders());
			}
			lst.remove(currentHeader);
		}else if(secondary instanceof ITotalHeaderCellPresentation){
			lst.add(currentHeader);
		}else{
			lst.add(currentHeader);
			//Otherwise take the current header and all headers below it
			lst.addAll(currentHeader.getAllSubElements());
		}
		// The header to leave out is removed in every branch; this has no effect when it is absent
		// or null.
		lst.remove(secondary);
		return lst;
	}

	// CRUD表記を調整する
	public static String getAdjustedCRUDCellValue(String value){		
		
		// Lays out the four letters as a 2x2 grid over two lines, with spaces where a letter is
		// absent, so the result is always five characters. Example: "RD" becomes " R", a newline,
		// then " D". A null value throws NullPointerException.
		StringBuffer newValue = new StringBuffer();
		if(value.indexOf("C")<0){
			newValue.append(" ");
		} else{
			newValue.append("C");
		}
		if(value.indexOf("R")<0){
			newValue.append(" ");
		} else{
			newValue.append("R");			
		}
		newValue.append("\n");		
		if(value.indexOf("U")<0){
			newValue.append(" ");
		} else{
			newValue.append("U");			
		}
		if(value.indexOf("D")<0){
			newValue.append(" ");
		} else{
			newValue.append("D");			
		}
		
		return newValue.toString();
	}

	public static boolean isValidHeaderModel(UModelElement model){
        // The && binds tighter than ||, so the first clause accepts a UDiagram only when its type
        // is UseCase Diagram or Class Diagram. Classifiers are accepted unless they are
        // subsystems.
        if(model instanceof UDiagram
        		&& ("UseCase Diagram".equals(((UDiagram)model).getDiagramType())
        			|| "Class Diagram".equals(((UDiagram)model).getDiagramType()))
			 || model instanceof UActivityDiagram
			 || model instanceof UERDiagram
			 || model instanceof EREntity
			 || (model instanceof UClassifier && !(model instanceof USubsystem))
			 || model instanceof UUseCase
			 || model instanceof USubactivityState)
        {
			return true;
		} else if(model instanceof UActionState){
			// Action states are accepted only when they are neither help nor signal actions; every
			// other element falls through to false.
			if(!ActivityUtil.isHelpAction(model) && !ActivityUtil.isSignalAction(model)){
				// Help, Signal はNG
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * For each pair of header presentations of primary and secondary that share a diagram, binds
	 * the cell at (primary header, secondary header) to dep, creating the cell when needed. Total
	 * cells are skipped, and so are diagram-level cells while auto-update is on, because their
	 * labels are computed.
	 */
	public static void setForAllCells(EntityStore store, UModelElement primary, UModelElement secondary, UDependency dep){
		
		List pHeaders = getHeaderCellPresentations(primary);
		List sHeaders = getHeaderCellPresentations(secondary);
		for(Iterator i = sHeaders.iterator(); i.hasNext(); ){
			IHeaderCellPresentation sHeader = (IHeaderCellPresentation)i.next();
			for(Iterator pIte = pHeaders.iterator(); pIte.hasNext(); ){
				IHeaderCellPresentation pHeader = (IHeaderCellPresentation)pIte.next();
				if(sHeader.getDiagram() == pHeader.getDiagram()){
					//skip Total cells, and Diagram cells when they are set automatically.
					UMatrixDiagram diagram = (UMatrixDiagram)sHeader.getDiagram();
					if(isTotalCell(pHeader,sHeader) ||
							(isAutoSetValueForDiagramCell(diagram)&& isDiagramCell(pHeader,sHeader))){
						continue;
					}
					IUPresentation p = MatrixUtilities.getOrCreateValueCellPresentation(store, pHeader, sHeader);
					// A cell already bound to dep is left as it is, so no prepareToChange or
					// relinking happens for it.
					if(p.getModel() == dep){
						continue;
					}
					MatrixUtilities.setModel(p, dep);
				}
			}
		}
	}
	
	/**
	 * True when some visible header of primary and some visible header of secondary are on the
	 * same diagram; null arguments give false.
	 */
	public static boolean hasVisibleCell(UModelElement primary, UModelElement secondary){
		if(primary == null || secondary == null){
			return false;
		}
		List pHeaders = getHeaderCellPresentations(primary);
		List sHeaders = getHeaderCellPresentations(secondary);
		
		for(Iterator i = sHeaders.iterator(); i.hasNext(); ){
			IHeaderCellPresentation sHeader = (IHeaderCellPresentation)i.next();
			if(!sHeader.isVisible()) {
				continue;
			}
			for(Iterator pIte = pHeaders.iterator(); pIte.hasNext(); ){
				IHeaderCellPresentation pHeader = (IHeaderCellPresentation)pIte.next();
				if(!pHeader.isVisible()) {
					continue;
				}
				if(pHeader.isVisible() && sHeader.getDiagram() == pHeader.getDiagram()){
					return true;
				}
			}
		}
		return false;
	}
	
	
	/**
	 * Filters the element's presentations down to header cells, dropping value cells and any other
	 * kind.
	 */
	private static List getHeaderCellPresentations(UModelElement model) {
		List tmpList = new ArrayList();
		Iterator ite = model.getPresentations().iterator();
		while(ite.hasNext()){
			Object p = ite.next();
		 	if(p instanceof IHeaderCellPresentation) tmpList.add(p);
		}
		return tmpList;
	}

	/**
	 * Each of these four flags is read from a named style on the diagram through
	 * PresentationStyles.
	 */
	public static boolean isShowColumnTotal(UMatrixDiagram diagram) {
		return PresentationStyles.isStyleEnabled(diagram, "crud.column.summary.visibility");
	}
	
	public static boolean isShowRowTotal(UMatrixDiagram diagram) {
		return PresentationStyles.isStyleEnabled(diagram, "crud.row.summary.visibility");
	}
	
	public static boolean isShowDFDProcessBoxID(UMatrixDiagram diagram) {
		return PresentationStyles.isStyleEnabled(diagram, "crud.row.dfd.processbox.id.visibility");
	}
	
	/**
	 * This flag decides whether diagram-level cells are computed or hold values, and it is
	 * consulted by isAutoCell, setForAllCells and getOrCreateRelatedDiagramCells.
	 */
	public static boolean isAutoSetValueForDiagramCell(UMatrixDiagram diagram){
		return PresentationStyles.isStyleEnabled(diagram, "crud.value.update.auto");
	}
	
	/**
	 * row and column index the shown headers. A cell is automatic when either header is a total,
	 * or when auto-update is on and either header is bound to a diagram.
	 */
	public static boolean isAutoCell(UMatrixDiagram diagram, int row, int column){
		IUPresentation rowHeader = diagram.getShowRowHeader(row);
		IUPresentation columnHeader = diagram.getShowColumnHeader(column);
		return isTotalCell(rowHeader, columnHeader) 
		|| (isAutoSetValueForDiagramCell(diagram) && isDiagramCell(rowHeader,columnHeader));
		
	}
	
	private static boolean isTotalCell(IUPresentation row, IUPresentation column){
		return row instanceof ITotalHeaderCellPresentation || column instanceof ITotalHeaderCellPresentation;
	}
	/**
	 * A null header counts as not being a diagram, so the result depends only on the other header.
	 */
	public static boolean isDiagramCell(IUPresentation rowHeader, IUPresentation columnHeader){
		if((rowHeader != null && rowHeader.getModel() instanceof UDiagram)|| 
				(columnHeader != null && columnHeader.getModel() instanceof UDiagram)){
			return true;
		}
		return false;
	}
	
	public static UDependency createMatrixValue(
			EntityStore store, final UModelElement from, final UModelElement to, String key) {
		// The new dependency is created hidden, with its arguments given as (to, from), and tagged
		// with key under matrix_access_type. It is not yet bound to any cell; setModel or
		// setForAllCells can do that.
		SimpleDependency simple = new SimpleDependency(store);
		UDependency dep = simple.createDependency(to, from);
		simple.setIsHiddenDependency(true);
		simple.setTaggedValue("matrix_access_type", key);
		return dep;
	}
}
