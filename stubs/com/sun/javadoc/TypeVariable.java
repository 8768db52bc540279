/*
 * Stand-in for com.sun.javadoc.TypeVariable of the old doclet API, removed from the JDK in 13: only the
 * members this tree calls.
 */
package com.sun.javadoc;

/**
 * A type variable of a generic declaration.
 */
public interface TypeVariable extends Type {
}
