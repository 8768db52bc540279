/*
 * Records, per model element or presentation id, the ordered list of integer operation codes
 * applied to it, the id of the package that owns it, and the version of each package at its first
 * deletion. One shared instance is reached through getManager and setManager. setManager also
 * fills in any maps left null on a restored instance. addHistory appends codes only while isRecord
 * is true: code 1 also captures ownership, and code 2 on a package stores its version. isAdded,
 * isDeleted and isModified read the lists, deleteHistoryOfPackage uses the ownership map to drop
 * the history of everything under a package, and dealUndoHistory reverses or records codes during
 * undo.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElementOwnership;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.undo.StateEditable;

import unnamed.PackageUtil;
import unnamed.ProjectDocument;
import unnamed.ProjectRegistry;

public class ModifyHistoryManager implements Serializable {
	public static final long serialVersionUID = -1641108460391807177L;
    /**
     * Gates addHistory only; saveOwnerShip, the deleteHistory overloads and dealUndoHistory's
     * removal path work whether or not recording is on.
     */
    private boolean isRecord = false; 
    /**
     * Item id to a List of Integer codes in the order they were applied; the last entry decides
     * isDeleted and any 0 in it feeds isAdded.
     */
    private Map modifyHistory;
    /**
     * Item id to the id of its owning package, taken at the time saveOwnerShip ran; isParent and
     * delOwerShip test only this direct link.
     */
    private Map ownerShip;
    /**
     * Read only by setManager, which migrates its ids into deletedPackagesWithVersion.
     */
    private List deletedPackages;
    /**
     * Package id to the Integer version it had when first deleted; a restored object whose stream
     * lacked this field comes back with null here, which setManager replaces.
     */
    private Map deletedPackagesWithVersion = new HashMap();

    /**
     * Static, so it is not part of the serialized state; setManager installs a restored instance
     * here.
     */
    private static ModifyHistoryManager manager = null;
    
    /**
     * Lazily creates the single instance under the class lock, so concurrent first calls still
     * share one object.
     */
    public static synchronized ModifyHistoryManager getManager() {
        if (manager == null) {
            manager = new ModifyHistoryManager();
        }
        return manager;
    }
    
    /**
     * A null argument keeps or creates the current instance, while a non-null one replaces it;
     * either way the null maps are then created. Example: deletedPackages ["a","b"] with no
     * version map becomes {a=0, b=0}.
     */
    public static void setManager(ModifyHistoryManager _manager) {
        if (_manager == null) {
            manager = getManager();
        } else {
            manager = _manager;    
        }
        if (manager.ownerShip == null) {
            manager.ownerShip = new HashMap();
        }
        if (manager.modifyHistory == null) {
            manager.modifyHistory = new HashMap();
        }
        if (manager.deletedPackagesWithVersion == null) {
            manager.deletedPackagesWithVersion = new HashMap();
            if (manager.deletedPackages != null) {
                for (int i = 0; i < manager.deletedPackages.size(); i++) {
                	String id = (String) manager.deletedPackages.get(i);
                    manager.deletedPackagesWithVersion.put(id, new Integer(0));
                }
            }
        }
    }
    
    /**
     * Private, so instances come only from getManager or from deserialization handed to
     * setManager.
     */
    private ModifyHistoryManager() {
        modifyHistory = new HashMap();
        ownerShip = new HashMap();
    }
    
    public void addHistory(Object obj, int ope) {
        // Ignored while recording is off, and for anything isKeepModel rejects, including
        // UElementOwnership objects.
        if(!isRecord || !isKeepModel(obj)) {
            return;
        }
        
        String id = getId(obj);
        if (id == null) {
        	return;
        }
        // Code 1 snapshots the current owner package before the code is appended.
        if (ope == 1) {
            saveOwnerShip(obj);
        }
        
        // Only the first deletion's version is kept. Example: deleted at version 3, re-added and
        // deleted at version 4 keeps 3, unless the entry was removed in between.
        if (obj instanceof UPackage && 2 == ope && !deletedPackagesWithVersion.containsKey(id)) {
        	Integer version = new Integer(((UPackage)obj).getVersion());
            deletedPackagesWithVersion.put(id, version);
        }
        
        List opeList = (List)modifyHistory.get(id);
        if( opeList == null ) {
            opeList = new ArrayList();
            modifyHistory.put(id, opeList);
        }
        // Codes accumulate, e.g. add then delete gives [0, 2], which isDeleted reports as true.
        opeList.add(new Integer(ope));
    }
    
    /**
     * Presentations are attributed to the package that owns their diagram; a later call overwrites
     * the earlier owner, and a presentation without a diagram records nothing.
     */
    public void saveOwnerShip(Object obj) {
        if (!isKeepModel(obj)) {
            return;
        }
        String id = getId(obj);
        if (id == null) {
        	return;
        }
        // Needs a current project in ProjectRegistry, since the owner is searched in its model.
        ProjectDocument doc = ProjectRegistry.instance.getCurrentProject().doc;
        UElement element = null;
        if (obj instanceof IUPresentation) {
            element = ((IUPresentation)obj).getDiagram();
        } else {
            element = (UElement)obj; 
        }
        if (element != null) {
	        UPackage owner = PackageUtil.findOwnerPackage(doc.getModel(), element);
	        if (owner != null) {
	        	ownerShip.put(id, owner.getId());
	        }
        }
    }
    
    private boolean isKeepModel(Object obj) {
    	if (obj instanceof UElement || obj instanceof IUPresentation) {
    		if (!(obj instanceof UElementOwnership)) {
    			return true;
    		}
    	}
    	return false;
    }
    /**
     * Ids under the package come from getHistoryByPackage, which also clears their ownership
     * entries; only their histories and stored versions are removed here.
     */
    public void deleteHistoryOfPackage(UPackage pkg, boolean deleted) {
        HashMap idTable = PackageUtil.getIdElementMap(ProjectRegistry.instance.getCurrentProject().doc.getModel());
        List historyIdList =  getHistoryByPackage(pkg.getId(), idTable, deleted);
        for (Iterator iterator = historyIdList.iterator(); iterator.hasNext();) {
            String itemId = (String) iterator.next();
            modifyHistory.remove(itemId);
            deletedPackagesWithVersion.remove(itemId);
        }
    }
    
    /**
     * Removes every trace of the item, unlike the two-argument form, which removes one code.
     */
    public void deleteHistory(Object obj) {
    	String id = getId(obj);
    	deleteHistory(id);
    }
    
    private void deleteHistory(String id) {
    	if (id != null) {
	        modifyHistory.remove(id);
	        ownerShip.remove(id);
	        deletedPackagesWithVersion.remove(id);
    	}
    }
    
    public void deleteHistory(Object obj, int ope) {
    	String id = getId(obj);
    	deleteHistory(id, ope);
    }
    
    private void deleteHistory(String id, int ope) {
    	if (id != null) {
            List opeList = (List)modifyHistory.get(id);
            if (opeList != null) {
        		// lastIndexOf matches by equals, and remove(int) removes by position, so only the
        		// most recent occurrence of the code is dropped.
        		int index = opeList.lastIndexOf(new Integer(ope)); 
        		if (index != -1) {
        			opeList.remove(index);
        			if (ope == 2) {
        				deletedPackagesWithVersion.remove(id);
        			}
        		}
                // An emptied list drops the whole entry, including ownership and version, so later
                // isModified checks see no history.
                if (opeList.isEmpty()) {
                    deleteHistory(id);
                }
        	}
    	}
    }

    private String getId(Object obj) {
        String id = null;
    	if (obj instanceof UElement) {
    		id = ((UElement)obj).getId();
    	} else if (obj instanceof IUPresentation) {
    		id = ((IUPresentation)obj).getId();
    	}
    	return id;
    }
    
    /**
     * Leaves isRecord unchanged.
     */
    public void clearHistory() {
        modifyHistory.clear();
        ownerShip.clear();
        deletedPackagesWithVersion.clear();
    }


    /**
     * For each id with history: if its state matches the mode (deleted or added) and its recorded
     * owner is packageId, packages are recursed into and other items are added. Otherwise, items
     * still in the model are matched through their current owner, or through their diagram's owner
     * for presentations.
     */
    private List getHistoryByPackage(String packageId, HashMap idElementMap, boolean deleted) {
    	ProjectDocument doc = ProjectRegistry.instance.getCurrentProject().doc; 
    	List idList = new ArrayList();
        List allPackages = PackageUtil.getAllPackages(doc);
        
        for (Iterator iterator = modifyHistory.keySet().iterator(); iterator.hasNext();) {
            String itemId = (String) iterator.next();
            Object value = idElementMap.get(itemId);
            
	        // Reads as (deleted and isDeleted) or (not deleted and isAdded).
	        if ((deleted && isDeleted(itemId) || !deleted && isAdded(itemId))) {
	            if (itemId != null && isParent(itemId, packageId)) {
	                // A deleted package no longer appears in idElementMap, so it is recognized as
	                // a package by its stored version.
	                if (value instanceof UPackage || (value == null && deletedPackagesWithVersion.containsKey(itemId))) {
	            		idList.addAll(getHistoryByPackage(itemId, idElementMap, deleted));
	                } else {
	                    idList.add(itemId);
	                }
	            }
            } else if (value instanceof UElement && !(value instanceof UPackage)) {
                UPackage owner = PackageUtil.findOwnerPackage(allPackages, (UElement)value);
                
                if (owner != null && owner.getId().equals(packageId)) {
                	idList.add(itemId);
                }
            } else if (value instanceof IUPresentation) {
                UDiagram dig = ((IUPresentation)value).getDiagram();
                if (dig != null) {
	                UPackage owner = PackageUtil.findOwnerPackage(allPackages, dig);
	                
	                if (owner != null && owner.getId().equals(packageId)) {
	                	idList.add(itemId);
	                }
                }
            }
        }
        
        // Each recursion appends its own package id last, so nested package ids are included in
        // the result as well.
        idList.add(packageId);
        delOwerShip(packageId);
    	return idList;
    }
    
    /**
     * True when the list contains a 0 and its last code is not 2. Examples: [0, 1] is true, [0, 2]
     * is false and [1] is false.
     */
    public  boolean isAdded(String id) {
        Integer cmp = new Integer(0);
        List opeList = (List) modifyHistory.get(id);
        if (opeList != null && !isDeleted(id) && opeList.contains(cmp)) {
        	return true;
        }
        return false;
    }
    
    /**
     * Returns -1 when the id has no stored version.
     */
    public int getDeletedPackageVersion(String id) {
    	if (deletedPackagesWithVersion.containsKey(id)) {
	    	Object obj = deletedPackagesWithVersion.get(id);
	    	if (obj instanceof Integer) {
	    		return ((Integer)obj).intValue(); 
	    	}
    	}
    	return -1;
    }

    /**
     * Only the last code counts, so [2, 0] is not deleted.
     */
    public boolean isDeleted(String id) {
        List opeList = (List) modifyHistory.get(id);
        if (opeList != null && !opeList.isEmpty()) {
            Integer last = (Integer) opeList.get(opeList.size() - 1);
            if (last.intValue() == 2) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * A diagram counts as modified when any of its presentations has history; the diagram's own
     * history is not consulted in that case.
     */
    public boolean isModified(Object obj) {
        if (obj instanceof UDiagram) {
            UDiagram dig = (UDiagram)obj;
            List presentations = dig.getPresentations();
            for (Iterator iter = presentations.iterator(); iter.hasNext();) {
                IUPresentation preObj = (IUPresentation)iter.next();
                if (getHistoryOperation(preObj) != null) {
                    return true;
                }
            }
        } else {
            if (getHistoryOperation(obj) != null) {
                return true;
            }
        }           
        return false;
    }
    
    /**
     * Keys are collected before removal so the key set is not altered while it is being iterated;
     * only the package and its direct children lose their entries.
     */
    private void delOwerShip(String id) {
        List ownerShipKeys = new ArrayList();
        ownerShipKeys.add(id);
        for (Iterator iter = ownerShip.keySet().iterator(); iter.hasNext();) {
            Object curId = iter.next();
            if (isParent((String) curId, id)) {
                ownerShipKeys.add(curId);
            }
        }
        for (Iterator iter = ownerShipKeys.iterator(); iter.hasNext();) {
            ownerShip.remove(iter.next());
        }
        
    }
    
    /**
     * Checks the direct recorded owner only, not owners further up.
     */
    private boolean isParent(String id, String parent) {
        String ownerShipId = (String)ownerShip.get(id);
        if (ownerShipId != null && parent.equals(ownerShipId)) {
            return true;
        }
        return false;
    }

    /**
     * Returns the list held in the map, not a copy, so changes made by the caller alter the
     * history.
     */
    public List getHistoryOperation(Object obj) {
    	String id = getId(obj);
        return getHistoryOperation(id);
    }
    private List getHistoryOperation(String id) {
    	List opeList = null;
        if (id != null) {
            opeList = (List) modifyHistory.get(id);
        }
        return opeList;
    }

    /**
     * A snapshot of the ids, so the caller can iterate it while history entries are removed.
     */
    public List getAllKeys() {
        List KeyList = new ArrayList();
        for (Iterator iter = modifyHistory.keySet().iterator(); iter.hasNext();) {
            Object curId = iter.next();
            KeyList.add(curId);
        }
        return KeyList;
    }

    /**
     * Rekeys all three maps and rewrites ownership values that pointed to oldId; replacing a value
     * for an existing key is not a structural change, so the key-set iteration continues.
     */
    public void changeId(String oldId, String newId) {    	
    	if (modifyHistory.containsKey(oldId)) {
	        Object curObject = modifyHistory.get(oldId);
	        modifyHistory.put(newId, curObject);
	        modifyHistory.remove(oldId);
    	}
    	
    	if (deletedPackagesWithVersion.containsKey(oldId)) {
	        Object curObject = deletedPackagesWithVersion.remove(oldId);
	        deletedPackagesWithVersion.put(newId, curObject);
    	}
    	
    	if (ownerShip.containsKey(oldId)) {
	        Object curOwerName = ownerShip.get(oldId);
	        ownerShip.put(newId, curOwerName);
	        ownerShip.remove(oldId);
    	}
    	
        for (Iterator iter = ownerShip.keySet().iterator(); iter.hasNext();) {
            Object curObj = iter.next();
            if (oldId.equals(ownerShip.get(curObj))) {
                ownerShip.put(curObj, newId);
            }
        }
    }

    public boolean isRecord() {
        return isRecord;
    }

    public void setIsRecord(boolean isRecord) {
        this.isRecord = isRecord;
    }

    /**
     * Known ids lose the inverse code, while unknown ids are recorded (subject to isRecord).
     * Example: ope 2 on history [0] maps to 0, empties the list and drops the entry.
     */
    public void dealUndoHistory(StateEditable editable, int ope) {
        String id = getId(editable);
        if (id == null) {
        	return;
        }
    	
        if (modifyHistory.containsKey(id)) {
            deleteHistory(editable, getOperationForUndo(ope));
        } else {
            addHistory(editable, ope);
        }
        if (ope == 1) {
            saveOwnerShip(editable);
        }
    }
    
    // Maps an operation to the one recorded when it is undone
    private int getOperationForUndo(int ope) {
        // Unknown codes yield -1, which lastIndexOf never finds, so nothing is removed.
        int oper = -1;
        
        if (ope == 0) { 
            oper = 2;
        } else if (ope == 1) {
            oper = 1;
        } else if (ope == 2) {
            oper = 0;
        }
        return oper;
    }
    
    /**
     * Null when no owner was captured or it was cleared.
     */
    public String getOwnerId(String id) {
    	return (String)ownerShip.get(id);
    }
}
