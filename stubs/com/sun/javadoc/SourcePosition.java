/*
 * Stand-in for com.sun.javadoc.SourcePosition of the old doclet API, removed from the JDK in 13: only the
 * members this tree calls.
 */
package com.sun.javadoc;

/**
 * A position in a source file.
 */
public interface SourcePosition {
}
