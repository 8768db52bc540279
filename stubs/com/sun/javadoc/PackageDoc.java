/*
 * Stand-in for com.sun.javadoc.PackageDoc of the old doclet API, removed from the JDK in 13: only the
 * members this tree calls.
 */
package com.sun.javadoc;

/**
 * A package.
 */
public interface PackageDoc extends Doc {
    /** Every class and interface of the package. */
    ClassDoc[] allClasses();

    /** The interfaces of the package. */
    ClassDoc[] interfaces();
}
