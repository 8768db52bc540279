/*
 * Stand-in for com.sun.tools.doclets.internal.toolkit.util.DocletAbortException of the old
 * standard doclet toolkit, removed from the JDK in 13.
 */
package com.sun.tools.doclets.internal.toolkit.util;

/**
 * Thrown to stop a doclet run.
 */
public class DocletAbortException extends RuntimeException {
}
