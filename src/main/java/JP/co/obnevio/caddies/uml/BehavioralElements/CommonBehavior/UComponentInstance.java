package JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior;

/**
 * An instance of a component.
 */
public interface UComponentInstance extends UInstance {
}
