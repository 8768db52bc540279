/*
 * Stand-in for the old javadoc tool (com.sun.tools.javadoc, removed from the JDK in 13) as the host
 * of JavaToJudeDoclet: a doclet of the JDK's own javadoc (jdk.javadoc.doclet) that hands the
 * parsing to javadoc, wraps the javax.lang.model elements it gets in the old com.sun.javadoc
 * interfaces, the way the old tool presented them, and calls JavaToJudeDoclet.start.
 * Run: javadoc -doclet com.sun.tools.javadoc.JavaToJudeHost -docletpath <classes and jars>
 *      [-private] [-judefile F | -appendToCurrentDoc] <source files or -sourcepath dir packages>
 */
package com.sun.tools.javadoc;

import JP.co.obnevio.caddies.doclets.JavaToJudeDoclet;

import com.sun.javadoc.ClassDoc;
import com.sun.javadoc.ConstructorDoc;
import com.sun.javadoc.Doc;
import com.sun.javadoc.FieldDoc;
import com.sun.javadoc.MethodDoc;
import com.sun.javadoc.PackageDoc;
import com.sun.javadoc.ParamTag;
import com.sun.javadoc.Parameter;
import com.sun.javadoc.ProgramElementDoc;
import com.sun.javadoc.RootDoc;
import com.sun.javadoc.Tag;
import com.sun.javadoc.Type;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.ElementKind;
import javax.lang.model.element.ExecutableElement;
import javax.lang.model.element.Modifier;
import javax.lang.model.element.PackageElement;
import javax.lang.model.element.TypeElement;
import javax.lang.model.element.VariableElement;
import javax.lang.model.type.ArrayType;
import javax.lang.model.type.DeclaredType;
import javax.lang.model.type.TypeKind;
import javax.lang.model.type.TypeMirror;

import jdk.javadoc.doclet.Doclet;
import jdk.javadoc.doclet.DocletEnvironment;
import jdk.javadoc.doclet.Reporter;

/**
 * Hosts JavaToJudeDoclet under the javadoc of JDK 17.
 */
public class JavaToJudeHost implements Doclet {
    /**
     * Options for the doclet, each the name followed by its values, in command-line order.
     */
    private final List<String[]> options = new ArrayList<String[]>();

    private DocletEnvironment env;

    private final Map<Element, Doc> docs = new HashMap<Element, Doc>();

    /** Nothing to set up. */
    public void init(Locale locale, Reporter reporter) {
    }

    /** @return the doclet name */
    public String getName() {
        return "JavaToJude";
    }

    /** @return -judefile and -appendToCurrentDoc, with the value counts JavaToJudeDoclet gives */
    public Set<? extends Option> getSupportedOptions() {
        Set<Option> set = new HashSet<Option>();
        set.add(new HostOption("-judefile", "<file>", "Project file to write"));
        set.add(new HostOption("-appendToCurrentDoc", "", "Add the model to the open project"));
        return set;
    }

    /** @return the latest source version */
    public SourceVersion getSupportedSourceVersion() {
        return SourceVersion.latest();
    }

    /**
     * Wraps what javadoc parsed and runs JavaToJudeDoclet on it.
     */
    public boolean run(DocletEnvironment environment) {
        this.env = environment;
        return JavaToJudeDoclet.start(new Root());
    }

    /**
     * An option of the doclet, recorded for RootDoc.options().
     */
    private class HostOption implements Option {
        private final String name;
        private final String parameters;
        private final String description;

        HostOption(String name, String parameters, String description) {
            this.name = name;
            this.parameters = parameters;
            this.description = description;
        }

        public int getArgumentCount() {
            return JavaToJudeDoclet.optionLength(name) - 1;
        }

        public String getDescription() {
            return description;
        }

        public Option.Kind getKind() {
            return Option.Kind.STANDARD;
        }

        public List<String> getNames() {
            return List.of(name);
        }

        public String getParameters() {
            return parameters;
        }

        public boolean process(String option, List<String> arguments) {
            List<String> all = new ArrayList<String>();
            all.add(name);
            all.addAll(arguments);
            options.add(all.toArray(new String[all.size()]));
            return true;
        }
    }

    // ------------------------------------------------------------------ lookups

    private static final Comparator<ClassDoc> BY_NAME = new Comparator<ClassDoc>() {
        public int compare(ClassDoc a, ClassDoc b) {
            return a.qualifiedName().compareTo(b.qualifiedName());
        }
    };

    private ClassW classDoc(TypeElement e) {
        ClassW doc = (ClassW) docs.get(e);
        if (doc == null) {
            doc = new ClassW(e);
            docs.put(e, doc);
        }
        return doc;
    }

    private PackageW packageDoc(PackageElement e) {
        PackageW doc = (PackageW) docs.get(e);
        if (doc == null) {
            doc = new PackageW(e);
            docs.put(e, doc);
        }
        return doc;
    }

    /**
     * @return the included types among the given elements and, inside them, the included nested
     *         types, sorted by qualified name
     */
    private ClassDoc[] included(Set<? extends Element> elements) {
        List<ClassDoc> list = new ArrayList<ClassDoc>();
        for (Element e : elements) {
            if (e instanceof TypeElement) {
                addWithNested((TypeElement) e, list);
            }
        }
        list.sort(BY_NAME);
        return list.toArray(new ClassDoc[list.size()]);
    }

    private void addWithNested(TypeElement e, List<ClassDoc> list) {
        ClassW doc = classDoc(e);
        if (!env.isIncluded(e) || list.contains(doc)) {
            return;
        }
        list.add(doc);
        for (Element inner : e.getEnclosedElements()) {
            if (inner instanceof TypeElement) {
                addWithNested((TypeElement) inner, list);
            }
        }
    }

    /**
     * @return the old API's view of a type: a class doc for a class, otherwise a type carrying
     *         the name, the array dimension and the class of the erasure
     */
    private Type type(TypeMirror t) {
        String dimension = "";
        while (t.getKind() == TypeKind.ARRAY) {
            dimension += "[]";
            t = ((ArrayType) t).getComponentType();
        }
        ClassDoc cls = null;
        String name = t.toString();
        if (t.getKind().isPrimitive() || t.getKind() == TypeKind.VOID) {
            name = t.getKind().name().toLowerCase(Locale.ENGLISH);
        } else if (t instanceof DeclaredType) {
            cls = classDoc((TypeElement) ((DeclaredType) t).asElement());
            if (dimension.length() == 0) {
                // A generic type in use, such as List<String>, comes back here as its bare class
                // with the type arguments dropped, unlike the old javadoc tool, which gave a
                // ParameterizedType for it.
                return cls;
            }
            name = cls.name();
        } else {
            TypeMirror erasure = env.getTypeUtils().erasure(t);
            if (erasure instanceof DeclaredType) {
                cls = classDoc((TypeElement) ((DeclaredType) erasure).asElement());
            }
        }
        // Type variables and wildcards get a plain TypeW here, which implements neither
        // TypeVariable nor WildcardType, unlike the old javadoc tool, whose types of those kinds
        // did.
        return new TypeW(name, dimension, cls);
    }

    // ------------------------------------------------------------------ wrappers

    /**
     * A primitive, array or type variable.
     */
    private static class TypeW implements Type {
        private final String name;
        private final String dimension;
        private final ClassDoc cls;

        TypeW(String name, String dimension, ClassDoc cls) {
            this.name = name;
            this.dimension = dimension;
            this.cls = cls;
        }

        public String typeName() {
            return name;
        }

        public String dimension() {
            return dimension;
        }

        public ClassDoc asClassDoc() {
            return cls;
        }

        @Override
        public String toString() {
            return name + dimension;
        }
    }

    /**
     * A block tag: its name with the "@" and the text after it.
     */
    private static class TagW implements Tag {
        final String name;
        final String text;

        TagW(String name, String text) {
            this.name = name;
            this.text = text;
        }

        public String name() {
            return name;
        }

        public String text() {
            return text;
        }
    }

    /**
     * An @param tag: the first word names the parameter.
     */
    private static class ParamTagW extends TagW implements ParamTag {
        ParamTagW(String text) {
            super("@param", text);
        }

        public String parameterName() {
            return text.split("\\s+", 2)[0];
        }

        public String parameterComment() {
            String[] parts = text.split("\\s+", 2);
            return parts.length > 1 ? parts[1] : "";
        }
    }

    /**
     * An element with its doc comment split into the text and the block tags.
     */
    private abstract class DocW implements Doc {
        final Element element;
        private String text;
        private Tag[] tags;

        DocW(Element element) {
            this.element = element;
        }

        private void parse() {
            if (tags != null) {
                return;
            }
            String raw = element == null ? null : env.getElementUtils().getDocComment(element);
            StringBuilder body = new StringBuilder();
            List<Tag> list = new ArrayList<Tag>();
            String name = null;
            StringBuilder value = null;
            for (String line : raw == null ? new String[0] : raw.split("\r\n|\r|\n")) {
                String trimmed = line.trim();
                if (trimmed.startsWith("@")) {
                    if (name != null) {
                        list.add(tag(name, value.toString().trim()));
                    }
                    String[] parts = trimmed.split("\\s+", 2);
                    name = parts[0];
                    value = new StringBuilder(parts.length > 1 ? parts[1] : "");
                } else if (name != null) {
                    value.append('\n').append(trimmed);
                } else {
                    body.append(trimmed).append('\n');
                }
            }
            if (name != null) {
                list.add(tag(name, value.toString().trim()));
            }
            text = body.toString().trim();
            tags = list.toArray(new Tag[list.size()]);
        }

        private Tag tag(String name, String value) {
            // Only @param gets its own tag type here; @see, @throws and the rest become plain
            // tags, unlike the old javadoc tool, which gave SeeTag and ThrowsTag objects for
            // those.
            return name.equals("@param") ? new ParamTagW(value) : new TagW(name, value);
        }

        public String commentText() {
            parse();
            return text;
        }

        public Tag[] tags() {
            parse();
            return tags;
        }

        public Tag[] tags(String tagname) {
            String name = tagname.startsWith("@") ? tagname : "@" + tagname;
            List<Tag> list = new ArrayList<Tag>();
            for (Tag t : tags()) {
                if (t.name().equals(name)) {
                    list.add(t);
                }
            }
            return list.toArray(new Tag[list.size()]);
        }

        @Override
        public String toString() {
            return name();
        }
    }

    /**
     * The run: options and the classes and packages javadoc was given.
     */
    private class Root extends DocW implements RootDoc {
        Root() {
            super(null);
        }

        public String name() {
            return "";
        }

        public String[][] options() {
            return options.toArray(new String[options.size()][]);
        }

        public ClassDoc[] classes() {
            return included(env.getIncludedElements());
        }

        public ClassDoc[] specifiedClasses() {
            return included(env.getSpecifiedElements());
        }

        public PackageDoc[] specifiedPackages() {
            List<PackageDoc> list = new ArrayList<PackageDoc>();
            for (Element e : env.getSpecifiedElements()) {
                if (e instanceof PackageElement) {
                    list.add(packageDoc((PackageElement) e));
                }
            }
            return list.toArray(new PackageDoc[list.size()]);
        }
    }

    /**
     * A package: its included classes and interfaces.
     */
    private class PackageW extends DocW implements PackageDoc {
        PackageW(PackageElement e) {
            super(e);
        }

        public String name() {
            return ((PackageElement) element).getQualifiedName().toString();
        }

        public ClassDoc[] allClasses() {
            Set<Element> mine = new HashSet<Element>();
            for (Element e : env.getIncludedElements()) {
                if (e instanceof TypeElement && env.getElementUtils().getPackageOf(e) == element) {
                    mine.add(e);
                }
            }
            return included(mine);
        }

        public ClassDoc[] interfaces() {
            List<ClassDoc> list = new ArrayList<ClassDoc>();
            for (ClassDoc c : allClasses()) {
                if (c.isInterface()) {
                    list.add(c);
                }
            }
            return list.toArray(new ClassDoc[list.size()]);
        }
    }

    /**
     * A class, interface, field, constructor or method: package and modifiers.
     */
    private abstract class ProgramW extends DocW implements ProgramElementDoc {
        ProgramW(Element e) {
            super(e);
        }

        public PackageDoc containingPackage() {
            return packageDoc(env.getElementUtils().getPackageOf(element));
        }

        public String name() {
            return element.getSimpleName().toString();
        }

        boolean has(Modifier m) {
            return element.getModifiers().contains(m);
        }

        public boolean isPublic() {
            return has(Modifier.PUBLIC);
        }

        public boolean isProtected() {
            return has(Modifier.PROTECTED);
        }

        public boolean isPrivate() {
            return has(Modifier.PRIVATE);
        }

        public boolean isPackagePrivate() {
            return !isPublic() && !isProtected() && !isPrivate();
        }

        public boolean isStatic() {
            return has(Modifier.STATIC);
        }

        public boolean isFinal() {
            return has(Modifier.FINAL);
        }
    }

    /**
     * A class, interface, enum or annotation type; nested ones are named "Outer.Inner".
     */
    private class ClassW extends ProgramW implements ClassDoc {
        ClassW(TypeElement e) {
            super(e);
        }

        private TypeElement type() {
            return (TypeElement) element;
        }

        @Override
        public String name() {
            String name = element.getSimpleName().toString();
            for (Element e = element.getEnclosingElement(); e instanceof TypeElement; e = e.getEnclosingElement()) {
                name = e.getSimpleName() + "." + name;
            }
            return name;
        }

        @Override
        public String qualifiedName() {
            return type().getQualifiedName().toString();
        }

        public String typeName() {
            return name();
        }

        public String dimension() {
            return "";
        }

        public ClassDoc asClassDoc() {
            return this;
        }

        public boolean isAbstract() {
            return has(Modifier.ABSTRACT);
        }

        public boolean isInterface() {
            return element.getKind() == ElementKind.INTERFACE || isAnnotationType();
        }

        public boolean isEnum() {
            return element.getKind() == ElementKind.ENUM;
        }

        public boolean isAnnotationType() {
            return element.getKind() == ElementKind.ANNOTATION_TYPE;
        }

        private boolean isSubclassOf(String name) {
            TypeElement base = env.getElementUtils().getTypeElement(name);
            return base != null && env.getTypeUtils().isSubtype(element.asType(),
                    env.getTypeUtils().erasure(base.asType()));
        }

        public boolean isError() {
            return !isInterface() && isSubclassOf("java.lang.Error");
        }

        public boolean isException() {
            return !isInterface() && isSubclassOf("java.lang.Exception");
        }

        public boolean isOrdinaryClass() {
            return !isInterface() && !isEnum() && !isError() && !isException();
        }

        /** @return the superclass, java.lang.Object when none is declared; null for interfaces and Object */
        public ClassDoc superclass() {
            if (isInterface() || qualifiedName().equals("java.lang.Object")) {
                return null;
            }
            TypeMirror sup = type().getSuperclass();
            if (sup.getKind() != TypeKind.DECLARED) {
                return classDoc(env.getElementUtils().getTypeElement("java.lang.Object"));
            }
            return classDoc((TypeElement) ((DeclaredType) sup).asElement());
        }

        public ClassDoc[] interfaces() {
            List<ClassDoc> list = new ArrayList<ClassDoc>();
            for (TypeMirror t : type().getInterfaces()) {
                if (t.getKind() == TypeKind.DECLARED) {
                    list.add(classDoc((TypeElement) ((DeclaredType) t).asElement()));
                }
            }
            return list.toArray(new ClassDoc[list.size()]);
        }

        private List<Element> members(ElementKind kind) {
            List<Element> list = new ArrayList<Element>();
            for (Element e : element.getEnclosedElements()) {
                if (e.getKind() == kind && env.isIncluded(e)) {
                    list.add(e);
                }
            }
            return list;
        }

        public FieldDoc[] fields() {
            List<FieldDoc> list = new ArrayList<FieldDoc>();
            for (Element e : members(ElementKind.FIELD)) {
                list.add(new FieldW((VariableElement) e));
            }
            return list.toArray(new FieldDoc[list.size()]);
        }

        public MethodDoc[] methods() {
            List<MethodDoc> list = new ArrayList<MethodDoc>();
            for (Element e : members(ElementKind.METHOD)) {
                list.add(new MethodW((ExecutableElement) e));
            }
            return list.toArray(new MethodDoc[list.size()]);
        }

        public ConstructorDoc[] constructors() {
            List<ConstructorDoc> list = new ArrayList<ConstructorDoc>();
            for (Element e : members(ElementKind.CONSTRUCTOR)) {
                list.add(new ConstructorW((ExecutableElement) e));
            }
            return list.toArray(new ConstructorDoc[list.size()]);
        }
    }

    /**
     * A field.
     */
    private class FieldW extends ProgramW implements FieldDoc {
        FieldW(VariableElement e) {
            super(e);
        }

        @Override
        public String qualifiedName() {
            return classDoc((TypeElement) element.getEnclosingElement()).qualifiedName() + "." + name();
        }

        public Type type() {
            return JavaToJudeHost.this.type(element.asType());
        }
    }

    /**
     * A constructor or method.
     */
    private abstract class ExecutableW extends ProgramW {
        ExecutableW(ExecutableElement e) {
            super(e);
        }

        ExecutableElement executable() {
            return (ExecutableElement) element;
        }

        @Override
        public String qualifiedName() {
            return classDoc((TypeElement) element.getEnclosingElement()).qualifiedName() + "." + name();
        }

        public Parameter[] parameters() {
            List<Parameter> list = new ArrayList<Parameter>();
            for (final VariableElement p : executable().getParameters()) {
                list.add(new Parameter() {
                    public String name() {
                        return p.getSimpleName().toString();
                    }

                    public Type type() {
                        return JavaToJudeHost.this.type(p.asType());
                    }
                });
            }
            return list.toArray(new Parameter[list.size()]);
        }

        public ParamTag[] paramTags() {
            List<ParamTag> list = new ArrayList<ParamTag>();
            // Every @param tag is kept here, including one naming a type parameter such as <T>,
            // unlike the old javadoc tool, whose paramTags() left those to typeParamTags().
            for (Tag t : tags()) {
                if (t instanceof ParamTag) {
                    list.add((ParamTag) t);
                }
            }
            return list.toArray(new ParamTag[list.size()]);
        }

        public boolean isSynchronized() {
            return has(Modifier.SYNCHRONIZED);
        }
    }

    /**
     * A constructor, named like its class.
     */
    private class ConstructorW extends ExecutableW implements ConstructorDoc {
        ConstructorW(ExecutableElement e) {
            super(e);
        }

        @Override
        public String name() {
            return element.getEnclosingElement().getSimpleName().toString();
        }
    }

    /**
     * A method.
     */
    private class MethodW extends ExecutableW implements MethodDoc {
        MethodW(ExecutableElement e) {
            super(e);
        }

        public Type returnType() {
            return JavaToJudeHost.this.type(executable().getReturnType());
        }

        public boolean isAbstract() {
            return has(Modifier.ABSTRACT);
        }
    }
}
