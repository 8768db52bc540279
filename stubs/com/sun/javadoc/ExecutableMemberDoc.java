/*
 * Stand-in for com.sun.javadoc.ExecutableMemberDoc of the old doclet API, removed from the JDK in 13: only the
 * members this tree calls.
 */
package com.sun.javadoc;

/**
 * A constructor or method.
 */
public interface ExecutableMemberDoc extends MemberDoc {
    /** The parameters in declaration order. */
    Parameter[] parameters();

    /** The @param tags of the comment. */
    ParamTag[] paramTags();

    /** True when declared synchronized. */
    boolean isSynchronized();
}
