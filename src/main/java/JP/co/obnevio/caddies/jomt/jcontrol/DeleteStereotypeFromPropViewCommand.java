/*
 * Removes a set of stereotypes from one model element inside a transaction, and refreshes the
 * element's presentations when its own stereotype is among those removed. The iterator and the
 * element can be injected through the setters; otherwise they are read from the property view when
 * needed. removeStereotypes first runs UnCombinedInterfaceCommand on the element's classifier
 * presentation if it carries the "interface" stereotype. It then drains the iterator into a list,
 * checks it against the element's stereotype and removes each entry through its SimpleUml wrapper.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ModelElementUtil;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jview.MessageBox;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.BaseCommand;
import unnamed.SelectableTabbedPane;
import unnamed.StereotypePropertyTab;

public class DeleteStereotypeFromPropViewCommand extends BaseCommand {

	/**
	 * The iterator is consumed by removeStereotypes, so running the same command again finds it
	 * exhausted and returns at the hasNext check.
	 */
	Iterator stereotypeIterator = null;
	UModelElement modelElement = null;

	@Override
	public void executeTransactionProcessing()  {
		try{
			EntityStore es = ProjectContext.project.getCurrentContext().doc;
			// The view is consulted only when no iterator was injected through
			// setStereotypeIterator.
			if(stereotypeIterator == null) {
				stereotypeIterator = getSelectedStereotypeIterator();
			}

			// A null or empty iterator ends the command before any transaction is opened.
			if(stereotypeIterator == null || !stereotypeIterator.hasNext()) return;

			try {
				es.beginTransaction();

				// The store is registered before removeStereotypes obtains SimpleUml wrappers.
				SimpleUmlUtil.setEntityStore(es);

				boolean doRefresh = removeStereotypes();

				// The refresh happens only when the element's own stereotype was among those
				// removed.
				if(doRefresh) {
					ModelElementUtil.refreshPresentations(modelElement);
				}

				es.commitTransaction();
			} catch(BadTransactionException _ex) {
				MessageBox.showException(_ex);
				es.abortTransaction();
			}
		} catch(Exception _ex) {
			MessageBox.showException(_ex);
		}
	}

	/**
	 * Opens no transaction itself and needs a non-null stereotypeIterator; the caller must have
	 * begun the transaction and registered the store, as executeTransactionProcessing does.
	 */
	public boolean removeStereotypes() {
		// An element injected through setModelElement takes precedence over the property-view
		// selection.
		if(modelElement == null) {
			modelElement = getSelectedModelElement();
		}
		//インタフェースの場合、ボール表記が描画されないようにする
		if(hasInterfaceStereotype()) {
			IClassifierPresentation itfPresentation = getClassifierPresentation();
			if(itfPresentation != null) {
				UnCombinedInterfaceCommand cmd = new UnCombinedInterfaceCommand();
				cmd.setClassifierPresentation(itfPresentation);
				// The subcommand is marked non-transactional and runs through executeSubCommand
				// before any stereotype is removed.
				cmd.setTransactional(false);
				executeSubCommand(cmd);
			}
		}

		boolean doRefresh = false;

		// The iterator can be walked only once, but the stereotypes are needed in two passes, so
		// they are copied into a list first.
		List list = new ArrayList();
		while(stereotypeIterator.hasNext()) {
			list.add(stereotypeIterator.next());
		}

		for(Iterator iter = list.iterator(); iter.hasNext();) {
			UStereotype ust = (UStereotype) iter.next();
			// The comparison is by identity. For example, with element stereotype S and selection
			// {T, S}, the loop reaches S and doRefresh becomes true.
			if(ust == modelElement.getStereotype()) {
				doRefresh = true;
				break;
			}
		}

		// Removal comes after the check, so getStereotype is read before any removal can change
		// it.
		for(Iterator iter = list.iterator(); iter.hasNext();) {
			UStereotype ust = (UStereotype) iter.next();
			SimpleUmlUtil.getSimpleUml(ust).remove();
		}

		return doRefresh;
	}

	protected UModelElement getSelectedModelElement() {
		return ProjectContext.gui.getRightFrame().getProjectFrame().getPropertyTabbedPane().getSelectedModelElement();
	}

	protected Iterator getSelectedStereotypeIterator() {
		SelectableTabbedPane impTabbedPane =
			ProjectContext.gui.getRightFrame().getProjectFrame().getPropertyTabbedPane();

		return ((StereotypePropertyTab) impTabbedPane.getSelectedComponent()).getSelectedStereotypeIterator();
	}

	public void setStereotypeIterator(Iterator iter) {
		this.stereotypeIterator = iter;
	}

	public void setModelElement(UModelElement element) {
		this.modelElement = element;
	}
	
	/**
	 * Only classifiers are tested, using the literal stereotype name "interface"; any other
	 * element yields false.
	 */
	private boolean hasInterfaceStereotype() {
		if(modelElement instanceof UClassifier) {
			UClassifier classifier = (UClassifier)modelElement;
			return SimpleModelElement.containsSpecifiedStereotype(classifier, "interface");
		}
		return false;
	}
	
	/**
	 * Returns the first IClassifierPresentation among the element's presentations, ignoring the
	 * rest, or null when there is none.
	 */
	private IClassifierPresentation getClassifierPresentation() {
		List presentations = modelElement.getPresentations();
		for (Iterator iter = presentations.iterator(); iter.hasNext();) {
			IUPresentation presentation = (IUPresentation) iter.next();
			if(presentation instanceof IClassifierPresentation) {
				IClassifierPresentation classifierPresentation = (IClassifierPresentation)presentation;
				return classifierPresentation;
			}
		}
		return null;
	}
}
