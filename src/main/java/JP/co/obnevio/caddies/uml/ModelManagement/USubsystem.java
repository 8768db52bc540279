package JP.co.obnevio.caddies.uml.ModelManagement;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;

/**
 * A subsystem: a package that is also a classifier.
 */
public interface USubsystem extends UPackage, UClassifier {
}
