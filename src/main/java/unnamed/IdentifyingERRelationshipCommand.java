/*
 * Supplies the start and end entities of an identifying ER relationship command by resolving
 * stored IEREntity handles through the owning resolver each time they are asked for.
 */
package unnamed;

import JP.co.obnevio.caddies.er.EREntity;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateIdentifyingERRelationshipCommand;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import com.change_vision.jude.api.inf.model.IEREntity;

class IdentifyingERRelationshipCommand
  extends CreateIdentifyingERRelationshipCommand
{
  final IEREntity startEntity;
  final IEREntity endEntity;
  final EREntityResolver owner;
  
  IdentifyingERRelationshipCommand(EREntityResolver owner, IEREntity startEntity, IEREntity endEntity)
  {
    this.owner = owner;
    this.startEntity = startEntity;
    this.endEntity = endEntity;
  }
  
  @Override
  public UModelElement getStartEntity()
  {
    // The resolver must return an EREntity here, or the cast throws ClassCastException.
    return (EREntity)owner.resolve(startEntity);
  }
  
  @Override
  public UModelElement getEndEntity()
  {
    return (EREntity)owner.resolve(endEntity);
  }
}
