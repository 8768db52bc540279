/*
 * Stand-in for com.sun.javadoc.FieldDoc of the old doclet API, removed from the JDK in 13: only the
 * members this tree calls.
 */
package com.sun.javadoc;

/**
 * A field.
 */
public interface FieldDoc extends MemberDoc {
    /** The declared type. */
    Type type();
}
