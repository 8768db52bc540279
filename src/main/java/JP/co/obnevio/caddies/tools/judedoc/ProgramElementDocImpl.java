/*
 * Holds the state shared by documented program elements: the containing package, an optional
 * containing class, annotations, and a java.lang.reflect.Modifier bit mask. All the is-queries and
 * the modifier string are derived from that mask.
 */
package JP.co.obnevio.caddies.tools.judedoc;

import com.sun.javadoc.AnnotationDesc;
import com.sun.javadoc.ClassDoc;
import com.sun.javadoc.PackageDoc;
import com.sun.javadoc.ProgramElementDoc;

import java.lang.reflect.Modifier;

/**
 * A Program define.
 */
abstract class ProgramElementDocImpl extends DocImpl implements
	ProgramElementDoc {
    /**
     * Neither constructor sets this, so containingClass() gives null unless it is assigned
     * afterwards.
     */
    ClassDoc containingClassDoc;

    PackageDoc containingPackageDoc;

    int modifierBits;

    /**
     * annotation desc design
     */
    AnnotationDesc[] annotationDescs;

    ProgramElementDocImpl(String name, int modifiers, AnnotationDesc[] annotations,
	    PackageDoc packageDoc) {
	super(null, name);
	this.containingPackageDoc = packageDoc;
	this.modifierBits = modifiers;
	this.annotationDescs = annotations;
    }

    /**
     * Supplies an empty annotation array so annotations() does not return null for elements built
     * this way.
     */
    ProgramElementDocImpl(String name, int modifiers, PackageDoc packageDoc) {
	this(name, modifiers, new AnnotationDesc[0], packageDoc);
    }

    public ClassDoc containingClass() {
	return containingClassDoc;
    }

    public PackageDoc containingPackage() {
	return containingPackageDoc;
    }

    /**
     * is final.
     */
    public boolean isFinal() {
	return Modifier.isFinal(modifierBits);
    }

    /**
     * is package private.
     */
    public boolean isPackagePrivate() {
	// True when none of the three access bits is set; for example, modifiers 24 (STATIC | FINAL)
	// give true, while 9 (PUBLIC | STATIC) give false.
	return !(isPublic() || isPrivate() || isProtected());
    }

    /**
     * is private.
     */
    public boolean isPrivate() {
	return Modifier.isPrivate(modifierBits);
    }

    /**
     * is protected.
     */
    public boolean isProtected() {
	return Modifier.isProtected(modifierBits);
    }

    /**
     * is public.
     */
    public boolean isPublic() {
	return Modifier.isPublic(modifierBits);
    }

    /**
     * is static.
     */
    public boolean isStatic() {
	return Modifier.isStatic(modifierBits);
    }

    /**
     * modifier bits.
     */
    public int modifierSpecifier() {
	return modifierBits;
    }

    /**
     * string representation modifier bits.
     */
    public String modifiers() {
	// Modifier.toString lists the set keywords in its canonical order, so 9 gives "public static"
	// and 0 gives an empty string.
	return Modifier.toString(modifierBits);
    }

    /**
     * Annotation desc design.
     * @return Annotation desc design
     */
    public AnnotationDesc[] annotations() {
	return this.annotationDescs;
    }

    /**
     * qualified name.
     */
    @Override
    public abstract String qualifiedName();

    /**
     * set Annotaton desc design.
     * @param annotationDescs
     */
	public void setAnnotationDescs(AnnotationDesc[] annotationDescs) {
		this.annotationDescs = annotationDescs;
	}
}
