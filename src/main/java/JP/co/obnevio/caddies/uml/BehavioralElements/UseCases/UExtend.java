package JP.co.obnevio.caddies.uml.BehavioralElements.UseCases;

import JP.co.obnevio.caddies.uml.Foundation.Core.URelationship;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UExpression;

import java.util.List;

/**
 * An extend from an extension use case to the base it extends at extension points.
 */
public interface UExtend extends URelationship {

    /** Returns the extended (base) use case. */
    UUseCase getBase();

    /** Sets the extended use case (it lists this extend back). */
    void setBase(UUseCase base);

    /** Returns the extending use case. */
    UUseCase getExtension();

    /** Sets the extending use case (it lists this extend). */
    void setExtension(UUseCase extension);

    /** Returns the condition, or null. */
    UExpression getCondition();

    /** Sets the condition. */
    void setCondition(UExpression condition);

    /** Returns the extension points used. */
    List getExtensionPoints();

    /** Adds an extension point used. */
    void addExtensionPoint(UExtensionPoint point);

    /** Removes an extension point used. */
    void removeExtensionPoint(UExtensionPoint point);
}
