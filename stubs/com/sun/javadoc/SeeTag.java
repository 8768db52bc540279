/*
 * Stand-in for com.sun.javadoc.SeeTag of the old doclet API, removed from the JDK in 13: only the
 * members this tree calls.
 */
package com.sun.javadoc;

/**
 * An @see tag.
 */
public interface SeeTag extends Tag {
}
