package JP.co.obnevio.caddies.tools.judedoc;

import com.sun.javadoc.Doc;
import com.sun.javadoc.PackageDoc;

/**
 * A diagram of the model, documented with the package that holds it.
 */
public interface DiagramDoc extends Doc {
    /**
     * @return the package that holds the diagram
     */
    PackageDoc containingPackage();
}
