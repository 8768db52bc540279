/*
 * Stand-in for com.sun.javadoc.ConstructorDoc of the old doclet API, removed from the JDK in 13: only the
 * members this tree calls.
 */
package com.sun.javadoc;

/**
 * A constructor.
 */
public interface ConstructorDoc extends ExecutableMemberDoc {
}
