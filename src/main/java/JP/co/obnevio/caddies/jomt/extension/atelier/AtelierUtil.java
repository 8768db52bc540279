package JP.co.obnevio.caddies.jomt.extension.atelier;

import JP.co.obnevio.caddies.jomt.jmodel.DfdChecks;
import JP.co.obnevio.caddies.jomt.jmodel.IActionStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActionState;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateVertex;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDependency;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UFeature;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;

import java.util.Iterator;

/**
 * Checks of the elements of the business process extension ("atelier"). An element takes a
 * role through a tagged value "jude.atlie.&lt;role&gt;" set to "true", like the "input",
 * "required" and "output" tags of its usages.
 */
public class AtelierUtil {

    /** Prefix of the tags of the extension. */
    public static final String TAG_PREFIX = "jude.atlie.";

    /** Returns true when the element's tag "jude.atlie.&lt;role&gt;" is "true". */
    public static boolean hasRole(UModelElement e, String role) {
        // The tag name is the prefix plus the role: "input_pin" reads "jude.atlie.input_pin". The
        // value must be "true".
        return DfdChecks.isTrue(e, TAG_PREFIX + role);
    }

    /** Returns true when the element carries any tag of the extension. */
    public static boolean isAtelierElement(UModelElement e) {
        // A null element carries no tags and so is not an extension element.
        if (e == null) {
            return false;
        }
        for (Iterator it = e.getTaggedValue().iterator(); it.hasNext();) {
            UTaggedValue tv = (UTaggedValue) it.next();
            // Tags without a definition or a name are skipped rather than failing.
            if (tv.getTag() != null && tv.getTag().getName() != null
                    && tv.getTag().getName().startsWith(TAG_PREFIX)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isPin(UModelElement e) {
        // Pins are action states too, told apart only by a pin role; isActionState leaves them
        // out.
        return isInputPin(e) || isOutputPin(e) || isJointPin(e) || isSubmitPin(e)
                || isRelatedPin(e);
    }

    /** Returns true for an action state that is not a pin. */
    public static boolean isActionState(UModelElement e) {
        return e instanceof UActionState && !isPin(e);
    }

    /** Returns true for an action state shown by an action state presentation. */
    public static boolean isActionVertex(UStateVertex v) {
        // Only the first presentation is looked at; a vertex with none is never an action vertex.
        return isActionState(v) && !v.getPresentations().isEmpty()
                && v.getPresentations().get(0) instanceof IActionStatePresentation;
    }

    /** Returns true when the vertex has an incoming or an outgoing transition. */
    public static boolean isConnected(UStateVertex v) {
        return !v.getIncomings().isEmpty() || !v.getOutgoings().isEmpty();
    }

    /** Returns true for an activity diagram. */
    public static boolean isActivityDiagram(UDiagram d) {
        return d instanceof UActivityDiagram;
    }

    /** Returns true for a class diagram of activity classes. */
    public static boolean isActivityClassDiagram(UDiagram d) {
        return hasRole(d, "activity_class_diagram");
    }

    /** Returns true for a BPMN diagram. */
    public static boolean isBPMNDiagram(UDiagram d) {
        return hasRole(d, "bpmn");
    }

    /** Returns true for an activity class. */
    public static boolean isActivityClass(UModelElement c) {
        return hasRole(c, "activity_class");
    }

    /** Returns true for a sub process class. */
    public static boolean isSubProcessClass(UModelElement c) {
        return hasRole(c, "subprocess");
    }

    /** Returns true for the root classifier of the process. */
    public static boolean isRootClassifier(UClassifier c) {
        return hasRole(c, "root");
    }

    private static boolean hasClientRole(UModelElement e, String role) {
        // Looks only at dependencies where the element is the client, that is, its outgoing links.
        for (Iterator it = e.getClientDependencys().iterator(); it.hasNext();) {
            if (hasRole((UModelElement) it.next(), role)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true for a call link: a dependency tagged "call", or an operation or classifier
     * that is tagged so or is the client of such a dependency.
     */
    public static boolean isCallLink(UModelElement e) {
        // A dependency counts only by its own tag. Any other element also counts when one of its
        // client dependencies is tagged "call".
        return hasRole(e, "call") || (!(e instanceof UDependency) && hasClientRole(e, "call"));
    }

    /** Returns true for a usage link, or an element that is the client of one. */
    public static boolean isUsageLink(UModelElement e) {
        return hasRole(e, "use") || (!(e instanceof UDependency) && hasClientRole(e, "use"));
    }

    /** Returns true for an operation link, or an operation that is the client of one. */
    public static boolean isOperationLink(UModelElement e) {
        return hasRole(e, "operation")
                || (!(e instanceof UDependency) && hasClientRole(e, "operation"));
    }

    /** Returns true for a synchronous call (dependency or operation). */
    public static boolean isSynchronous(UModelElement e) {
        return hasRole(e, "synchronous");
    }

    /** Returns true for an asynchronous operation. */
    public static boolean isAsynchronous(UOperation op) {
        return hasRole(op, "asynchronous");
    }

    /** Returns true when the operation behind the action state is asynchronous. */
    public static boolean isAsynchronousState(UActionState state, JomtEntityStore doc) {
        // An action state without a base operation is never asynchronous.
        UOperation op = TransitionLookup.getBaseOperation(state, doc);
        return op != null && isAsynchronous(op);
    }

    /** Returns true for an input pin. */
    public static boolean isInputPin(UModelElement e) {
        return hasRole(e, "input_pin");
    }

    /** Returns true for an output pin. */
    public static boolean isOutputPin(UModelElement e) {
        return hasRole(e, "output_pin");
    }

    /** Returns true for a joint pin. */
    public static boolean isJointPin(UModelElement e) {
        return hasRole(e, "joint_pin");
    }

    /** Returns true for a submit pin. */
    public static boolean isSubmitPin(UModelElement e) {
        return hasRole(e, "submit_pin");
    }

    /** Returns true for a related pin. */
    public static boolean isRelatedPin(UModelElement e) {
        return hasRole(e, "related_pin");
    }

    /** Returns true for a required input ("input" and "required"). */
    public static boolean isMustInput(UModelElement e) {
        // isMustInput and isOptionInput are never both true; an element without "input" is
        // neither.
        return hasRole(e, "input") && hasRole(e, "required");
    }

    /** Returns true for an optional input ("input" without "required"). */
    public static boolean isOptionInput(UModelElement e) {
        return hasRole(e, "input") && !hasRole(e, "required");
    }

    /** Returns true for a feature of a port. */
    public static boolean isPortFeature(UFeature f) {
        return hasRole(f, "port");
    }

    /** Returns true for a property feature. */
    public static boolean isProperty(UFeature f) {
        // The same "property" tag marks property features and property attributes alike.
        return hasRole(f, "property");
    }

    /** Returns true for a property attribute. */
    public static boolean isPropertyAttribute(UAttribute a) {
        return hasRole(a, "property");
    }

    /** Returns true for an operation the user wrote. */
    public static boolean isUserMethod(UOperation op) {
        return hasRole(op, "user_method");
    }
}
