/*
 * Stand-in for com.sun.javadoc.MethodDoc of the old doclet API, removed from the JDK in 13: only the
 * members this tree calls.
 */
package com.sun.javadoc;

/**
 * A method.
 */
public interface MethodDoc extends ExecutableMemberDoc {
    /** The return type. */
    Type returnType();

    /** True when declared abstract (or in an interface without a body). */
    boolean isAbstract();
}
