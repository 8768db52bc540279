/*
 * Stand-in for com.sun.javadoc.RootDoc of the old doclet API, removed from the JDK in 13: only the
 * members this tree calls.
 */
package com.sun.javadoc;

/**
 * The root of a doclet run: the options and the classes and packages to document.
 */
public interface RootDoc extends Doc {
    /** The options, each an array of the option name and its values. */
    String[][] options();

    /** Every class and interface to document, nested ones included. */
    ClassDoc[] classes();

    /** The classes named on the command line. */
    ClassDoc[] specifiedClasses();

    /** The packages named on the command line. */
    PackageDoc[] specifiedPackages();
}
