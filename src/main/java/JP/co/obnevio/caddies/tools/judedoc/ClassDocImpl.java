package JP.co.obnevio.caddies.tools.judedoc;

import com.sun.javadoc.AnnotationTypeDoc;
import com.sun.javadoc.ClassDoc;
import com.sun.javadoc.ConstructorDoc;
import com.sun.javadoc.FieldDoc;
import com.sun.javadoc.MethodDoc;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A class, interface, enum or annotation type; it is an AnnotationTypeDoc so that annotation types
 * need no class of their own. Every one made is registered by qualified name until init().
 * Members are collected in lists and frozen into arrays by ready().
 */
public class ClassDocImpl extends ProgramElementDocImpl implements AnnotationTypeDoc {
    /** Kind of an ordinary class, error or exception. */
    static final int CLASS = 0;

    /** Kind of an interface. */
    static final int INTERFACE = 1;

    /** Kind of an enum. */
    static final int ENUM = 2;

    /** Kind of an annotation type. */
    static final int ANNOTATION = 3;

    /**
     * Registered classes by qualified name, and in the order they were made.
     */
    static Map classesByName = new HashMap();

    /**
     * The map has no order, so this list keeps the creation order for classes() and for name
     * lookups.
     */
    static List classList = new ArrayList();

    /**
     * Forgets every registered class.
     */
    public static void init() {
        // This makes fresh collections rather than calling clear(), so anyone still holding the
        // old map or list keeps it unchanged.
        classesByName = new HashMap();
        classList = new ArrayList();
    }

    /**
     * @return the registered classes in the order they were made
     */
    static ClassDocImpl[] classes() {
        // This returns a new array each call; changing it does not change the registry.
        return (ClassDocImpl[]) classList.toArray(new ClassDocImpl[classList.size()]);
    }

    /**
     * @param name a qualified name, or a name within its package
     * @return the registered class of that name, null if none
     */
    static ClassDocImpl getClassDocImpl(String name) {
        // The qualified name is tried first. A name within a package falls back to a linear scan,
        // and the earliest-made class with that name wins when packages share it.
        ClassDocImpl found = (ClassDocImpl) classesByName.get(name);
        for (int i = 0; found == null && i < classList.size(); i++) {
            ClassDocImpl c = (ClassDocImpl) classList.get(i);
            if (c.name().equals(name)) {
                found = c;
            }
        }
        return found;
    }

    int kind;

    ClassDoc superclassDoc;

    List interfaceList = new ArrayList();

    List fieldList = new ArrayList();

    List methodList = new ArrayList();

    List constructorList = new ArrayList();

    /**
     * The arrays start empty, so the getters never return null, even before ready().
     */
    ClassDoc[] interfaceDocs = new ClassDoc[0];

    FieldDoc[] fieldDocs = new FieldDoc[0];

    MethodDoc[] methodDocs = new MethodDoc[0];

    ConstructorDoc[] constructorDocs = new ConstructorDoc[0];

    /**
     * Makes a class and registers it in its package and by qualified name.
     *
     * @param rawComment the comment, null for none
     * @param name the name within the package, "Outer.Inner" for a nested class
     * @param modifiers java.lang.reflect.Modifier bits
     * @param kind CLASS, INTERFACE, ENUM or ANNOTATION
     * @param packageDoc the package
     */
    ClassDocImpl(String rawComment, String name, int modifiers, int kind, PackageDocImpl packageDoc) {
        // super() must run first: qualifiedName() below needs the containing package.
        super(name, modifiers, packageDoc);
        setRawCommentText(rawComment);
        this.kind = kind;
        packageDoc.addClass(this);
        // A second class with the same qualified name replaces the map entry, but both stay in
        // classList.
        classesByName.put(qualifiedName(), this);
        classList.add(this);
    }

    void setSuperclass(ClassDoc superclass) {
        this.superclassDoc = superclass;
    }

    void addInterface(ClassDoc iface) {
        interfaceList.add(iface);
    }

    void addField(FieldDoc field) {
        fieldList.add(field);
    }

    void addMethod(MethodDoc method) {
        methodList.add(method);
    }

    void addConstructor(ConstructorDoc constructor) {
        constructorList.add(constructor);
    }

    /**
     * Freezes the collected interfaces and members into the arrays the getters return.
     */
    void ready() {
        // Members added after ready() are not seen by the getters until ready() runs again.
        interfaceDocs = (ClassDoc[]) interfaceList.toArray(new ClassDoc[interfaceList.size()]);
        fieldDocs = (FieldDoc[]) fieldList.toArray(new FieldDoc[fieldList.size()]);
        methodDocs = (MethodDoc[]) methodList.toArray(new MethodDoc[methodList.size()]);
        constructorDocs = (ConstructorDoc[]) constructorList.toArray(new ConstructorDoc[constructorList.size()]);
    }

    /**
     * @return the package name and the name
     */
    @Override
    public String qualifiedName() {
        String pkg = containingPackage().name();
        // The default package has an empty name, so there is no leading dot. Otherwise, for
        // example, "a.b" and "Outer.Inner" give "a.b.Outer.Inner".
        return pkg.length() == 0 ? name() : pkg + "." + name();
    }

    /**
     * @return true when the class or its package is included
     */
    @Override
    public boolean isIncluded() {
        return RootDocImpl.isIncluded(this);
    }

    /** @return true when abstract; interfaces are */
    public boolean isAbstract() {
        // Interfaces and annotation types count as abstract whatever their modifier bits say.
        return kind == INTERFACE || kind == ANNOTATION || Modifier.isAbstract(modifierBits);
    }

    /** @return true for an interface */
    public boolean isInterface() {
        return kind == INTERFACE;
    }

    /** @return true for an enum */
    public boolean isEnum() {
        return kind == ENUM;
    }

    /** @return true for an annotation type */
    public boolean isAnnotationType() {
        return kind == ANNOTATION;
    }

    /** @return true for a class extending java.lang.Error */
    public boolean isError() {
        // Only CLASS kinds qualify, so an enum or interface is never an error.
        return kind == CLASS && extendsClass("java.lang.Error");
    }

    /** @return true for a class extending java.lang.Exception */
    public boolean isException() {
        return kind == CLASS && extendsClass("java.lang.Exception");
    }

    /** @return true for a class that is no error and no exception */
    public boolean isOrdinaryClass() {
        return kind == CLASS && !isError() && !isException();
    }

    /**
     * @param qualifiedName a class name
     * @return true when this class or one of its superclasses has that name
     */
    private boolean extendsClass(String qualifiedName) {
        // The walk starts at this class itself and stops at the first null superclass.
        for (ClassDoc c = this; c != null; c = c.superclass()) {
            if (c.qualifiedName().equals(qualifiedName)) {
                return true;
            }
        }
        return false;
    }

    /** @return the superclass, null if none */
    public ClassDoc superclass() {
        return superclassDoc;
    }

    /** @return the implemented or extended interfaces */
    public ClassDoc[] interfaces() {
        return interfaceDocs;
    }

    /** @return the fields */
    public FieldDoc[] fields() {
        return fieldDocs;
    }

    /** @return the methods */
    public MethodDoc[] methods() {
        return methodDocs;
    }

    /** @return the constructors */
    public ConstructorDoc[] constructors() {
        return constructorDocs;
    }

    /** @return the name within the package */
    public String typeName() {
        return name();
    }

    /** @return "", a class is no array */
    public String dimension() {
        return "";
    }

    /** @return this class */
    public ClassDoc asClassDoc() {
        return this;
    }
}
