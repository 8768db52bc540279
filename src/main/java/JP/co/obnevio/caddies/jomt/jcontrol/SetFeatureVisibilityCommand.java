package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jsystem.JudeResources;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jview.DiagramView2;
import JP.co.obnevio.caddies.jomt.jview.FeatureVisibilityDialog;
import JP.co.obnevio.caddies.jomt.jview.MessageBox;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UFeature;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.util.Iterator;
import java.util.List;
import java.util.MissingResourceException;

import javax.swing.JFrame;

import unnamed.BaseCommand;
import unnamed.ContextHolder;

/**
 * Lets the user choose which attributes and operations of a classifier are shown.
 */
public class SetFeatureVisibilityCommand extends BaseCommand {
	
	/**
	 * The target presentations; the first one must be a classifier.
	 */
	protected IUPresentation[] presentations = null;
	
	public SetFeatureVisibilityCommand() {
		super();
	}
	
	public void setPresentations(UPresentation[] p) {
		presentations = p;
	}
	
	@Override
	public void execute() {
		
		EntityStore doc = ProjectContext.projectManager.getCurrentProject().doc;
		
		try {
			DiagramView2 diagramView = ProjectContext.mainController.getDiagramView();
			if (diagramView == null) {
				return;
			}
			
			if (presentations == null) {
				presentations = diagramView.getPresentations();
			}
			if (presentations == null || presentations.length == 0) {
				return;
			}
			
			// Only the first presentation is used; the others in the array are ignored.
			if (!isClassifierSelected()) {
				return;
			}
			
			IClassifierPresentation p = (IClassifierPresentation) presentations[0];
			List oldCells = diagramView.getViewElementList().getSelection();
			// The selection is cleared while the dialog is open and restored afterwards, but a
			// cancelled or unchanged dialog returns before the restore.
			diagramView.getViewElementList().clearSelection();
			
			try {
				JFrame fr =
					(JFrame) ((ContextHolder) ProjectContext.mainController.getApplication().getMainWindow()).frame;
				FeatureVisibilityDialog dialog =
					createFeatureDialog(fr, (IClassifierPresentation) presentations[0]);
				
				// The dialog is modal, so setVisible blocks until the user closes it.
				dialog.setSize(500, 400);
				dialog.setLocationRelativeTo(fr);
				
				dialog.setVisible(true);
				if (!dialog.isApproved()) {
					return;
				}
					
				Object[] features = collectSelectedFeatures(dialog);

				// No transaction is opened when nothing changes, so an unchanged dialog leaves no
				// undo step.
				if (!hasChangedVisibility(p, features)) {
					return;
				}
				
				doc.beginTransaction();
				
				// All features are first made visible again, then the unchosen ones are hidden, so
				// the result depends only on the dialog choice.
				p.removeAllInvlisibleFeatures();
				applyVisibility(p, features);
				
				doc.commitTransaction();
			} catch(BadTransactionException te){
				MessageBox.showError(te);
				doc.abortTransaction();
			} catch(Throwable t){
				doc.abortTransaction();
				throw t;
			}
			diagramView.getViewElementList().setSelection(oldCells);
		} catch(Exception exc){
			MessageBox.showError(exc);
		}
	}
	
	/**
	 * Checks whether the chosen structural features differ from the ones shown.
	 * 
	 * @param p the classifier presentation
	 * @param selected the structural features chosen to be visible
	 * @return true if a chosen feature is hidden or an unchosen one is shown
	 */
	protected boolean hasInvisibleStructuralFeatures(
			IClassifierPresentation p,
			List selected) {
		
		// A chosen feature that is hidden, or a shown feature that was not chosen, both count as a
		// change.
		for (int i = 0; i < selected.size(); ++i) {
			UFeature f = (UFeature) selected.get(i);
			if (!p.isFeatureVisible(f)) {
				return true;
			}
		}
		
		Iterator attl =
			((UClassifier) p.getModel()).getStructuralFeatures().iterator();
		while (attl.hasNext()) {
			UFeature f = (UFeature) attl.next();
			if (!selected.contains(f) && p.isFeatureVisible(f)) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Checks whether the chosen behavioral features differ from the ones shown.
	 * 
	 * @param p the classifier presentation
	 * @param selected the behavioral features chosen to be visible
	 * @return true if a chosen feature is hidden or an unchosen one is shown
	 */
	private boolean hasInvisibleBehavioralFeatures(
			IClassifierPresentation p,
			List selected) {
		
		for (int i = 0; i < selected.size(); ++i) {
			UFeature f = (UFeature) selected.get(i);
			if (!p.isFeatureVisible(f)) {
				return true;
			}
		}
		
		Iterator attl =
			((UClassifier) p.getModel()).getBehavioralFeatures().iterator();
		while (attl.hasNext()) {
			UFeature f = (UFeature) attl.next();
			if (!selected.contains(f) && p.isFeatureVisible(f)) {
				return true;
			}
		}
		
		return false;
	}

	/**
	 * Creates the dialog for choosing the visible features.
	 * 
	 * @param fr the owner frame
	 * @param p the classifier presentation
	 * @return the dialog
	 */
	protected FeatureVisibilityDialog createFeatureDialog(
			JFrame fr,
			IClassifierPresentation p) {
		
		FeatureVisibilityDialog d = new FeatureVisibilityDialog(fr, p);
		d.setTitle(getResourceString("ui.dialog.multi_feature_visibility_chooser.title")); //$NON-NLS-1$
		return d;
	}
	
	/**
	 * Looks up a resource string.
	 * 
	 * @param key the resource key
	 * @return the string, or the key itself if it is missing
	 */
	protected String getResourceString(String key) {
		String retValue = key;
		// A missing key falls back to the key itself, so the title is never null.
		try {
			retValue = JudeResources.getProjectViewProps().getString(key);
		} catch (MissingResourceException e) {
		}
		return retValue;
	}
	
	/**
	 * @return true if the first target is a classifier presentation
	 */
	protected boolean isClassifierSelected() {
		return (presentations[0] instanceof IClassifierPresentation);
	}
	
	/**
	 * Checks whether the selection in the dialog changes what is shown.
	 * 
	 * @param p the classifier presentation
	 * @param selected the chosen attributes and operations
	 * @return true if the visibility changes
	 */
	protected boolean hasChangedVisibility(IClassifierPresentation p,
					Object[] selected) {
		
		// Index 0 holds the attributes and index 1 the operations, in the order
		// collectSelectedFeatures builds them.
		boolean b = hasInvisibleStructuralFeatures(p, (List) selected[0]) //attribute
			|| hasInvisibleBehavioralFeatures(p, (List) selected[1]); //operation
		return b;
	}
	
	/**
	 * Hides every feature that was not chosen.
	 * 
	 * @param p the classifier presentation
	 * @param selected the chosen attributes and operations
	 */
	protected void applyVisibility(
			IClassifierPresentation p,
			Object[] selected) {
		
		List attl = (List) selected[0];
		List optl = (List) selected[1];
		
		hideUnselectedFeatures(
				p,
				attl,
				((UClassifier) p.getModel()).getStructuralFeatures());
		hideUnselectedFeatures(
				p,
				optl,
				((UClassifier) p.getModel()).getBehavioralFeatures());
	}
	
	/**
	 * Returns the chosen attributes and operations of the dialog.
	 */
	protected Object[] collectSelectedFeatures(FeatureVisibilityDialog dialog) {
		
		Object[] features = { dialog.getSelectedStructuralFeatures(), dialog.getSelectedBehavioralFeatures() };
		return features;
	}
	
	/**
	 * Hides the features that are not in the selection.
	 * 
	 * @param p the classifier presentation
	 * @param selected the chosen features
	 * @param allFeatures all features of the same kind
	 */
	protected void hideUnselectedFeatures(
			IClassifierPresentation p,
			List selected,
			List allFeatures) {
		
		Iterator attl = allFeatures.iterator();
		while (attl.hasNext()) {
			UFeature feature = (UFeature) attl.next();
			if (!selected.contains(feature)) {
				p.setFeatureVisibility(feature, false);
			}
		}
	}
}
