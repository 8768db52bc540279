/*
 * Stand-in for com.sun.javadoc.Doc of the old doclet API, removed from the JDK in 13: only the
 * members this tree calls.
 */
package com.sun.javadoc;

/**
 * A documented item: its name, comment text and block tags.
 */
public interface Doc {
    /** The unqualified name. */
    String name();

    /** The comment text without tags. */
    String commentText();

    /** All block tags of the comment. */
    Tag[] tags();

    /** The block tags of the given kind, the name without the "@". */
    Tag[] tags(String tagname);
}
