package JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior;

/**
 * An instance of a component.
 */
public class UComponentInstanceImp extends UInstanceImp implements UComponentInstance {

    static final long serialVersionUID = 1764275097423038428L;
}
