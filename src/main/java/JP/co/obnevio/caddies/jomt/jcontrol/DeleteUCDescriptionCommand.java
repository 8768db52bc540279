/*
 * Deletes a use case's description by removing its twelve description tagged values and closing
 * every open UseCaseDescriptionView on that use case. The use case is the owner of the currently
 * selected tagged value. Matching views are told to stop editing while they are collected before
 * the transaction, then closed inside it. A RuntimeException aborts the transaction and is
 * rethrown instead of being shown.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jview.UseCaseDescriptionView;
import JP.co.obnevio.caddies.jomt.jview.ViewElement;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUseCase;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseCommand;

/**
 * ユースケース記述を削除するためのコントローラ要素
 */
public class DeleteUCDescriptionCommand extends BaseCommand {

    public DeleteUCDescriptionCommand() {
    }
    
    /**
     * 選択されたユースケースを取得します。　
     */
    public UUseCase getSelectedUseCase() {
	// Returns null without a selected tagged value; the cast below assumes its owner is a UUseCase
	// and throws ClassCastException otherwise.
	UTaggedValue tv = ProjectContext.selection.getSelectedTaggedValue();
	if (tv == null) return null;
	return (UUseCase) tv.getInvTaggedValue();
    }

    @Override
    public void executeTransactionProcessing() {
	UUseCase uc = getSelectedUseCase();
	// The null check and findUseCaseDescriptions each read the selection again, while the removal
	// below uses uc from the first read.
	if(getSelectedUseCase() == null) return;
    
	List list = findUseCaseDescriptions(getSelectedUseCase());

	EntityStore store = ProjectContext.project.getCurrentContext().doc;

	try {
	    store.beginTransaction();
	    SimpleUseCase suc = new SimpleUseCase(store, uc);
	    // The description lives in these tagged values on the use case, and each one is removed by
	    // name.
	    suc.removeTaggedValue("create_description");
	    suc.removeTaggedValue("uc.description.branch_sequence");
	    suc.removeTaggedValue("uc.description.level");
	    suc.removeTaggedValue("uc.description.basicinsurance");
	    suc.removeTaggedValue("uc.description.note");
	    suc.removeTaggedValue("uc.description.precondition");
	    suc.removeTaggedValue("uc.description.benefit");
	    suc.removeTaggedValue("uc.description.successinsurance");
	    suc.removeTaggedValue("uc.description.base_sequence");
	    suc.removeTaggedValue("uc.description.trigger");
	    suc.removeTaggedValue("uc.description.scope");
	    suc.removeTaggedValue("uc.description.context");
	    // Views are closed inside the transaction, iterating over an array copy of the collected
	    // list.
	    for (Object ofl: list.toArray()) {
		ViewElement ve = (ViewElement)ofl;
		ProjectContext.gui.closeView(ve);
	    }
	    store.commitTransaction();
	} catch (RuntimeException _ex) {
	    store.abortTransaction();
	    throw _ex;
	}
    }

    /**
     * Views match by identity with uc; stopEditing is called on each match during the search,
     * before the transaction begins.
     */
    private List findUseCaseDescriptions(UUseCase uc) {
	List views = ProjectContext.gui.getViews();
	List list = new ArrayList(0);
	for(int i = 0; i < views.size(); i++) {
	    ViewElement view = (ViewElement) views.get(i);
	    if(view instanceof UseCaseDescriptionView) {
		UUseCase ucv = ((UseCaseDescriptionView) view).getUseCase();
		if(ucv == uc) {
		    ((UseCaseDescriptionView) view).stopEditing();
		    list.add(view);
		}
	    }
	}
	return list;
    }
}
