package JP.co.obnevio.caddies.uml.BehavioralElements.UseCases;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;

import java.util.List;

/**
 * A use case with its extension points, includes and extends.
 */
public interface UUseCase extends UClassifier {

    /** Returns the extension points. */
    List getExtensionPoints();

    /** Adds an extension point (and sets its use case). */
    void addExtensionPoint(UExtensionPoint point);

    /** Removes an extension point. */
    void removeExtensionPoint(UExtensionPoint point);
}
