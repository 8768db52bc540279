/*
 * After the inherited update, refreshes the presenters of the include's base and addition use
 * cases.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UInclude;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;

public class IncludeUI
  extends ElementUI
{
  private UInclude include = null;
  
  public IncludeUI(UElement element)
  {
    super(element);
    // The element passed in must be a UInclude, or this cast throws.
    this.include = ((UInclude)element);
  }
  
  @Override
  public void update()
  {
    super.update();
    refreshUseCases();
  }
  
  private void refreshUseCases()
  {
    UUseCase base = this.include.getBase();
    UUseCase addition = this.include.getAddition();
    PresenterRegistry.getInstance().getPresenter(base).refresh();
    PresenterRegistry.getInstance().getPresenter(addition).refresh();
  }
}
