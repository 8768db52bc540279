/*
 * Stand-in for com.sun.javadoc.MemberDoc of the old doclet API, removed from the JDK in 13: only the
 * members this tree calls.
 */
package com.sun.javadoc;

/**
 * A member of a class: field, constructor or method.
 */
public interface MemberDoc extends ProgramElementDoc {
}
