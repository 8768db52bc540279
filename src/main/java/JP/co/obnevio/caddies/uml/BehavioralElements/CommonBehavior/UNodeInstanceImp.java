package JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior;

/**
 * An instance of a node.
 */
public class UNodeInstanceImp extends UInstanceImp implements UNodeInstance {

    static final long serialVersionUID = 1584698600578022332L;
}
