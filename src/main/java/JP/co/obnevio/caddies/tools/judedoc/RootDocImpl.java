package JP.co.obnevio.caddies.tools.judedoc;

import java.util.ArrayList;
import java.util.List;

import com.sun.javadoc.ClassDoc;
import com.sun.javadoc.PackageDoc;
import com.sun.javadoc.RootDoc;
import com.sun.javadoc.SourcePosition;

/**
 * A RootDoc define.
 */
public class RootDocImpl extends DocImpl implements RootDoc {
	/**
	 * Every registered class and package is made ready before the arrays are exposed. By default,
	 * everything registered counts as both specified and included.
	 */
	RootDocImpl(String[][] options) {
		super(null, "");
		ClassDocImpl[] classDocs = ClassDocImpl.classes();
		PackageDocImpl[] packageDocs = PackageDocImpl.packages();
		DiagramDocImpl[] diagramDocs = DiagramDocImpl.diagrams();
		for (int i = 0; i < classDocs.length; i++)
			classDocs[i].ready();
		for (int i = 0; i < packageDocs.length; i++)
			packageDocs[i].ready();
		specifiedClassDocs = classDocs;
		specifiedPackageDocs = packageDocs;
		specifiedDiagramDocs = diagramDocs;
		optionArray = options;
		// Included sets start equal to the specified ones and can be narrowed later with
		// setIncluded.
		includedClassDocs = specifiedClassDocs;
		includedPackageDocs = specifiedPackageDocs;
	}

	/**
	 * Sets include.
	 * 
	 * @param classDocs
	 *            include class design
	 * @param packageDocs
	 *            include package design
	 */
	void setIncluded(ClassDoc[] classDocs, PackageDoc[] packageDocs) {
		includedClassDocs = classDocs;
		includedPackageDocs = packageDocs;
	}

	/**
	 * Class named.
	 * 
	 * @param name
	 *            class name
	 * @return class doc design
	 */
	public ClassDoc classNamed(String name) {
		// Lookup goes straight to the global registries, not through the included sets.
		return ClassDocImpl.getClassDocImpl(name);
	}

	/**
	 * included class design.
	 * 
	 * @return included class design
	 */
	public ClassDoc[] classes() {
		ClassDoc[] all = ClassDocImpl.classes();
		List<ClassDoc> list = new ArrayList<ClassDoc>();
		for (int i = 0; i < all.length; i++) {
			if (isIncluded(all[i])) {
				list.add(all[i]);
			}
		}
		return list.toArray(new ClassDoc[list.size()]);
	}

	/**
	 * option.
	 * 
	 * @return option
	 */
	public String[][] options() {
		return optionArray;
	}

	/**
	 * package named.
	 * 
	 * @param name
	 *            package name
	 * @return package doc design
	 */
	public PackageDoc packageNamed(String name) {
		// Asking for an unknown name creates and registers a new package instead of returning
		// null.
		return PackageDocImpl.getPackageDocImpl(name);
	}

	/**
	 * Returns every registered class, not just a selection.
	 */
	public ClassDoc[] specifiedClasses() {
		return specifiedClassDocs;
	}

	/**
	 * specified diagram.
	 * 
	 * @return specified diagram
	 */
	public DiagramDoc[] specifiedDiagrams() {
		return specifiedDiagramDocs;
	}

	/**
	 * specified package.
	 * 
	 * @return specified package
	 */
	public PackageDoc[] specifiedPackages() {
		return specifiedPackageDocs;
	}

    /**
     * Static state, shared by all instances; constructing a new root overwrites these for
     * everyone.
     */
    static ClassDoc[] specifiedClassDocs;
    static PackageDoc[] specifiedPackageDocs;
    static DiagramDoc[] specifiedDiagramDocs;
    static String[][] optionArray;
    static ClassDoc[] includedClassDocs;
    static PackageDoc[] includedPackageDocs;

	/**
	 * is include diagram.
	 * 
	 * @param diagramDoc
	 *            a diagram design
	 * @return true(the package of this diagram is include) or false
	 */
	static boolean isIncluded(DiagramDoc diagramDoc) {
		// A diagram counts as included only when its package is; diagrams have no list of their
		// own.
		if (isIncluded(diagramDoc.containingPackage())) {
			return true;
		}
		return false;
	}

	/**
	 * is include class.
	 * 
	 * @param classDoc
	 *            a class design
	 * @return true(this class is include) or false
	 */
	static boolean isIncluded(ClassDoc classDoc) {
		// Package inclusion takes priority; otherwise the class must appear by identity, not name,
		// in the included list.
		if (isIncluded(classDoc.containingPackage())) {
			return true;
		}
		for (int i = 0; i < includedClassDocs.length; i++) {
			if (includedClassDocs[i] == classDoc) {
				return true;
			}
		}
		return false;
	}

	/**
	 * is include package.
	 * 
	 * @param packageDoc
	 *            a package design
	 * @return true(this package is include) or false
	 */
	static boolean isIncluded(PackageDoc packageDoc) {
		// Matches by identity, which depends on PackageDocImpl's one-instance-per-name registry.
		for (int i = 0; i < includedPackageDocs.length; i++) {
			if (includedPackageDocs[i] == packageDoc) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Print error message.
	 * 
	 * @param msg
	 *            error message
	 */
	public void printError(String msg) {
		// Unlike Res.printError, these do not add to the DocumentBuilder counters.
		System.err.println("error : " + msg);
	}

	/**
	 * Print notice message.
	 * 
	 * @param msg
	 *            notice message
	 */
	public void printNotice(String msg) {
		System.err.println("notice : " + msg);
	}

	/**
	 * Print warning message.
	 * 
	 * @param msg
	 *            warning message
	 */
	public void printWarning(String msg) {
		System.err.println("warning : " + msg);
	}

	/**
	 * Print error message.
	 * 
	 * @param position
	 *            source position
	 * @param msg
	 *            error message
	 */
	public void printError(SourcePosition position, String msg) {
	}

	/**
	 * Print warning message.
	 * 
	 * @param position
	 *            source position
	 * @param msg
	 *            warning message
	 */
	public void printWarning(SourcePosition position, String msg) {
	}

	/**
	 * Print notice message.
	 * 
	 * @param position
	 *            source position
	 * @param msg
	 *            notice message
	 */
	public void printNotice(SourcePosition position, String msg) {
	}

	/**
	 * name.
	 */
	@Override
    public String name() {
		// A fixed marker name, since the root has no real program element.
		return "*RootDocImpl*";
	}

	/**
	 * qualified name.
	 */
	@Override
    public String qualifiedName() {
		return "*RootDocImpl*";
	}

	/**
	 * is included.
	 */
	@Override
    public boolean isIncluded() {
		return false;
	}
	
	/**
	 * Is annotation type.
	 * @return false(not annotation type)
	 */
	public boolean isAnnotationType() {
		return false;
	}

	/**
	 * Is annotation type element.
	 * @return false(not annotation type)
	 */
	public boolean isAnnotationTypeElement() {
		return false;
	}	
	
	/**
	 * Is enum.
	 * @return false(not enum)
	 */
	public boolean isEnum() {
		return false;
	}
	
	/**
	 * Is enum constant.
	 * @return false(not enum constant)
	 */
	public boolean isEnumConstant() {
		return false;
	}
}
