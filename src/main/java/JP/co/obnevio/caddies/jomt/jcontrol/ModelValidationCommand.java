/*
 * Checks the open project's model for consistency and reports each problem to one ErrorWriter.
 * checkModels installs that writer as a static on SimpleUml and UPresentation, which routes their
 * messages to it. It then runs each entity's own validate method. A second pass over all entities
 * compares annotation counts with note anchors and notes, and records ids to catch duplicates. The
 * result is false once the writer holds any error, and the writer and id maps are detached and
 * cleared at the end. execute wraps this with the busy indicator outside batch mode, and reports
 * failure as a dialog, or as a RuntimeException in debug mode.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.util.DebugMode;
import JP.co.obnevio.caddies.golf.util.ErrorWriter;
import JP.co.obnevio.caddies.golf.util.ListUtil;
import JP.co.obnevio.caddies.jomt.jmodel.ActivationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.AssociationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.BinaryRelationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ComponentInstancePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ComponentPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IQualifierBoxPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.InstancePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.JomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.LabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.MessageCLPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.MessagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ModelDiagrams;
import JP.co.obnevio.caddies.jomt.jmodel.NodeInstancePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.NodePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.NoteAnchorPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.NotePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ObjectLinkPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PackagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PathPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.jmodel.RectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.SubsystemPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.SwimlanePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.TerminationPresentation;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jview.MessageBox;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UMessage;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAction;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UArgument;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComment;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUml;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.BaseCommand;

public class ModelValidationCommand extends BaseCommand {
    /**
     * Created on the first check unless one was given through setErrorWriter, and reused by later
     * runs; its hasErrors result decides the outcome of checkModels.
     */
    private ErrorWriter errorWriter;
    private boolean valid;
    /**
     * Maps each id to the first element or presentation seen with it; any later object with the
     * same id is reported and not stored.
     */
    private Map elementsById;
    /**
     * Message actions and their arguments share this one id space, separate from elementsById, so
     * an action and an argument with the same id are also reported.
     */
    private Map actionArgumentsById;

    /**
     * When null, checkModels uses the current project from ProjectContext at the time of the
     * check; setProject overrides this.
     */
    private Project project = null;

    public ModelValidationCommand() {
		super();
		elementsById = new HashMap();
		actionArgumentsById = new HashMap();
    }

    @Override
    public void execute() {
		if (! ProjectContext.isBatchMode()) {
		    ProjectContext.mainFrame.startBusy();
		}
		// Replaced below when the check itself throws, so the dialog tells a broken model apart
		// from a failed check.
		String msg = "ModelValidationCommand: Invalid models are detected!";
		try {
		    valid = checkModels();
		} catch (Exception e) {
		    // このカテゴリの例外が発生した場合、モデルが正しくないための可能性よりもモデル検査
		    // 自体に問題があることの理由の方が強いので、この区分を入れる。
		    valid = false;
		    // Any exception, including one from a single element's validate, marks the run
		    // invalid; it is not rethrown.
		    msg = "ModelValidationCommand: Model validation is failed!";
		} finally {
		    if (! ProjectContext.isBatchMode()) {
				ProjectContext.mainFrame.endBusy();
		    }
		    // モデルが不正、またはモデル検査に失敗した場合。
		    if (! valid) {
				// In debug mode the failure is thrown from the finally block, so the caller sees
				// an exception instead of a dialog.
				if (!DebugMode.enabled) {
				    MessageBox.showErrorMessage("APP", msg);
				} else {
				    //ＮＧを吐き出す
				    throw new RuntimeException("Invalid models detected");
				}
		    }
		}
    }

    /**
     * Validates the models of the project.
     */
    public boolean checkModels() {
		installErrorWriter();
		errorWriter.message("ModelValidationCommand: start checking");
		// A project that is still null after the lookup counts as valid.
		if (project == null) {
		    project = ProjectContext.projectAccessor.getProject();
		    if (project == null) {
				return true; // No error if it is empty.
		    }
		}
		JomtEntityStore doc = project.doc;
		// Points SimpleUml helpers at this project's store before any getSimpleUml call below.
		SimpleUmlUtil.setEntityStore(doc);
		// プレゼンテーションを validate する
		validateAll(doc);
		// Counts every entity, including nulls and objects that are neither elements nor
		// presentations; the count is only logged.
		int num = 0;
		for (Iterator it = doc.getAllEntities().iterator(); it.hasNext();) {
		    num++;
		    Object data = it.next();
		    if (data == null) {
				SimpleUml.errorMsg("EntityStore contains null.");
			    } else if (data instanceof UElement) {
				// Annotation checks apply to model elements only, while id registration below
				// covers all elements.
				if (data instanceof UModelElement) {
				    validateAnnotations((UModelElement)data);
				}
				if (data instanceof UMessage) {
				    registerMessageAction((UMessage)data);
				}
				registerElement(data);
		    } else if (data instanceof UPresentation) {
				// Presentations are registered after their sub-labels are, inside
				// registerPresentation.
				registerPresentation(data);
		    }
		}
		errorWriter.message("ModelValidationCommand: end   num=" + num);
		// Errors from both passes and from the installed static writers all count here.
		boolean ret = true;
		if (errorWriter.hasErrors()) {
		    ret = false;
		}
		removeErrorWriter();
		elementsById.clear();
		actionArgumentsById.clear();
		return ret;
    }

    private void installErrorWriter() {
		if (errorWriter == null) {
		    // ValidationErrorWriter receives this command, which is the one place the writer is
		    // tied back to it.
		    errorWriter = new ValidationErrorWriter(this);
		}
		// Static fields: while installed, errors raised by any SimpleUml or UPresentation code go
		// to this writer.
		SimpleUml.errorWriter = errorWriter;
		UPresentation.errorWriter = errorWriter;
    }
    private void removeErrorWriter() {
		SimpleUml.errorWriter = null;
		UPresentation.errorWriter = null;
    }

    /**
     * Checks that the number of annotations of an element matches
     * the note anchors of its presentations and the notes in its diagrams.
     */
    private void validateAnnotations(UModelElement elem) {
		// Comments, diagrams and the root model are not annotation targets, so they are skipped.
		if (elem instanceof UComment ||
		    elem instanceof UDiagram ||
		    elem == ModelDiagrams.getRootModel()) {
		    return;
		}
		// The expected count adds the note anchors that point at each of the element's
		// presentations to the notes on every diagram holding the element. Example: 2 anchors plus
		// 1 note means the inverse list must have size 3.
		List ainv = elem.getAnnotatedElementInv();
		int num = 0;
		for (Iterator it = elem.getPresentations().iterator(); it.hasNext();) {
		    UPresentation p = (UPresentation)it.next();
		    num += countNoteAnchors(p);
		}
		num += countNotes(elem);
		if (ainv.size() != num) {
		    reportAnnotationMismatch(elem.getId(), ainv.size(), num);
		}
     }

    /**
     * ModelElement の全図にあるノートの数を数え上げる。
     */
	private int countNotes(UModelElement elem) {
		int num = 0;
	    // Counts every note presentation on each of the element's diagrams, whatever element the
	    // note is attached to.
	    SimpleUml simp = SimpleUmlUtil.getSimpleUml(elem);
	    for (Iterator it = simp.getDiagrams().iterator(); it.hasNext();) {
			UDiagram dia = (UDiagram)it.next();
			for (Iterator iter = dia.getPresentations().iterator(); iter.hasNext();) {
				UPresentation pre = (UPresentation)iter.next();
				if (pre instanceof NotePresentation) {
					++num;
				}
			}
	    }
	    return num;
    }

    /**
     * Count NoteAnchors that target this presentation.
     */
	private int countNoteAnchors(UPresentation p) {
		int num = 0;
		// Only anchors whose target is this exact presentation count; anchors among the clients
		// that point elsewhere are ignored.
		for (Iterator iter = p.getClients().iterator(); iter.hasNext();) {
		    UPresentation client = (UPresentation)iter.next();
			if (client instanceof NoteAnchorPresentation) {
				if (((NoteAnchorPresentation)client).getTargetPresentation() == p) {
					++num;
				}
			}
		}
		return num;
    }

    /**
     * メッセージの action とその argument を登録する。
     */
    private void registerMessageAction(UMessage msg) {
        // Action
        UAction act = msg.getAction();
        // Every message is expected to have an action here; its id and its arguments' ids go into
        // actionArgumentsById.
        registerAction(act.getId(), act);

        // Argument
        registerArguments(act);
    }

    private void registerArguments(UAction act) {
        for (Iterator iter = act.getActualArguments().iterator(); iter.hasNext(); ) {
            UArgument arg = (UArgument) iter.next();
            registerArgument(arg.getId(), arg);
        }
    }

    /**
     * 全要素とプレゼンテーションの状態を検証する。
     */
    private void validateAll(JomtEntityStore doc) {
        // Each entity gets exactly one validate call, from the first branch whose type it matches,
        // so a type that extends another listed type must sit above it.
        for (Iterator it = doc.getAllEntities().iterator(); it.hasNext(); ) {
            Object obj = it.next();

            if (obj instanceof UElement) {
                // Model elements are validated through their SimpleUml wrapper instead of
                // directly.
                SimpleUmlUtil.getSimpleUml((UElement)obj).validate();
            } else if (obj instanceof ComponentPresentation) {
                ((ComponentPresentation)obj).validate(doc);
            } else if (obj instanceof NodePresentation) {
                ((NodePresentation)obj).validate(doc);
            } else if (obj instanceof ClassifierPresentation) {
                ((ClassifierPresentation)obj).validate(doc);
            } else if (obj instanceof NodeInstancePresentation) {
                ((NodeInstancePresentation)obj).validate(doc);
            } else if (obj instanceof ComponentInstancePresentation) {
                ((ComponentInstancePresentation)obj).validate(doc);
            } else if (obj instanceof InstancePresentation) {
                ((InstancePresentation)obj).validate(doc);
            } else if (obj instanceof MessageCLPresentation) {
                ((MessageCLPresentation)obj).validate(doc);
            } else if (obj instanceof SubsystemPresentation) {
                ((SubsystemPresentation)obj).validate(doc);
            } else if (obj instanceof PackagePresentation) {
                ((PackagePresentation)obj).validate(doc);
            } else if (obj instanceof LabelPresentation) {
                ((LabelPresentation)obj).validate(doc);
            } else if (obj instanceof ActivationPresentation) {
                ((ActivationPresentation)obj).validate(doc);
            } else if (obj instanceof SwimlanePresentation) {
                ((SwimlanePresentation)obj).validate(doc);
            } else if (obj instanceof TerminationPresentation) {
                ((TerminationPresentation)obj).validate(doc);
            } else if (obj instanceof RectPresentation) {
                ((RectPresentation)obj).validate(doc);
            } else if (obj instanceof MessagePresentation) {
                ((MessagePresentation)obj).validate(doc);
            } else if (obj instanceof ObjectLinkPresentation) {
                ((ObjectLinkPresentation)obj).validate(doc);
            } else if (obj instanceof BinaryRelationPresentation) {
                ((BinaryRelationPresentation)obj).validate(doc);
            } else if (obj instanceof PathPresentation) {
                ((PathPresentation)obj).validate(doc);
            } else if (obj instanceof JomtPresentation) {
                ((JomtPresentation)obj).validate(doc);
            } else if (obj instanceof UPresentation) {
                ((UPresentation)obj).validate(doc);
            }
        }
    }

    /**
     * Print the error message.
     */
    private void reportAnnotationMismatch(String id, int inv, int num) {
		// Gives the id, the actual size of the annotated-element inverse and the count derived
		// from anchors and notes.
		errorWriter.error("ERROR : ID = " + id + " annotatedElementInvNum= " + inv + " expectedNum=" + num);
    }

    private void registerAction(String id, UAction act) {
        // The first action stored under an id is kept, and the error message shows that stored
        // object.
        if (actionArgumentsById.containsKey(id)) {
            errorWriter.error("ERROR : ID = " + id + " ACTION = " + actionArgumentsById.get(id));
        } else {
            actionArgumentsById.put(id, act);
        }
    }

    private void registerArgument(String id, UArgument arg) {
        if (actionArgumentsById.containsKey(id)) {
            errorWriter.error("ERROR : ID = " + id + " ARGUMENT = " + actionArgumentsById.get(id));
        } else {
            actionArgumentsById.put(id, arg);
        }
    }

    /**
     * Registers the id of a model element and reports duplicates.
     */
    private void registerElement(Object obj) {
        // Callers pass only UElement instances, so the cast holds.
        UElement elem = (UElement)obj;
        registerId(elem.getId(), elem);
    }

    /**
     * Registers the ids of a presentation and its sub presentations and reports duplicates.
     */
    private void registerPresentation(Object obj) {

        // AssociationPresentation: roleA/B, qualifier boxes, multiplicities
        if (obj instanceof AssociationPresentation) {
            // Each optional sub-label of an association shares elementsById with elements and
            // presentations, so an id clash between a label and anything else is reported.
            ILabelPresentation label = ((AssociationPresentation)obj).getRoleAPresentation();
            if (label != null) registerId(label.getId(), label);
            label = ((AssociationPresentation)obj).getRoleBPresentation();
            if (label != null) registerId(label.getId(), label);
            IQualifierBoxPresentation qbox = ((AssociationPresentation)obj).getQualifierBoxAPresentation();
            if (qbox != null) registerId(qbox.getId(), qbox);
            qbox = ((AssociationPresentation)obj).getQualifierBoxBPresentation();
            if (qbox != null) registerId(qbox.getId(), qbox);
            label = ((AssociationPresentation)obj).getMultiplicityAPresentation();
            if (label != null) registerId(label.getId(), label);
            label = ((AssociationPresentation)obj).getMultiplicityBPresentation();
            if (label != null) registerId(label.getId(), label);
        }

        // PathPresentation: stereotype presentations, namePresentation
        if (obj instanceof PathPresentation) {
            for (Iterator iter = ((PathPresentation)obj).getStereotypePresentations().iterator(); iter.hasNext(); ) {
                ILabelPresentation label = (ILabelPresentation) iter.next();
                // Stereotype labels are registered without a null check, unlike the optional
                // labels around them.
                registerId(label.getId(), label);
            }
            ILabelPresentation label = ((PathPresentation)obj).getNamePresentation();
            if (label != null) registerId(label.getId(), label);
        }

        UPresentation pres = (UPresentation)obj;
        // The presentation itself is registered last, after any of its sub-labels.
        registerId(pres.getId(), obj);
    }

    private void registerId(String id, Object obj) {
        if (elementsById.containsKey(id)) {
			// Reports the class and text of the object first stored under the id, followed by the
			// new object.
			errorWriter.error("ERROR : duplicated ID = " + id + " ELEMENT = "
				+ ListUtil.getClassOf(elementsById.get(id)).getName() +
				":\n" + elementsById.get(id) +"\n" + obj);
        } else {
            elementsById.put(id, obj);
        }
    }

    public ErrorWriter getErrorWriter() {
        return errorWriter;
    }

    public void setErrorWriter(ErrorWriter errorWriter) {
        this.errorWriter = errorWriter;
    }

    public boolean isValid() {
        return valid;
    }

    public void setProject(Project prj) {
		project = prj;
    }
}
