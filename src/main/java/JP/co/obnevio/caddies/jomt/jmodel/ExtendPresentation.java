/*
 * Shows a UML extend relationship between two use cases as a binary relation. The base use case is
 * held as the source end and the extension as the target end, and the getters cast those ends back
 * to use-case presentations. A model is accepted only when it is a UExtend that the superclass
 * also accepts. The stereotype is always "extend", and updates are forwarded only while the
 * presentation is valid.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UExtend;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.util.Hashtable;
import java.util.Observable;

/**
 * Extend presentation class.
 *
 */
public class ExtendPresentation
    extends BinaryRelationPresentation implements IExtendPresentation {

	static final long serialVersionUID = 8536220414495842702L;

    @Override
    public boolean isValidModel(UModelElement m) {
        if (m instanceof UExtend) {
            if (super.isValidModel(m)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The base is stored as the source end, so getBase casts that end back; a source of another
     * type makes the cast throw ClassCastException.
     */
    public void setBase(IUseCasePresentation base) {
    	setSourcePresentation(base);
    }

    public IUseCasePresentation getBase() {
        return (IUseCasePresentation) getSourcePresentation();
    }

    public void setExtension(IUseCasePresentation extension) {
    	setTargetPresentation(extension);
    }

    public IUseCasePresentation getExtension() {
        return (IUseCasePresentation) getTargetPresentation();
    }

    /**
     * @return "<<extend>>"
     */
    @Override
    public String getStereotypeString() {
        return "<<extend>>";
    }

    @Override
    public String getStereotype() {
        return "extend";
    }

    /**
     * The incoming hint is dropped and null is passed on. Nothing is forwarded or notified while
     * isValid is false.
     */
    @Override
    public void update(Observable o, Object arg) {
        if (isValid()) {
            super.update(o, null);
            notifyObservers(null);
        }
    }

    @Override
    public void storeState(Hashtable h) {
        super.storeState(h);
    }

    /**
     * setChanged comes first because Observable only delivers notifyObservers calls while its
     * changed flag is set, so the restore counts as a change.
     */
    @Override
    public void restoreState(Hashtable h) {
        setChanged();
        super.restoreState(h);
    }

    @Override
    public Object clone() {
        return super.clone();
    }

    @Override
    public String toString() {
        // Produces "[Extend," followed by the superclass text and "]".
        StringBuffer sb = new StringBuffer();
        sb.append("[Extend,");
        sb.append(super.toString());
        sb.append("]");
        return sb.toString();
    }
}
