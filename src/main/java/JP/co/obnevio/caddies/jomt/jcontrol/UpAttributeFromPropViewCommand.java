/*
 * Moves the feature selected in the property view one place along its owner's list, up or down as
 * isUp says, inside the command's transaction. The selected element is read from the property
 * tabbed pane of the right frame. Its kind picks the owner that moves it. An ER attribute goes to
 * its ER entity, and a UML attribute goes to its classifier namespace or, without one, to its
 * association end. An operation goes to its classifier. Any other selection, or none, changes
 * nothing.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.er.ERAttribute;
import JP.co.obnevio.caddies.er.EREntity;
import JP.co.obnevio.caddies.er.simpleER.SimpleEREntity;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleAssociationEnd;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleClassifier;

import unnamed.BaseCommand;

/**
 * Moves the attribute (or operation) selected in the property view one place up among its
 * owner's features. DownAttributeFromPropViewCommand moves it down through the same code.
 */
public class UpAttributeFromPropViewCommand extends BaseCommand {

    /** Returns true to move up, false to move down. */
    protected boolean isUp() {
        // Subclasses return false here to move the feature down instead; every branch below reads
        // this one flag.
        return true;
    }

    /** Moves the feature. */
    public void executeTransactionProcessing() {
        EntityStore es = getEntityStore();
        // A long chain through the GUI; each frame and pane on the way must exist when the command
        // runs.
        UModelElement element =
            ProjectContext.gui.getRightFrame().getProjectFrame().getPropertyTabbedPane().getSelectedModelElement();
        boolean up = isUp();
        // ER attributes are tested first, so they are moved within their entity by SimpleEREntity.
        if (element instanceof ERAttribute) {
            SimpleEREntity entity = new SimpleEREntity(es, (EREntity) ((ERAttribute) element).getNamespace());
            if (up) {
                entity.upAttribute((ERAttribute) element);
            } else {
                entity.downAttribute((ERAttribute) element);
            }
        } else if (element instanceof UAttribute && ((UAttribute) element).getNamespace() != null) {
            // Casts the namespace to UClassifier; an attribute owned by a namespace of another
            // kind would fail the cast.
            SimpleClassifier owner = new SimpleClassifier(es, (UClassifier) ((UAttribute) element).getNamespace());
            if (up) {
                owner.upAttribute((UAttribute) element);
            } else {
                owner.downAttribute((UAttribute) element);
            }
        } else if (element instanceof UAttribute && ((UAttribute) element).getAssociationEnd() != null) {
            SimpleAssociationEnd owner = new SimpleAssociationEnd(es, ((UAttribute) element).getAssociationEnd());
            if (up) {
                owner.upAttribute((UAttribute) element);
            } else {
                owner.downAttribute((UAttribute) element);
            }
        } else if (element instanceof UOperation) {
            // No null check here, unlike attributes: an operation is taken to always have a
            // classifier as its namespace.
            SimpleClassifier owner = new SimpleClassifier(es, (UClassifier) ((UOperation) element).getNamespace());
            if (up) {
                owner.upOperation((UOperation) element);
            } else {
                owner.downOperation((UOperation) element);
            }
        }
    }
}
