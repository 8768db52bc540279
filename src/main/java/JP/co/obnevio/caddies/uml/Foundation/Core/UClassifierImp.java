/*
 * Models a classifier's features, the association ends typed by it, the elements and instances
 * that refer to it, and its template links. Features are split between a structural and a
 * behavioral list by their type, and adding or removing one also sets or clears the feature's
 * owner; association ends get the same treatment for their type. The typeInv, classifierInv,
 * actualInv and defaultInv lists are only recorded here and are filled by calls from the other
 * side. All lists go into state snapshots and are copied on clone, while XMI output, merging and
 * survival grouping see the features.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * A classifier. Features and association ends are linked at both ends (adding a feature sets
 * its owner, adding an end sets its type); typeInv and classifierInv are the back lists the
 * typed elements and instances keep up.
 */
public class UClassifierImp extends UGeneralizableElementImp implements UClassifier {

    static final long serialVersionUID = -1420658263903155714L;

    /** Structural features (attributes), in order. */
    protected List structuralFeature = new ArrayList(0);

    /** Behavioral features (operations), in order. */
    protected List behavioralFeature = new ArrayList(0);

    /** Association ends whose type is this classifier. */
    private List associationEnd = new ArrayList(0);

    /** Elements typed by this classifier. */
    private List typeInv = new ArrayList(0);

    /** Instances of this classifier. */
    private List classifierInv = new ArrayList(0);

    private boolean isActive;

    /** The template parameter this classifier stands for. */
    private UTemplateParameter owningParameter;

    /** Substitutions using this classifier as actual value. */
    private List actualInv = new ArrayList(0);

    /** Template parameters using this classifier as default. */
    private List defaultInv = new ArrayList(0);

    /** {@inheritDoc} */
    public List getStructuralFeatures() {
        // Live list, not a copy: changes made through it bypass setChanged and the owner links.
        return structuralFeature;
    }

    /** {@inheritDoc} */
    public List getBehavioralFeatures() {
        return behavioralFeature;
    }

    /** {@inheritDoc} */
    public List getOwnedAttributes() {
        // Builds a new list on each call holding only the structural features that are UProperty
        // instances, in their original order; changing it does not touch the classifier.
        List list = new ArrayList();
        for (int i = 0; i < structuralFeature.size(); i++) {
            if (structuralFeature.get(i) instanceof UProperty) {
                list.add(structuralFeature.get(i));
            }
        }
        return list;
    }

    /** {@inheritDoc} */
    public void addFeature(UFeature feature) {
        // A feature goes to the structural list if it is a UStructuralFeature and to the
        // behavioral list otherwise; a listed feature keeps its index and a new one is appended.
        List list = (feature instanceof UStructuralFeature) ? structuralFeature : behavioralFeature;
        addFeature(list.contains(feature) ? list.indexOf(feature) : list.size(), feature);
    }

    /** {@inheritDoc} */
    public void addFeature(int index, UFeature feature) {
        List list = (feature instanceof UStructuralFeature) ? structuralFeature : behavioralFeature;
        int old = list.indexOf(feature);
        // Same move-or-insert as for parameters: [f, g, h] with h moved to index 0 becomes [h, f,
        // g], and an index past the end is clamped so the feature is appended. An unchanged
        // position skips setChanged.
        if (old != index) {
            if (old >= 0) {
                list.remove(old);
            }
            list.add(Math.min(index, list.size()), feature);
            setChanged();
        }
        // Setting the owner only when it differs avoids a second setOwner call when this method is
        // reached from that setter with the owner already in place.
        if (feature.getOwner() != this) {
            feature.setOwner(this);
        }
    }

    /** {@inheritDoc} */
    public void removeFeature(UFeature feature) {
        // The non-short-circuit | tries both lists, so the feature leaves whichever list holds it;
        // with || the second remove would be skipped once the first succeeds.
        if (structuralFeature.remove(feature) | behavioralFeature.remove(feature)) {
            setChanged();
            // The owner is cleared only if it still names this classifier, so a feature already
            // moved to another owner keeps that owner.
            if (feature.getOwner() == this) {
                feature.setOwner(null);
            }
        }
    }

    /** {@inheritDoc} */
    public List getAssociationEnds() {
        return associationEnd;
    }

    /** {@inheritDoc} */
    public void addAssociationEnd(UAssociationEnd end) {
        // Duplicates are ignored, and only a new end has its type set to this classifier.
        if (!associationEnd.contains(end)) {
            associationEnd.add(end);
            setChanged();
            end.setType(this);
        }
    }

    /** {@inheritDoc} */
    public void removeAssociationEnd(UAssociationEnd end) {
        if (associationEnd.remove(end)) {
            setChanged();
            // As with features, the end's type is cleared only if it still points here.
            if (end.getType() == this) {
                end.setType(null);
            }
        }
    }

    /** {@inheritDoc} */
    public List getOppositeAssociationEnds() {
        // For each end typed by this classifier that belongs to an association, collects every
        // other end of that association; ends with no association add nothing. Example: an
        // association with ends e1 (typed here), e2 and e3 adds e2 and e3, while a
        // self-association whose two ends are both typed here adds each end once, seen from the
        // other end.
        List list = new ArrayList();
        for (int i = 0; i < associationEnd.size(); i++) {
            UAssociationEnd end = (UAssociationEnd) associationEnd.get(i);
            if (end.getAssociation() != null) {
                List ends = end.getAssociation().getConnections();
                for (int j = 0; j < ends.size(); j++) {
                    // The identity check skips only the end being visited, not other ends that
                    // have the same type.
                    if (ends.get(j) != end) {
                        list.add(ends.get(j));
                    }
                }
            }
        }
        return list;
    }

    /** {@inheritDoc} */
    public List getTypeInv() {
        return typeInv;
    }

    /** {@inheritDoc} */
    public void addTypeInv(UModelElement element) {
        // The back list ignores duplicates, and only a real addition marks a change.
        if (!typeInv.contains(element)) {
            typeInv.add(element);
            setChanged();
        }
    }

    /** {@inheritDoc} */
    public void removeTypeInv(UModelElement element) {
        if (typeInv.remove(element)) {
            setChanged();
        }
    }

    /** {@inheritDoc} */
    public List getClassifierInv() {
        return classifierInv;
    }

    /** {@inheritDoc} */
    public boolean isActive() {
        return isActive;
    }

    /** {@inheritDoc} */
    public UTemplateParameter getOwningParameter() {
        return owningParameter;
    }

    /** {@inheritDoc} */
    public void setOwningParameter(UTemplateParameter parameter) {
        owningParameter = parameter;
        setChanged();
    }

    /** {@inheritDoc} */
    public List getActualInv() {
        return actualInv;
    }

    /** {@inheritDoc} */
    public void addActualInv(UTemplateParameterSubstition substitution) {
        // Unlike typeInv, the template back lists add without a contains check, and their remove
        // methods call setChanged even when nothing was removed.
        actualInv.add(substitution);
        setChanged();
    }

    /** {@inheritDoc} */
    public void removeActualInv(UTemplateParameterSubstition substitution) {
        actualInv.remove(substitution);
        setChanged();
    }

    /** {@inheritDoc} */
    public List getDefaultInv() {
        return defaultInv;
    }

    /** {@inheritDoc} */
    public void addDefaultInv(UTemplateParameter parameter) {
        defaultInv.add(parameter);
        setChanged();
    }

    /** {@inheritDoc} */
    public void removeDefaultInv(UTemplateParameter parameter) {
        defaultInv.remove(parameter);
        setChanged();
    }

    /** {@inheritDoc} */
    public boolean attributesEqual(UElement element) {
        // Only the active flag is compared on top of the inherited attributes; the cast assumes
        // element is a UClassifier.
        return super.attributesEqual(element) && isActive == ((UClassifier) element).isActive();
    }

    /** {@inheritDoc} */
    public void copyAttributes(UElement element) {
        super.copyAttributes(element);
        isActive = ((UClassifier) element).isActive();
    }

    /** {@inheritDoc} */
    public List getXMISubset() {
        // Features are written inside the classifier, structural ones before behavioral ones.
        List list = super.getXMISubset();
        list.addAll(structuralFeature);
        list.addAll(behavioralFeature);
        return list;
    }

    /** {@inheritDoc} */
    public List getMergeSubset() {
        List list = super.getMergeSubset();
        list.addAll(structuralFeature);
        list.addAll(behavioralFeature);
        return list;
    }

    /**
     * Also adds the features and, unless relations are left, the associations at its ends.
     */
    public List getSurviveTogetherElements(boolean leaveRelated, List elements) {
        super.getSurviveTogetherElements(leaveRelated, elements);
        // Works on a new list so the feature fields themselves are not handed to the helper.
        // Unless related elements are left out, each end typed here contributes its whole
        // association, or the bare end when it has no association.
        List subset = new ArrayList(structuralFeature);
        subset.addAll(behavioralFeature);
        if (!leaveRelated) {
            for (int i = 0; i < associationEnd.size(); i++) {
                UAssociationEnd end = (UAssociationEnd) associationEnd.get(i);
                subset.add(end.getAssociation() != null ? end.getAssociation() : end);
            }
        }
        addSubElementsIntoSurviveTogetherElements(leaveRelated, elements, subset);
        return elements;
    }

    /** {@inheritDoc} */
    public void storeState(Hashtable table) {
        // Each list is stored as a copy, so later edits to the classifier do not change a snapshot
        // already taken; the flag is boxed as a Boolean.
        super.storeState(table);
        table.put("cl0", new ArrayList(structuralFeature));
        table.put("cl1", new ArrayList(behavioralFeature));
        table.put("cl2", new ArrayList(associationEnd));
        table.put("cl3", new ArrayList(typeInv));
        table.put("cl4", new ArrayList(classifierInv));
        table.put("cl5", Boolean.valueOf(isActive));
        putRef(table, "cl6", owningParameter);
        table.put("cl7", new ArrayList(actualInv));
        table.put("cl8", new ArrayList(defaultInv));
    }

    /** {@inheritDoc} */
    public void restoreState(Hashtable table) {
        // Restores this class's fields before calling the inherited restore, the reverse of
        // storeState, which stores inherited state first.
        structuralFeature = getList(table, "cl0", structuralFeature);
        behavioralFeature = getList(table, "cl1", behavioralFeature);
        associationEnd = getList(table, "cl2", associationEnd);
        typeInv = getList(table, "cl3", typeInv);
        classifierInv = getList(table, "cl4", classifierInv);
        isActive = ((Boolean) getRef(table, "cl5", Boolean.valueOf(isActive))).booleanValue();
        owningParameter = (UTemplateParameter) getRef(table, "cl6", owningParameter);
        actualInv = getList(table, "cl7", actualInv);
        defaultInv = getList(table, "cl8", defaultInv);
        super.restoreState(table);
    }

    /** {@inheritDoc} */
    public Object clone() {
        // Each list is replaced by a new one holding the same elements, so adding to or removing
        // from the copy's lists leaves the original's alone; the listed elements themselves are
        // shared.
        UClassifierImp copy = (UClassifierImp) super.clone();
        copy.structuralFeature = new ArrayList(structuralFeature);
        copy.behavioralFeature = new ArrayList(behavioralFeature);
        copy.associationEnd = new ArrayList(associationEnd);
        copy.typeInv = new ArrayList(typeInv);
        copy.classifierInv = new ArrayList(classifierInv);
        copy.actualInv = new ArrayList(actualInv);
        copy.defaultInv = new ArrayList(defaultInv);
        return copy;
    }
}
