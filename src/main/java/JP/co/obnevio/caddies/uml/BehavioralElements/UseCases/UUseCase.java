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

    /** Returns the includes whose base is this use case. */
    List getIncludes();

    /** Adds an include whose base is this use case. */
    void addInclude(UInclude include);

    /** Removes an include whose base is this use case. */
    void removeInclude(UInclude include);

    /** Returns the includes whose addition is this use case. */
    List getIncludeInvs();

    /** Adds an include whose addition is this use case. */
    void addIncludeInv(UInclude include);

    /** Removes an include whose addition is this use case. */
    void removeIncludeInv(UInclude include);

    /** Returns the extends whose extension is this use case. */
    List getExtends();

    /** Adds an extend whose extension is this use case. */
    void addExtend(UExtend extend);

    /** Removes an extend whose extension is this use case. */
    void removeExtend(UExtend extend);

    /** Returns the extends whose base is this use case. */
    List getExtendInvs();

    /** Adds an extend whose base is this use case. */
    void addExtendInv(UExtend extend);

    /** Removes an extend whose base is this use case. */
    void removeExtendInv(UExtend extend);
}
