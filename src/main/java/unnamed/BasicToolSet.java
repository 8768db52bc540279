/*
 * Adds the basic tool item, then both edition items only in a non-Japanese edition.
 */
package unnamed;

public class BasicToolSet
  extends AbstractToolSet
{
  public BasicToolSet()
  {
    addTool(new BasicToolItem());
    if (JP.co.obnevio.caddies.jomt.jutil.JomtUtil.isNonJapaneseEdition())
    {
      addTool(new EditionToolItem());
      addTool(new EditionSecondaryToolItem());
    }
  }
}
