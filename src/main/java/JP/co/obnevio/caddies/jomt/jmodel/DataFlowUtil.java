/*
 * Static helpers that decide whether diagrams, presentations and model elements belong to a
 * data-flow diagram, and that walk the structure of such an activity diagram. The membership and
 * kind tests read tagged values through DfdChecks and accept only the exact body "true", or
 * "DeMarco" for the notation. The element test defers to the presentation test, which defers to
 * the diagram test. The structural helpers read the top composite state's subvertices for process
 * boxes and the diagram's presentations for data flows. They use the state machine's
 * getSubmahinceInvs list to step from a diagram to the diagram that holds its subactivity state,
 * and no state is kept between calls.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.USubactivityState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UFinalState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateVertex;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransition;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DataFlowUtil {
    public static final String NOTATION_DEMARCO = "DeMarco";
    public static final String NOTATION_GANE_SARSON = "Gane/Sarson";
    public static final String DFD_DIAGRAM_TAG = "jude.dfd.diagram";
    public static final String ARROW_END_STYLE = "endarrow";
    public static final String ARROW_BOTH_STYLE = "botharrow";
    public static final String ARROW_TYPE_TAG = "jude.dfd.arrow.type";

    /**
     * A null diagram or a diagram without the tag gives false. Otherwise the tag body must equal
     * "true" exactly, so "TRUE" or " true" also give false. The key is the same text as
     * DFD_DIAGRAM_TAG.
     */
    public static boolean isDfdDiagram(UDiagram diag) {
        if (null == diag) {
            return false;
        }
        UTaggedValue tag = DfdChecks.getTaggedValue(diag, "jude.dfd.diagram");
        if (tag != null) {
            String val = tag.getValue().getBody();
            return val.equals("true");
        } else {
            return false;
        }
    }

    public static boolean isDfdPresentation(IUPresentation pres) {
        UDiagram diag = pres.getDiagram();
        return isDfdDiagram(diag);
    }

    /**
     * Only the first presentation that is not a tail decides, through its diagram, and later
     * presentations are never looked at. An element with no presentations, or with only tail
     * presentations, gives false.
     */
    public static boolean isDfdElement(UModelElement me) {
        List pres = me.getPresentations();

        for (int i = 0; i < pres.size(); ++i) {
            UPresentation up = (UPresentation) pres.get(i);
            if (!up.shouldBeTail()) {
                return isDfdPresentation(up);
            }
        }

        return false;
    }

    /**
     * Passes only for a USubactivityState that carries the process-box tag with body "true". Any
     * other element type gives false without a tag lookup.
     */
    public static boolean isProcessBox(UElement element) {
        if (element instanceof USubactivityState) {
            UTaggedValue processBoxTagValue = DfdChecks.getTaggedValue((UModelElement) element, "jude.dfd.kind.processbox");

            if (processBoxTagValue != null) {
                String processBoxTag = processBoxTagValue.getValue().getBody();
                return processBoxTag.equals("true");
            }
        }

        return false;
    }

    /**
     * Same test as isProcessBox, reached from a presentation. The model is cast to
     * USubactivityState, so subactivity-state presentations are expected to hold such a model.
     */
    public static boolean isProcessBoxPresentation(IUPresentation pres) {
        if (pres instanceof ISubactivityStatePresentation) {

            UTaggedValue processBoxTagValue = DfdChecks.getTaggedValue((USubactivityState) pres.getModel(), "jude.dfd.kind.processbox");
            if (processBoxTagValue != null) {
                String processBoxTag = processBoxTagValue.getValue().getBody();
                return processBoxTag.equals("true");
            }
        }

        return false;
    }

    /**
     * A missing notation tag, or any value other than the exact text "DeMarco", gives false.
     */
    public static boolean isDeMarcoDiagram(UDiagram diag) {
        UTaggedValue tag = DfdChecks.getTaggedValue(diag, "jude.dfd.notation");

        if (tag != null) {
            String val = tag.getValue().getBody();
            return val.equals("DeMarco");
        }
        return false;
    }

    public static boolean hasSubactivityStates(UActivityDiagram actDia) {
        List invocations = actDia.getStateMachine().getSubmahinceInvs();
        if (invocations.isEmpty()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Takes the first entry of getSubmahinceInvs as the subactivity state and returns the diagram
     * on which one of its SubactivityStatePresentation presentations is drawn. Returns null when
     * the list is empty or no such presentation exists, and ignores entries after the first.
     */
    public static UActivityDiagram getSubactivityDiagram(UActivityDiagram actDia) {
        List invocations = actDia.getStateMachine().getSubmahinceInvs();

        if (invocations.isEmpty()) {
            return null;
        } else {
            List presentations = ((USubactivityState) invocations.get(0)).getPresentations();

            for (int i = 0; i < presentations.size(); ++i) {
                IUPresentation candidate = (IUPresentation) presentations.get(i);
                if (candidate instanceof SubactivityStatePresentation) {
                    return (UActivityDiagram) candidate.getDiagram();
                }
            }

            return null;
        }
    }

    /**
     * Follows the same path as getSubactivityDiagram but returns the model of the presentation it
     * finds instead of that presentation's diagram.
     */
    public static USubactivityState getSubactivityState(UActivityDiagram actDia) {
        List invocations = actDia.getStateMachine().getSubmahinceInvs();

        if (invocations.isEmpty()) {
            return null;
        } else {
            List presentations = ((USubactivityState) invocations.get(0)).getPresentations();

            for (int i = 0; i < presentations.size(); ++i) {
                IUPresentation candidate = (IUPresentation) presentations.get(i);
                if (candidate instanceof SubactivityStatePresentation) {
                    return (USubactivityState) candidate.getModel();
                }
            }

            return null;
        }
    }

    /**
     * True only for a transition presentation whose model DfdChecks.isDataFlow accepts.
     */
    public static boolean isArrowPresentation(IUPresentation pres) {
        if (!(pres instanceof ITransitionPresentation)) {
            return false;
        }

        return DfdChecks.isDataFlow(pres.getModel());
    }

    /**
     * Runs ensureWellFormed on each end of the transition and on the state that holds it as an
     * internal transition, skipping any that is null.
     */
    public static void ensureTransitionWellFormed(UTransition trans) {
        UStateVertex vertex = trans.getSource();
        if (vertex != null) {
            ensureVertexWellFormed(vertex);
        }

        vertex = trans.getTarget();
        if (vertex != null) {
            ensureVertexWellFormed(vertex);
        }

        UState state = trans.getInternalTransitionInv();
        if (state != null) {
            state.ensureWellFormed();
        }
    }

    /**
     * Final states that DfdChecks marks as data-flow vertices are left untouched; every other
     * vertex runs its own ensureWellFormed.
     */
    private static void ensureVertexWellFormed(UStateVertex vertex) {
        if (vertex instanceof UFinalState && DfdChecks.isDfdVertex(vertex)) {
            return;
        }
        vertex.ensureWellFormed();
    }

    /**
     * Looks only at the direct subvertices of the top state, which is cast to UCompositeState.
     * Process boxes nested inside other states are not returned, and the order follows
     * getSubvertexes.
     */
    public static List getProcessBoxes(UActivityDiagram actDia) {
        List ret = new ArrayList();
        UCompositeState top = (UCompositeState) actDia.getStateMachine().getTop();
        List children = top.getSubvertexes();

        for (int i = 0; i < children.size(); ++i) {
            if (isProcessBox((UModelElement) children.get(i))) {
                ret.add(children.get(i));
            }
        }

        return ret;
    }

    public static List getSortedProcessBoxes(UActivityDiagram actDia) {
        // The list from getProcessBoxes is built fresh on each call and is sorted in place, so no
        // shared list is changed.
        ProcessBoxComparator comp = new ProcessBoxComparator();
        List processBoxes = getProcessBoxes(actDia);
        Collections.sort(processBoxes, comp);
        return processBoxes;
    }

    /**
     * Repeats getSubactivityDiagram until it returns null, so the result is the last diagram of
     * that chain. A diagram whose list is empty comes back unchanged.
     */
    public static UActivityDiagram getOutermostDiagram(UActivityDiagram diagram) {
        UActivityDiagram candidate = getSubactivityDiagram(diagram);

        while (candidate != null) {
            diagram = candidate;
            candidate = getSubactivityDiagram(diagram);
        }

        return diagram;
    }

    /**
     * Same as isDfdDiagram, under the names other classes call it by.
     */
    public static boolean isDataFlowDiagram(UDiagram diag) {
        return isDfdDiagram(diag);
    }

    /**
     * Same as isDeMarcoDiagram.
     */
    public static boolean isDeMarco(UDiagram diag) {
        return isDeMarcoDiagram(diag);
    }

    /**
     * Same as isProcessBoxPresentation.
     */
    public static boolean isDfdProcess(IUPresentation pres) {
        return isProcessBoxPresentation(pres);
    }

    /**
     * Same as isDfdElement for a model element.
     */
    public static boolean isDataFlowElement(UElement element) {
        return element instanceof UModelElement && isDfdElement((UModelElement) element);
    }

    /**
     * Returns the data flows (transitions) drawn on the diagram, each once.
     */
    public static List getDataFlows(UActivityDiagram actDia) {
        // A transition shown by several presentations is added only once. Order follows the first
        // presentation of each transition, and contains scans the whole list on every step.
        List ret = new ArrayList();
        List presentations = actDia.getPresentations();
        for (int i = 0; i < presentations.size(); ++i) {
            IUPresentation p = (IUPresentation) presentations.get(i);
            if (isArrowPresentation(p) && !ret.contains(p.getModel())) {
                ret.add(p.getModel());
            }
        }
        return ret;
    }

    /**
     * Returns the subactivity states directly in the diagram's top state.
     */
    public static List getSubactivityStates(UActivityDiagram actDia) {
        // Unlike getProcessBoxes, this keeps every subactivity state in the top state, whether or
        // not it is tagged as a process box.
        List ret = new ArrayList();
        UCompositeState top = (UCompositeState) actDia.getStateMachine().getTop();
        List children = top.getSubvertexes();
        for (int i = 0; i < children.size(); ++i) {
            if (children.get(i) instanceof USubactivityState) {
                ret.add(children.get(i));
            }
        }
        return ret;
    }

    /**
     * Returns true when the line has its own line type or arrow style.
     */
    public static boolean hasCustomStyle(ITransitionPresentation pres) {
        return pres.getStyleMapFromKey(PresentationStyles.LINE_TYPE) != null
                || pres.getStyleMapFromKey(PresentationStyles.LINE_ARROW_TYPE) != null;
    }
}
