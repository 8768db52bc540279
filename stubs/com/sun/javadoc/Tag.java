/*
 * Stand-in for com.sun.javadoc.Tag of the old doclet API, removed from the JDK in 13: only the
 * members this tree calls.
 */
package com.sun.javadoc;

/**
 * A tag of a comment, such as @return.
 */
public interface Tag {
    /** The tag name with its "@". */
    String name();

    /** The text after the tag name. */
    String text();
}
