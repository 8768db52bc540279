/*
 * Stand-in for com.sun.javadoc.AnnotationTypeDoc of the old doclet API, removed from the JDK in 13: only the
 * members this tree calls.
 */
package com.sun.javadoc;

/**
 * An annotation type.
 */
public interface AnnotationTypeDoc extends ClassDoc {
}
