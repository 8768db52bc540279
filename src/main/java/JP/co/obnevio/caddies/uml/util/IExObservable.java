package JP.co.obnevio.caddies.uml.util;

import java.io.Serializable;
import java.util.Observer;

/**
 * Root of every model element and presentation: an observable, serializable and cloneable
 * object.
 */
public interface IExObservable extends Serializable, Cloneable {

    /**
     * Adds an observer that is told of changes.
     */
    void addObserver(Observer o);

    /**
     * Removes an observer.
     */
    void deleteObserver(Observer o);

    /**
     * Tells the observers of a change when this object is marked changed.
     */
    void notifyObservers();

    /**
     * Tells the observers of a change, passing arg, when this object is marked changed.
     */
    void notifyObservers(Object arg);

    /**
     * Whether this object is marked changed.
     */
    boolean hasChanged();

    /**
     * Marks this object changed.
     */
    void setChanged();

    /**
     * Returns a copy of this object.
     */
    Object clone();
}
