/*
 * Edits a generalization that shares its source end and bundle point with the other members of its
 * group. Callers must set the generalization and bundle point, plus the end coordinates, before
 * calling execute. A target classifier reattaches only this generalization's child. A source
 * classifier reattaches the parent of every member in the group. With neither set, only the
 * positions move. For ER subtype relationships, every shared member is first screened with
 * isConflicting, and a hit shows a message and changes nothing. All changes run in one transaction
 * on the project's entity store, which is aborted on a transaction or UML semantics error.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.er.EREntity;
import JP.co.obnevio.caddies.er.ERSubtypeRelationship;
import JP.co.obnevio.caddies.er.simpleER.SimpleERSubtypeRelationship;
import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IERSubtypeRelationshipPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IGeneralizationGroupPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IGeneralizationPresentation;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jview.MessageBox;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralizableElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralization;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleGeneralization;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import java.util.List;

import unnamed.BaseCommand;

public class ModSharedPntsCommand extends BaseCommand {

    /**
     * Required: execute returns at once while this is null. Its shared group supplies the bundled
     * source end and, for a parent change, the members to reattach.
     */
    private IGeneralizationPresentation generalization;
    /**
     * Non-null selects the parent reconnection in execute, but only when targetClassifier is null,
     * because the child branch is tested first.
     */
    private IClassifierPresentation sourceClassifier = null;
    /**
     * Non-null selects reconnecting this generalization's child, and it wins over sourceClassifier
     * when both are set.
     */
    private IClassifierPresentation targetClassifier = null;

    /**
     * Required together with the generalization; when the source side changes it becomes the
     * group's bundled point.
     */
    private Pnt2d bundlePoint;
    /**
     * The end coordinates stay 0.0 if their setters are never called, and those zeros are then
     * written into the presentations.
     */
    private double sourceX;
    private double sourceY;
    private double targetX;
    private double targetY;

    public void setGeneralization(IGeneralizationPresentation generalization) {
        this.generalization = generalization;
    }

    public void setSourceClassifier(IClassifierPresentation sourceClassifier) {
        this.sourceClassifier = sourceClassifier;
    }

    public void setTargetClassifier(IClassifierPresentation targetClassifier) {
        this.targetClassifier = targetClassifier;
    }

    public void setBundlePoint(Pnt2d point) {
        bundlePoint = point;
    }

    /**
     * 一般化のソース端の位置を設定する。
     */
    public void setSourceEnd(double x, double y) {
		sourceX = x;
		sourceY = y;
    }

    /**
     * 一般化のターゲット端の位置を設定する。
     */
    public void setTargetEnd(double x, double y) {
		targetX = x;
		targetY = y;
 	}

    @Override
    public void execute() {
		EntityStore doc = ProjectContext.projectAccessor.getProject().doc;
		// Without a generalization or a bundle point the command silently does nothing, with no
		// message and no transaction.
		if ((generalization == null) || (bundlePoint == null)) {
		    return;
		}
		// 重複箇所のToへの移動は危険なのでキャンセルする。
		if (generalization instanceof IERSubtypeRelationshipPresentation) {
		    // The screening runs before the transaction opens, so a rejected move leaves nothing
		    // to abort. The cast below expects every shared member of an ER subtype relationship
		    // to be an ER presentation as well.
		    IGeneralizationGroupPresentation group = generalization.getSharedGroup();
		    for (int i = 0; i < group.getSharedPresentations().size(); ++i) {
				if (isConflicting((IERSubtypeRelationshipPresentation)group.getSharedPresentations().get(i))) {
				    MessageBox.showMessage("er", "knob_bad_location.message");
				    return;
				}
		    }
		}
		try {
		    doc.beginTransaction();
		    // The order of the branches decides the mode: a target classifier means a child
		    // change, then a source classifier means a parent change, and otherwise only geometry
		    // changes.
		    if (targetClassifier != null) {
				reconnectChild();
		    } else if (sourceClassifier != null) {
				reconnectParent();
		    } else {
				updateSharedEnds();
		    }
		    doc.commitTransaction();
		} catch (BadTransactionException e) {
		    // Either failure aborts the whole transaction, so a reconnection that fails partway
		    // leaves no partly moved ends behind.
		    MessageBox.showException(e);
		    doc.abortTransaction();
		} catch (UMLSemanticsException e) {
		    MessageBox.showMessage("uml", e.getMessage());
		    doc.abortTransaction();
		}
    }

    /**
     * Only geometry changes here: this generalization's own target end, plus the source end and
     * bundle point that the whole group shares.
     */
    private void updateSharedEnds() {
        // ターゲット側を現在の位置に変更。
        generalization.setTargetEnd(targetX, targetY);
        // ソースとバンドルポイントを変更。
        IGeneralizationGroupPresentation group = generalization.getSharedGroup();
        group.setSourceEnd(sourceX, sourceY);
        group.setBundledPoint(bundlePoint);
    }

    /**
     * Reattaches the child of this one generalization only; the other group members keep their
     * children.
     */
    private void reconnectChild() {
        UGeneralization gene = (UGeneralization)generalization.getModel();
		SimpleGeneralization simp = (SimpleGeneralization)SimpleUmlUtil.getSimpleUml(gene);
        UGeneralizableElement child = (UGeneralizableElement)targetClassifier.getModel();
		// An ER subtype relationship gets changeChild as well as the generic setChild, which the
		// next step calls for every kind.
		if (simp instanceof SimpleERSubtypeRelationship) {
		    ((SimpleERSubtypeRelationship)simp).changeChild((EREntity)child);
		}
        simp.setChild(child);
        generalization.setTargetPresentation(targetClassifier);
        generalization.setTargetEnd(targetX, targetY);
        // Both the new child and the generalization are checked after the change; any
        // UMLSemanticsException raised during the change is caught in execute and aborts the
        // transaction.
        child.ensureWellFormed();
        gene.ensureWellFormed();
    }

    /**
     * Unlike reconnectChild, this moves the parent of every generalization in the shared group to
     * sourceClassifier, so the members stay bundled on one source.
     */
    private void reconnectParent() {
        UGeneralizableElement parent = (UGeneralizableElement)sourceClassifier.getModel();
        // ソースとバンドルポイントを変更。
        IGeneralizationGroupPresentation group = generalization.getSharedGroup();
        // The group-wide source end and bundle point are set before the loop, and then each
        // member's own source end is set to the same coordinates.
        group.setSourceEnd(sourceX, sourceY);
        group.setBundledPoint(bundlePoint);
        // ソースを付け変える。
        for (IGeneralizationPresentation gpre : (List<IGeneralizationPresentation>)group.getElements()) {
            UGeneralization gene = (UGeneralization)gpre.getModel();
            SimpleGeneralization simp = (SimpleGeneralization)SimpleUmlUtil.getSimpleUml(gene);
            if (simp instanceof SimpleERSubtypeRelationship) {
                ((SimpleERSubtypeRelationship)simp).changeParent((EREntity)parent);
            }
            simp.setParent(parent);
            gpre.setSourcePresentation(sourceClassifier);
            // Each member's source end follows the shared source position, sourceX and sourceY.
            gpre.setSourceEnd(sourceX, sourceY);
            gene.ensureWellFormed();
        }
        // The new parent is checked once, after all members point to it.
        parent.ensureWellFormed();
    }

    /**
     * Returns true when the requested reconnection would duplicate an existing ER subtype
     * relationship. Example: a parent change to entity P conflicts if P already specializes into
     * the sub entity of target; a child change to entity C conflicts if C already generalizes to
     * target's super entity.
     */
    private boolean isConflicting(IERSubtypeRelationshipPresentation target) {
		// ソースにある子がターゲットに含まれていたらリターン
		if (sourceClassifier != null && targetClassifier != null) {
		    // When both classifiers are set, nothing is screened.
		    return false;
		}
		if (sourceClassifier != null) {
		    EREntity suby = (EREntity)target.getSubPresentation().getModel();
		    for (ERSubtypeRelationship gene : (List<ERSubtypeRelationship>)((EREntity)sourceClassifier.getModel()).getSpecializations()) {
				// Entities are compared by reference, not by id or name.
				if (gene.getSubtype() == suby) {
				    return true;
				}
		    }
		}
		if (targetClassifier != null) {
		    EREntity supa = (EREntity)target.getSuperPresentation().getModel();
		    for (ERSubtypeRelationship gene : (List<ERSubtypeRelationship>)((EREntity)targetClassifier.getModel()).getGeneralizations()) {
				if (gene.getSupertype() == supa) {
				    return true;
				}
		    }
		}
		// Also reached when neither classifier is set, so moves that change only geometry are
		// never rejected.
		return false;
    }
}
