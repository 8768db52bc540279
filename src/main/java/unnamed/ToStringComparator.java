/*
 * Orders objects by the natural String order of their toString results; null arguments throw
 * NullPointerException.
 */
package unnamed;

import java.util.Comparator;

class ToStringComparator
  implements Comparator
{
  public int compare(Object arg0, Object arg1)
  {
    String arg0String = arg0.toString();
    String arg1String = arg1.toString();
    return arg0String.compareTo(arg1String);
  }
}
