/*
 * Stand-in for com.sun.javadoc.ParamTag of the old doclet API, removed from the JDK in 13: only the
 * members this tree calls.
 */
package com.sun.javadoc;

/**
 * An @param tag.
 */
public interface ParamTag extends Tag {
    /** The name of the parameter described. */
    String parameterName();

    /** The description after the parameter name. */
    String parameterComment();
}
