/*
 * Stand-in for com.sun.javadoc.ClassDoc of the old doclet API, removed from the JDK in 13: only the
 * members this tree calls.
 */
package com.sun.javadoc;

/**
 * A class, interface, enum or annotation type.
 */
public interface ClassDoc extends ProgramElementDoc, Type {
    /** True when declared abstract. */
    boolean isAbstract();

    /** True for an interface. */
    boolean isInterface();

    /** True for an enum. */
    boolean isEnum();

    /** True for an annotation type. */
    boolean isAnnotationType();

    /** True for a subclass of java.lang.Error. */
    boolean isError();

    /** True for a subclass of java.lang.Exception. */
    boolean isException();

    /** True for a class that is none of the kinds above. */
    boolean isOrdinaryClass();

    /** The superclass, or null for interfaces and java.lang.Object. */
    ClassDoc superclass();

    /** The interfaces implemented (or, for an interface, extended). */
    ClassDoc[] interfaces();

    /** The fields. */
    FieldDoc[] fields();

    /** The methods. */
    MethodDoc[] methods();

    /** The constructors. */
    ConstructorDoc[] constructors();
}
