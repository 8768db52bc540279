/*
 * Pluggable instance check and class lookup that ListUtil delegates to.
 */
package JP.co.obnevio.caddies.golf.util;

public interface TypeResolver {
    public boolean isInstance(Object obj, Class cls);
    public Class getClassOf(Object obj);
}
