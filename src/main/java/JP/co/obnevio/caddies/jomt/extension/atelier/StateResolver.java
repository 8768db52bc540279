package JP.co.obnevio.caddies.jomt.extension.atelier;

import JP.co.obnevio.caddies.jomt.jmodel.IActionStatePresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActionState;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComment;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

/**
 * Finds the model elements that presentations and notes of an activity model stand for.
 */
public class StateResolver {

    /**
     * Returns the action state the presentation shows, or null for none or another element.
     */
    public static UActionState resolveActionState(IActionStatePresentation presentation) {
        // The instanceof test also covers a null model, so a presentation without a model gives
        // null rather than a failed cast.
        if (presentation == null || !(presentation.getModel() instanceof UActionState)) {
            return null;
        }
        return (UActionState) presentation.getModel();
    }

    /**
     * Returns the first element the comment annotates, or null.
     */
    public static UModelElement resolveCommentTarget(UComment comment) {
        if (comment == null || comment.getAnnotatedElement().isEmpty()) {
            return null;
        }
        // Only the first annotated element is returned; any others the comment annotates are
        // ignored.
        return (UModelElement) comment.getAnnotatedElement().get(0);
    }
}
