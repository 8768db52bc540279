/*
 * Stand-in for com.sun.javadoc.ParameterizedType of the old doclet API, removed from the JDK in 13: only the
 * members this tree calls.
 */
package com.sun.javadoc;

/**
 * A generic type with its type arguments.
 */
public interface ParameterizedType extends Type {
}
