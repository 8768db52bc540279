/*
 * Registers the base tool item, plus both edition tool items when JomtUtil reports a non-Japanese
 * edition.
 */
package unnamed;

public class BaseToolSet
  extends AbstractToolSet
{
  public BaseToolSet()
  {
    initTools();
  }
  
  protected void initTools()
  {
    addTool(new BaseToolItem());
    if (JP.co.obnevio.caddies.jomt.jutil.JomtUtil.isNonJapaneseEdition())
    {
      addTool(new EditionToolItem());
      addTool(new EditionSecondaryToolItem());
    }
  }
}
