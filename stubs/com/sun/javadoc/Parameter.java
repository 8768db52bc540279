/*
 * Stand-in for com.sun.javadoc.Parameter of the old doclet API, removed from the JDK in 13: only the
 * members this tree calls.
 */
package com.sun.javadoc;

/**
 * A parameter of a constructor or method.
 */
public interface Parameter {
    /** The parameter name. */
    String name();

    /** The parameter type. */
    Type type();
}
