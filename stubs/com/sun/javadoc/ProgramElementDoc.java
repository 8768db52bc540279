/*
 * Stand-in for com.sun.javadoc.ProgramElementDoc of the old doclet API, removed from the JDK in 13: only the
 * members this tree calls.
 */
package com.sun.javadoc;

/**
 * A class, interface, field, constructor or method.
 */
public interface ProgramElementDoc extends Doc {
    /** The package that holds the element. */
    PackageDoc containingPackage();

    /** The fully qualified name. */
    String qualifiedName();

    /** True when declared public. */
    boolean isPublic();

    /** True when declared protected. */
    boolean isProtected();

    /** True when declared private. */
    boolean isPrivate();

    /** True when declared without an access modifier. */
    boolean isPackagePrivate();

    /** True when declared static. */
    boolean isStatic();

    /** True when declared final. */
    boolean isFinal();
}
