/*
 * Stand-in for com.sun.javadoc.Type of the old doclet API, removed from the JDK in 13: only the
 * members this tree calls.
 */
package com.sun.javadoc;

/**
 * A type: primitive, class, type variable or parameterized type.
 */
public interface Type {
    /** The type name without package, e.g. "String" or "Map.Entry". */
    String typeName();

    /** The array dimension as text, "[]" per dimension, "" for none. */
    String dimension();

    /** The class of the type, or null for a primitive. */
    ClassDoc asClassDoc();
}
