/*
 * Adds the standard item, then both edition items only in a non-Japanese edition, and always the
 * trailing item last.
 */
package unnamed;

public class StandardToolSet
  extends AbstractToolSet
{
  public StandardToolSet()
  {
    addTool(new StandardToolItem());
    if (JP.co.obnevio.caddies.jomt.jutil.JomtUtil.isNonJapaneseEdition())
    {
      addTool(new EditionToolItem());
      addTool(new EditionSecondaryToolItem());
    }
    addTool(new StandardTrailingToolItem());
  }
}
