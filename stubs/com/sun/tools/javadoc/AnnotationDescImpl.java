/*
 * Stand-in for com.sun.tools.javadoc.AnnotationDescImpl of the old javadoc tool, removed from the
 * JDK in 13: the tree only makes empty arrays of it.
 */
package com.sun.tools.javadoc;

import com.sun.javadoc.AnnotationDesc;

/**
 * An annotation applied to a declaration.
 */
public class AnnotationDescImpl implements AnnotationDesc {
}
