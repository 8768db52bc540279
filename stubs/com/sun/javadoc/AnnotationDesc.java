/*
 * Stand-in for com.sun.javadoc.AnnotationDesc of the old doclet API, removed from the JDK in 13: only the
 * members this tree calls.
 */
package com.sun.javadoc;

/**
 * An annotation applied to a declaration.
 */
public interface AnnotationDesc {
}
