/*
 * build resets the static counters and the package, class and diagram registries, then read walks
 * the store twice. The first pass makes a class doc for every class and interface, keyed in
 * classDocs by its model element, and a diagram doc for every diagram. The second pass links
 * supertypes and adds fields, constructors and methods, so a supertype or member type can resolve
 * to any class of the store whatever order the store yields it in. The root is made last.
 */
package JP.co.obnevio.caddies.tools.judedoc;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClass;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDependency;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UFeature;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralization;
import JP.co.obnevio.caddies.uml.Foundation.Core.UInterface;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UParameter;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UCallConcurrencyKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UChangeableKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UParameterDirectionKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UScopeKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;

import com.sun.javadoc.ClassDoc;
import com.sun.javadoc.Parameter;
import com.sun.javadoc.Type;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Builds the doclet view of a model, so a doclet reads it as if it were source: a class doc for
 * each class and interface of the store, with its fields, constructors (operations named like
 * the class) and methods, in packages named after the model's packages, and a diagram doc for
 * each diagram. Comments come from the definitions; tagged values whose tag starts with "@" and
 * stereotypes come back as block tags, as JavaToJudeDoclet stored them.
 */
public class DocumentBuilder {
    /**
     * Errors and warnings printed through Res since the last build.
     */
    static int errorCount;

    static int warningCount;

    /**
     * Candidates for a classifier that is not a class or interface of the store; type() takes the
     * first whose typeName() equals the classifier's name.
     */
    private static final Primitive[] PRIMITIVES = {
        Primitive.VOID, Primitive.BOOLEAN, Primitive.BYTE, Primitive.CHAR, Primitive.SHORT, Primitive.INT,
        Primitive.LONG, Primitive.FLOAT, Primitive.DOUBLE, Primitive.BOOL, Primitive.DECIMAL, Primitive.OBJECT,
        Primitive.SBYTE, Primitive.STRING, Primitive.UINT, Primitive.ULONG, Primitive.USHORT,
        Primitive.SIGNED_CHAR, Primitive.UNSIGNED_CHAR, Primitive.UNSIGNED_SHORT, Primitive.SHORT_INT,
        Primitive.SIGNED_SHORT_INT, Primitive.UNSIGNED_SHORT_INT, Primitive.SIGNED_INT, Primitive.UNSIGNED_INT,
        Primitive.UNSIGNED_LONG, Primitive.LONG_INT, Primitive.SIGNED_LONG_INT, Primitive.UNSIGNED_LONG_INT,
        Primitive.LONG_DOUBLE, Primitive.WCHAR_T };

    /**
     * Each class or interface of the model to its class doc, filled by the first pass of read and
     * looked up by readMembers and type().
     */
    private final Map classDocs = new HashMap();

    private DocumentBuilder() {
    }

    /**
     * Reads a model into fresh registries.
     *
     * @param store the store holding the model
     * @param options the options the root hands on
     * @return the root over every class, package and diagram of the model
     */
    public static RootDocImpl build(EntityStore store, String[][] options) {
        // The counters and registries are static, so they are reset first and a second build in
        // the same process starts from nothing.
        errorCount = 0;
        warningCount = 0;
        PackageDocImpl.init();
        ClassDocImpl.init();
        DiagramDocImpl.init();
        new DocumentBuilder().read(store);
        return new RootDocImpl(options);
    }

    private void read(EntityStore store) {
        // Classes and interfaces in store order, kept so their members are read only after every
        // class doc exists.
        List classifiers = new ArrayList();
        for (Iterator it = store.entities(); it.hasNext();) {
            Object e = it.next();
            if (e instanceof UClass || e instanceof UInterface) {
                UClassifier c = (UClassifier) e;
                // The model kind is the default and stereotypes override it, tested in the order
                // enum, annotation, interface: a UClass stereotyped both enum and interface
                // becomes ENUM.
                int kind = e instanceof UInterface ? ClassDocImpl.INTERFACE : ClassDocImpl.CLASS;
                if (SimpleModelElement.containsSpecifiedStereotype(c, "enum")) {
                    kind = ClassDocImpl.ENUM;
                } else if (SimpleModelElement.containsSpecifiedStereotype(c, "annotation")) {
                    kind = ClassDocImpl.ANNOTATION;
                } else if (SimpleModelElement.containsSpecifiedStereotype(c, "interface")) {
                    kind = ClassDocImpl.INTERFACE;
                }
                int modifiers = modifiers(c);
                // A public interface ends with PUBLIC|INTERFACE|ABSTRACT = 0x1|0x200|0x400 =
                // 0x601, the bits java.lang.reflect.Modifier uses for interfaces.
                if (kind == ClassDocImpl.INTERFACE) {
                    modifiers |= Modifier.INTERFACE | Modifier.ABSTRACT;
                }
                if (c.isAbstract()) {
                    modifiers |= Modifier.ABSTRACT;
                }
                if (c.isLeaf()) {
                    modifiers |= Modifier.FINAL;
                }
                classDocs.put(c, new ClassDocImpl(comment(c), className(c), modifiers, kind,
                        PackageDocImpl.getPackageDocImpl(packageName(c))));
                classifiers.add(c);
            } else if (e instanceof UDiagram) {
                UDiagram d = (UDiagram) e;
                // The diagram doc registers itself with its package and the diagram list in its
                // constructor, so nothing here keeps it.
                new DiagramDocImpl(comment(d), d.getNameString(), PackageDocImpl.getPackageDocImpl(packageName(d)));
            }
        }
        for (Iterator it = classifiers.iterator(); it.hasNext();) {
            readMembers((UClassifier) it.next());
        }
    }

    private void readMembers(UClassifier c) {
        // Never null: only classifiers the first pass put in classDocs reach this method.
        ClassDocImpl doc = (ClassDocImpl) classDocs.get(c);
        // Supertypes without a class doc are skipped; every interface supertype is added, but only
        // the first non-interface one becomes the superclass, so generalizing A then B gives
        // superclass A.
        for (Iterator it = c.getGeneralizations().iterator(); it.hasNext();) {
            ClassDocImpl sup = (ClassDocImpl) classDocs.get(((UGeneralization) it.next()).getSupertype());
            if (sup == null) {
                continue;
            }
            if (sup.isInterface()) {
                doc.addInterface(sup);
            } else if (doc.superclass() == null) {
                doc.setSuperclass(sup);
            }
        }
        // Only realize dependencies count, and only suppliers that are interfaces with a class
        // doc.
        for (Iterator it = c.getClientDependencys().iterator(); it.hasNext();) {
            UDependency dep = (UDependency) it.next();
            if (!SimpleModelElement.containsSpecifiedStereotype(dep, "realize")) {
                continue;
            }
            for (Iterator s = dep.getSupplier().iterator(); s.hasNext();) {
                ClassDocImpl sup = (ClassDocImpl) classDocs.get(s.next());
                if (sup != null && sup.isInterface()) {
                    doc.addInterface(sup);
                }
            }
        }
        for (Iterator it = c.getStructuralFeatures().iterator(); it.hasNext();) {
            Object f = it.next();
            // Only attributes become fields; a FROZEN attribute becomes final.
            if (f instanceof UAttribute) {
                UAttribute a = (UAttribute) f;
                int modifiers = modifiers(a);
                if (UChangeableKind.FROZEN.equals(a.getChangeable())) {
                    modifiers |= Modifier.FINAL;
                }
                FieldDocImpl field = new FieldDocImpl(a.getNameString(), modifiers, type(a.getType()), doc);
                // Replaces the comment text and block tags, since the field constructor takes no
                // comment.
                field.setRawCommentText(comment(a));
                doc.addField(field);
            }
        }
        for (Iterator it = c.getBehavioralFeatures().iterator(); it.hasNext();) {
            Object f = it.next();
            if (f instanceof UOperation) {
                readOperation((UOperation) f, doc);
            }
        }
    }

    private void readOperation(UOperation op, ClassDocImpl doc) {
        int modifiers = modifiers(op);
        if (op.isAbstract()) {
            modifiers |= Modifier.ABSTRACT;
        }
        if (op.isLeaf()) {
            modifiers |= Modifier.FINAL;
        }
        if (UCallConcurrencyKind.CONCURRENT.equals(op.getConcurrency())) {
            modifiers |= Modifier.SYNCHRONIZED;
        }
        // Stays null when no parameter has return kind; if several do, the last one's type wins.
        Type returnType = null;
        List params = new ArrayList();
        for (Iterator it = op.getParameters().iterator(); it.hasNext();) {
            UParameter p = (UParameter) it.next();
            if (UParameterDirectionKind.RETURN.equals(p.getKind())) {
                returnType = type(p.getType());
            } else {
                params.add(new ParameterImpl(type(p.getType()), p.getNameString()));
            }
        }
        Parameter[] parameters = (Parameter[]) params.toArray(new Parameter[params.size()]);
        // Constructors are found by name alone, against the owner's simple name: an operation
        // Inner on class Outer.Inner becomes a constructor, and any return parameter it has is
        // dropped.
        String simpleName = ((UClassifier) op.getOwner()).getNameString();
        ExecutableMemberDocImpl member;
        if (op.getNameString().equals(simpleName)) {
            // No exceptions are read from the model, so every member gets an empty thrown list.
            member = new ConstructorDocImpl(op.getNameString(), modifiers, parameters, new ClassDoc[0], doc);
            doc.addConstructor((ConstructorDocImpl) member);
        } else {
            member = new MethodDocImpl(op.getNameString(), modifiers, parameters, returnType, new ClassDoc[0], doc);
            doc.addMethod((MethodDocImpl) member);
        }
        member.setRawCommentText(comment(op));
    }

    /**
     * @param c a classifier of the model, null for none
     * @return its class doc, the primitive of its name, or UnknownType
     */
    private Type type(UClassifier c) {
        // An untyped feature or parameter gives null; FieldDocImpl.type turns that into
        // UNKNOWN_TYPE.
        if (c == null) {
            return null;
        }
        // Store classes come before primitive names, so a store class named int resolves to its
        // class doc.
        ClassDocImpl doc = (ClassDocImpl) classDocs.get(c);
        if (doc != null) {
            return doc;
        }
        for (int i = 0; i < PRIMITIVES.length; i++) {
            if (PRIMITIVES[i].typeName().equals(c.getNameString())) {
                return PRIMITIVES[i];
            }
        }
        return Primitive.UNKNOWN_TYPE;
    }

    /**
     * @return the visibility and static bits of a feature, or the visibility of an element in its
     *         namespace
     */
    private static int modifiers(UModelElement e) {
        // Features take visibility from themselves and STATIC from classifier owner scope; other
        // elements take visibility from their namespace ownership. No visibility or package
        // visibility sets no bit. A public classifier-scope attribute gives PUBLIC|STATIC = 1|8 =
        // 9.
        UVisibilityKind v = null;
        int bits = 0;
        if (e instanceof UFeature) {
            v = ((UFeature) e).getVisibility();
            if (UScopeKind.CLASSIFIER.equals(((UFeature) e).getOwnerScope())) {
                bits |= Modifier.STATIC;
            }
        } else if (e.getNamespaceOwnership() != null) {
            v = e.getNamespaceOwnership().getVisibility();
        }
        if (UVisibilityKind.PUBLIC.equals(v)) {
            bits |= Modifier.PUBLIC;
        } else if (UVisibilityKind.PROTECTED.equals(v)) {
            bits |= Modifier.PROTECTED;
        } else if (UVisibilityKind.PRIVATE.equals(v)) {
            bits |= Modifier.PRIVATE;
        }
        return bits;
    }

    /**
     * @return the definition followed by a block tag for each stereotype and each tagged value
     *         whose tag starts with "@"
     */
    private static String comment(UModelElement e) {
        // Each stereotype and kept tagged value starts a new line with @, so
        // DocImpl.setRawCommentText makes it a block tag: definition "Holds a score.", stereotype
        // entity and tagged value @see Score give text "Holds a score." and tags @stereotype
        // entity and @see Score. A tagged value without a tag is skipped; one without a value
        // gives empty tag text.
        StringBuffer buf = new StringBuffer();
        if (e.getDefinitionString() != null) {
            buf.append(e.getDefinitionString());
        }
        for (Iterator it = e.getStereotypes().iterator(); it.hasNext();) {
            buf.append("\n@stereotype ").append(((UStereotype) it.next()).getNameString());
        }
        for (Iterator it = e.getTaggedValue().iterator(); it.hasNext();) {
            UTaggedValue tv = (UTaggedValue) it.next();
            String tag = tv.getTag() == null ? "" : tv.getTag().getName();
            if (tag.startsWith("@")) {
                buf.append('\n').append(tag).append(' ').append(tv.getValue() == null ? "" : tv.getValue().getBody());
            }
        }
        return buf.toString();
    }

    /**
     * @return the dotted names of the packages around the element, below the model root
     */
    private static String packageName(UModelElement e) {
        // Walks outward, prepending each package name and skipping other namespaces, until the
        // model root: packages golf then score give golf.score, an element directly under the
        // model gives the empty name, and an inner class gets its outer class's package.
        String name = "";
        for (UNamespace ns = e.getNamespace(); ns != null && !(ns instanceof UModel); ns = ns.getNamespace()) {
            if (ns instanceof UPackage) {
                name = name.length() == 0 ? ns.getNameString() : ns.getNameString() + "." + name;
            }
        }
        return name;
    }

    /**
     * @return the name, preceded by the names of the classifiers around it: "Outer.Inner"
     */
    private static String className(UClassifier c) {
        // Stops at the first namespace that is not a classifier, so Inner inside Outer inside a
        // package gives Outer.Inner.
        String name = c.getNameString();
        for (UNamespace ns = c.getNamespace(); ns instanceof UClassifier; ns = ns.getNamespace()) {
            name = ns.getNameString() + "." + name;
        }
        return name;
    }
}
