package JP.co.obnevio.caddies.tools.judedoc;

import com.sun.javadoc.PackageDoc;

import java.util.ArrayList;
import java.util.List;

/**
 * A diagram of the model; every one made is registered, in order, until init().
 */
public class DiagramDocImpl extends DocImpl implements DiagramDoc {
    /**
     * The registered diagrams.
     */
    static List diagramList = new ArrayList();

    /**
     * Forgets every registered diagram.
     */
    public static void init() {
        // Replaces the list, so diagrams of an earlier build are not returned again.
        // DocumentBuilder.build calls this before reading.
        diagramList = new ArrayList();
    }

    /**
     * @return the registered diagrams in the order they were made
     */
    static DiagramDocImpl[] diagrams() {
        return (DiagramDocImpl[]) diagramList.toArray(new DiagramDocImpl[diagramList.size()]);
    }

    PackageDocImpl containingPackageDoc;

    /**
     * Makes a diagram in a package and registers it there and in the list.
     */
    DiagramDocImpl(String rawComment, String name, PackageDocImpl packageDoc) {
        super(rawComment, name);
        this.containingPackageDoc = packageDoc;
        // Registers itself, so every diagram made is listed. The package must not be null.
        packageDoc.addDiagram(this);
        diagramList.add(this);
    }

    /**
     * @return the package that holds the diagram
     */
    public PackageDoc containingPackage() {
        return containingPackageDoc;
    }

    /**
     * @return the package name and the diagram name
     */
    @Override
    public String qualifiedName() {
        String pkg = containingPackageDoc.name();
        // The root package has an empty name, giving "Main" rather than ".Main". Package "a.b" and
        // name "Main" give "a.b.Main".
        return pkg.length() == 0 ? name() : pkg + "." + name();
    }

    /**
     * @return true when its package is included
     */
    @Override
    public boolean isIncluded() {
        return RootDocImpl.isIncluded(this);
    }
}
