package JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElementImp;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * An instance. Classifiers, attribute links and link ends are linked at both ends.
 */
public class UInstanceImp extends UModelElementImp implements UInstance {

    static final long serialVersionUID = -2086003262014540930L;

    private List classifier = new ArrayList(1);

    private List attributeLink = new ArrayList(0);

    private List linkEnd = new ArrayList(0);

    /** {@inheritDoc} */
    public List getAllClassifiers() {
        return classifier;
    }

    /** {@inheritDoc} */
    public void addClassifier(UClassifier c) {
        if (!classifier.contains(c)) {
            classifier.add(c);
            setChanged();
            c.addClassifierInv(this);
        }
    }

    /** {@inheritDoc} */
    public void removeClassifier(UClassifier c) {
        if (classifier.remove(c)) {
            setChanged();
            c.removeClassifierInv(this);
        }
    }

    /** {@inheritDoc} */
    public List getAttributeLinks() {
        return attributeLink;
    }

    /** {@inheritDoc} */
    public void addAttributeLink(UAttributeLink link) {
        if (!attributeLink.contains(link)) {
            attributeLink.add(link);
            setChanged();
            link.setInstance(this);
        }
    }

    /** {@inheritDoc} */
    public void removeAttributeLink(UAttributeLink link) {
        if (attributeLink.remove(link)) {
            setChanged();
            if (link.getInstance() == this) {
                link.setInstance(null);
            }
        }
    }

    /** {@inheritDoc} */
    public List getLinkEnds() {
        return linkEnd;
    }

    /** {@inheritDoc} */
    public void addLinkEnd(ULinkEnd end) {
        if (!linkEnd.contains(end)) {
            linkEnd.add(end);
            setChanged();
            end.setInstance(this);
        }
    }

    /** {@inheritDoc} */
    public void removeLinkEnd(ULinkEnd end) {
        if (linkEnd.remove(end)) {
            setChanged();
            if (end.getInstance() == this) {
                end.setInstance(null);
            }
        }
    }

    /** {@inheritDoc} */
    public List getXMISubset() {
        List list = super.getXMISubset();
        list.addAll(attributeLink);
        return list;
    }

    /** {@inheritDoc} */
    public List getXMIReferenceElements() {
        List list = super.getXMIReferenceElements();
        list.addAll(classifier);
        return list;
    }

    /**
     * Also adds the attribute links and, unless relations are left, the links at its ends.
     */
    public List getSurviveTogetherElements(boolean leaveRelated, List elements) {
        super.getSurviveTogetherElements(leaveRelated, elements);
        List subset = new ArrayList(attributeLink);
        if (!leaveRelated) {
            for (int i = 0; i < linkEnd.size(); i++) {
                ULinkEnd end = (ULinkEnd) linkEnd.get(i);
                subset.add(end.getLink() != null ? (Object) end.getLink() : end);
            }
        }
        addSubElementsIntoSurviveTogetherElements(leaveRelated, elements, subset);
        return elements;
    }

    /** {@inheritDoc} */
    public void storeState(Hashtable table) {
        super.storeState(table);
        table.put("in0", new ArrayList(classifier));
        table.put("in1", new ArrayList(attributeLink));
        table.put("in2", new ArrayList(linkEnd));
    }

    /** {@inheritDoc} */
    public void restoreState(Hashtable table) {
        classifier = getList(table, "in0", classifier);
        attributeLink = getList(table, "in1", attributeLink);
        linkEnd = getList(table, "in2", linkEnd);
        super.restoreState(table);
    }

    /** {@inheritDoc} */
    public Object clone() {
        UInstanceImp copy = (UInstanceImp) super.clone();
        copy.classifier = new ArrayList(classifier);
        copy.attributeLink = new ArrayList(attributeLink);
        copy.linkEnd = new ArrayList(linkEnd);
        return copy;
    }
}
