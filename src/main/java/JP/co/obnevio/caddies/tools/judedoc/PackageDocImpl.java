/*
 * Keeps a static registry of package descriptions keyed by name, each collecting the classes and
 * diagrams added to it. getPackageDocImpl creates and registers packages on first request, and
 * addClass and addDiagram append to per-package lists. ready() turns those lists into the category
 * arrays that the accessors return. RootDocImpl's constructor calls ready() on every package from
 * packages(), and the accessors give null before that.
 */
package JP.co.obnevio.caddies.tools.judedoc;

import com.sun.javadoc.AnnotationDesc;
import com.sun.javadoc.AnnotationTypeDoc;
import com.sun.javadoc.ClassDoc;
import com.sun.javadoc.PackageDoc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A PackageDoc efine.
 */
public class PackageDocImpl extends DocImpl implements PackageDoc {
    /**
     * Maps each package name to its single PackageDocImpl; init() replaces the whole map, so every
     * earlier registration is dropped.
     */
    static Map packagesByName;

    public static void init() {
        packagesByName = new HashMap();
    }

    /**
     * Get-or-create: a first request builds the package, or uses the shared EMPTY_PACKAGE for the
     * name "", and stores it so later calls with that name return the same object. The name must
     * not be null, since its length is read when no entry exists.
     */
    static PackageDocImpl getPackageDocImpl(String name) {
        PackageDocImpl impl = (PackageDocImpl) packagesByName.get(name);
        if (impl == null) {
            if (name.length() == 0)
                impl = EMPTY_PACKAGE;
            else
                impl = new PackageDocImpl(name);
            packagesByName.put(name, impl);
        }
        return impl;
    }

    /**
     * Lookup only; gives null for a name not passed to getPackageDocImpl since the last init().
     */
    static PackageDocImpl getPackageDoc(String name) {
        return (PackageDocImpl) packagesByName.get(name);
    }

    /**
     * Copies the registered packages into a new array sized to the map; the order is the
     * HashMap's, not the order of registration.
     */
    static PackageDocImpl[] packages() {
        return (PackageDocImpl[]) (PackageDocImpl[]) packagesByName.values().toArray(
                new PackageDocImpl[packagesByName.size()]);
    }

    private PackageDocImpl(String name) {
        super(null, name);
    }

    /**
     * Pending classes, emptied by ready() once they are copied into the arrays below.
     */
    List classes = new ArrayList();

    void addClass(ClassDoc classDoc) {
        classes.add(classDoc);
    }

    List diagrams = new ArrayList();
    ClassDoc[] allClassDocs;
    ClassDoc[] errorClassDocs;
    ClassDoc[] exceptionClassDocs;
    ClassDoc[] interfaceClassDocs;
    ClassDoc[] enumClassDocs;
    AnnotationTypeDoc[] annotationTypeDocs;
    ClassDoc[] ordinaryClassDocs;
    DiagramDoc[] diagramDocs;

    static {
        // Runs before EMPTY_PACKAGE is built, so the map exists from class load; EMPTY_PACKAGE
        // enters the map only when "" is first requested.
        init();
    }

    static PackageDoc[] EMPTY_PACKAGES = new PackageDoc[0];
    static PackageDocImpl EMPTY_PACKAGE = new PackageDocImpl("");

    void addDiagram(DiagramDoc diagram) {
        diagrams.add(diagram);
    }

    /**
     * Two passes over one list: the first counts each category so every array is allocated at its
     * exact size, and the second fills them. Each class goes into allClassDocs and into at most
     * one category, the first test that holds in the order annotation type, enum, interface,
     * error, exception, ordinary class. Both loops must keep that order or counts and indices
     * drift apart. For example, an interface, an enum and a plain class give allClassDocs of
     * length 3 and one entry each in interfaceClassDocs, enumClassDocs and ordinaryClassDocs.
     */
    void ready() {
        int totalCount = 0, errorCount = 0, exceptionCount = 0, interfaceCount = 0, classCount = 0, enumCount = 0, atCount = 0;
        for (Iterator it = classes.iterator(); it.hasNext();) {
            ClassDoc clsDoc = (ClassDoc) it.next();
            totalCount++;
            if (clsDoc.isAnnotationType()) {
                atCount++;
            } else if (clsDoc.isEnum()) {
                enumCount++;
            } else if (clsDoc.isInterface()) {
                interfaceCount++;
            } else if (clsDoc.isError()) {
                errorCount++;
            } else if (clsDoc.isException()) {
                exceptionCount++;
            } else if (clsDoc.isOrdinaryClass()) {
                classCount++;
            }
        }
        diagramDocs = new DiagramDoc[diagrams.size()];
        allClassDocs = new ClassDoc[totalCount];
        enumClassDocs = new ClassDoc[enumCount];
        annotationTypeDocs = new AnnotationTypeDoc[atCount];
        errorClassDocs = new ClassDoc[errorCount];
        exceptionClassDocs = new ClassDoc[exceptionCount];
        interfaceClassDocs = new ClassDoc[interfaceCount];
        ordinaryClassDocs = new ClassDoc[classCount];
        int atIndex = 0, classIndex = 0, interfaceIndex = 0, exceptionIndex = 0, errorIndex = 0, enumIndex = 0, diagramIndex = 0, allIndex = 0;
        for (Iterator it1 = classes.iterator(); it1.hasNext();) {
            ClassDoc cls = (ClassDoc) it1.next();
            allClassDocs[allIndex++] = cls;
            if (cls.isAnnotationType()) {
                annotationTypeDocs[atIndex++] = (AnnotationTypeDoc) cls;
            } else if (cls.isEnum()) {
                enumClassDocs[enumIndex++] = cls;
            } else if (cls.isInterface()) {
                interfaceClassDocs[interfaceIndex++] = cls;
            } else if (cls.isError()) {
                errorClassDocs[errorIndex++] = cls;
            } else if (cls.isException()) {
                exceptionClassDocs[exceptionIndex++] = cls;
            } else if (cls.isOrdinaryClass()) {
                ordinaryClassDocs[classIndex++] = cls;
            }
        }
        for (Iterator it2 = diagrams.iterator(); it2.hasNext();) {
            DiagramDoc diagramDoc = (DiagramDoc) it2.next();
            diagramDocs[diagramIndex++] = diagramDoc;
        }
        // With the lists cleared, a later ready() call rebuilds the arrays from only what was
        // added after this one.
        diagrams.clear();
        classes.clear();
    }

    /**
     * Is included.
     *
     * @return true(this package is included) or false
     */
    @Override
    public boolean isIncluded() {
        // True only when this exact object is in RootDocImpl's included package array; the match
        // is by reference, not by name.
        return RootDocImpl.isIncluded(this);
    }

    /**
     * all class design.
     *
     * @return all class design
     */
    public ClassDoc[] allClasses() {
        return allClassDocs;
    }

    /**
     * error class design.
     *
     * @return error class design
     */
    public ClassDoc[] errors() {
        return errorClassDocs;
    }

    /**
     * exception class design.
     *
     * @return exception class design
     */
    public ClassDoc[] exceptions() {
        return exceptionClassDocs;
    }

    /**
     * interface class design.
     *
     * @return interface class design
     */
    public ClassDoc[] interfaces() {
        return interfaceClassDocs;
    }

    /**
     * ordinary class design.
     *
     * @return ordinary class design
     */
    public ClassDoc[] ordinaryClasses() {
        return ordinaryClassDocs;
    }

    /**
     * diagram design.
     *
     * @return diagram design
     */
    public DiagramDoc[] diagrams() {
        return diagramDocs;
    }

    /**
     * Linear search of allClassDocs by simple name; the first match wins and null means none.
     * Needs ready() to have run, as allClassDocs is null before that.
     */
    public ClassDoc findClass(String name) {
        for (int i = 0; i < allClassDocs.length; i++) {
            if (allClassDocs[i].name().equals(name)) {
                return allClassDocs[i];
            }
        }
        return null;
    }

    public ClassDoc[] allClasses(boolean filter) {
        return null;
    }

    /**
     * qualified name.
     */
    @Override
    public String qualifiedName() {
        // Returns name(), so the qualified and simple names are the same string.
        return name();
    }

    /**
     * annotation type design.
     *
     * @return annotation type design
     */
    public AnnotationTypeDoc[] annotationTypes() {
        return annotationTypeDocs;
    }

    /**
     * annotation desc design.
     *
     * @return annotation type design
     */
    public AnnotationDesc[] annotations() {
        // A new empty array on each call, so packages report no annotations.
        return new com.sun.tools.javadoc.AnnotationDescImpl[0];
    }

    /**
     * enum class design.
     *
     * @return enum class design
     */
    public ClassDoc[] enums() {
        return enumClassDocs;
    }

    /**
     * Is annotation type.
     *
     * @return false(not annotation type)
     */
    public boolean isAnnotationType() {
        return false;
    }

    /**
     * Is annotation type element.
     *
     * @return false(not annotation type)
     */
    public boolean isAnnotationTypeElement() {
        return false;
    }

    /**
     * Is enum.
     *
     * @return false(not enum)
     */
    public boolean isEnum() {
        return false;
    }

    /**
     * Is enum constant.
     *
     * @return false(not enum constant)
     */
    public boolean isEnumConstant() {
        return false;
    }
}
