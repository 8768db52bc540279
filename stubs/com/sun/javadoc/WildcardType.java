/*
 * Stand-in for com.sun.javadoc.WildcardType of the old doclet API, removed from the JDK in 13: only the
 * members this tree calls.
 */
package com.sun.javadoc;

/**
 * A wildcard type argument.
 */
public interface WildcardType extends Type {
}
