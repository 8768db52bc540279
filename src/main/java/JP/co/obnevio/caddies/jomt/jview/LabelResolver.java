/*
 * Turns UML, ER, data-flow and diagram-presentation objects into a short kind label, such as the
 * word for a class, a transition or a fork, or into the resource key for that label. getLabel is
 * the only public method. Model elements pass down one chain of instanceof tests (element, model
 * element, then helpers for states, relationships, features, diagrams, namespaces, classifiers and
 * packages), and presentations pass down a parallel chain (presentation, path, rect, label, state
 * vertex, classifier). Most branches end by handing a fixed key to localize, which applies the raw
 * flag in one place. Each chain is an if-else, so the first matching test wins and reordering
 * tests changes the label of any object that passes more than one. No state is kept; every method
 * is static.
 */
package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.er.ERAttribute;
import JP.co.obnevio.caddies.er.EREntity;
import JP.co.obnevio.caddies.er.ERIndex;
import JP.co.obnevio.caddies.er.ERRelationship;
import JP.co.obnevio.caddies.er.ERRelationshipEnd;
import JP.co.obnevio.caddies.er.ERSubtypeRelationship;
import JP.co.obnevio.caddies.jomt.extension.atelier.AtelierUtil;
import JP.co.obnevio.caddies.jomt.jmodel.ActivityUtil;
import JP.co.obnevio.caddies.jomt.jmodel.DataFlowUtil;
import JP.co.obnevio.caddies.jomt.jmodel.DfdChecks;
import JP.co.obnevio.caddies.jomt.jmodel.IActionStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IActivationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IArtifactPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IAssociationClassPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IAssociationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierInStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IComponentInstancePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IComponentPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ICompositeJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ICompositeStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IConnectorPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IDecisionPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IDeepHistoryPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IDependencyPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IEREntityPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IERRelationshipPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IERSubtypeRelationshipPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IExtendPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IFinalStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IForkPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IFramePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IGeneralizationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IHeaderCellPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IImagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IIncludePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IInitialStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IInstancePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJoinPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJunctionPointPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ILinePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ILinkPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMMTopicPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMergePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMessageCLPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMessagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IModelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.INodeInstancePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.INodePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.INoteAnchorPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.INotePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IObjectClassPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IObjectFlowStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IObjectLinkPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IObjectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IPackagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IPartPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IPathPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IPortPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IPseudoStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IQualifierBoxPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IShallowHistoryPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ISimpleStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IStateVertexPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IStubStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ISubmachineStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ISubsystemPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ISwimlanePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ITerminationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ITextPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ITransitionPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IUsagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IUseCasePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IValueCellPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder;
import JP.co.obnevio.caddies.jomt.jsystem.JudeResources;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActionState;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityGraph;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UClassifierInState;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UObjectFlowState;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UPartition;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.USubactivityState;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UAssociationEndRole;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UAssociationRole;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UClassifierRole;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UCollaboration;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UCollaborationDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UInteraction;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UInteractionDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UMessage;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.USequenceDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAction;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UArgument;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAttributeLink;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UInstance;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULink;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULinkEnd;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.USignal;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UStimulus;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UEvent;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UFinalState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UGuard;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UPseudostate;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USimpleState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateChartDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateMachine;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateVertex;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStubState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USubmachineState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USynchState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransition;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UExtend;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UExtensionPoint;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UInclude;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UArtifact;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationClass;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UBehavioralFeature;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComment;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComponent;
import JP.co.obnevio.caddies.uml.Foundation.Core.UConnector;
import JP.co.obnevio.caddies.uml.Foundation.Core.UConnectorEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UConstraint;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDataType;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDependency;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElementOwnership;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElementResidence;
import JP.co.obnevio.caddies.uml.Foundation.Core.UFeature;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralizableElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralization;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNode;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UParameter;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPort;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.URelationship;
import JP.co.obnevio.caddies.uml.Foundation.Core.UStructuralFeature;
import JP.co.obnevio.caddies.uml.Foundation.Core.UTemplateBinding;
import JP.co.obnevio.caddies.uml.Foundation.Core.UUsage;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;
import JP.co.obnevio.caddies.uml.ModelManagement.UElementReference;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.ModelManagement.USubsystem;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModel;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;
import com.change_vision.judebiz.model.FlowchartUtil;

import java.util.MissingResourceException;

/**
 * Lookup table: object to label string.
 */
public class LabelResolver {

    /**
     * Picks a branch by the runtime type of obj. A PresentationHolder is tested first and replaced
     * by the element it holds, so the holder itself is never labelled as a presentation. Any other
     * object, including null (instanceof is false for null), gets the empty string. With raw true
     * the caller receives a resource key such as "uml.class.label" instead of display text, which
     * makes the result stable across locales.
     */
    public static String getLabel(Object obj, boolean raw) {
        if (obj instanceof PresentationHolder) {
            // getElementLabel tests its argument again and returns "" when the held element is not
            // a UElement, so a holder with no usable element yields an empty label rather than
            // failing.
            return getElementLabel(((PresentationHolder) obj).getElement(), raw);
        } else if (obj instanceof UElement) {
            return getElementLabel(obj, raw);
        } else if (obj instanceof IUPresentation) {
            return getPresentationLabel(obj, raw);
        } else {
            return "";
        }
    }

    /**
     * Handles the few element kinds that are not UModelElement, or are tested before it, then
     * hands model elements to getModelElementLabel. The non-UElement guard matters for the
     * PresentationHolder path, where the argument is typed only as Object.
     */
    private static String getElementLabel(Object obj, boolean raw) {
        if (obj instanceof UElement) {

            if (obj instanceof UArgument) {
                return localize("uml.argument.label", raw);
            } else if (obj instanceof UElementOwnership) {
                return getElementLabel(((UElementOwnership) obj).getOwnedElement(), raw);
            } else if (obj instanceof UElementReference) {
                return localize("uml.element_reference.label", raw);
            } else if (obj instanceof UElementResidence) {
                return localize("uml.element_residence.label", raw);
            } else if (obj instanceof UTaggedValue) {
                return localize("uml.tagged_value.label", raw);

            } else if (obj instanceof UModelElement) {
                return getModelElementLabel((UModelElement) obj, raw);
            } else {
                // UElement that matched none of the tests above gets the generic element key.
                return localize("uml.element.label", raw);
            }

        } else {
            return "";
        }
    }

    /**
     * Long if-else over model element kinds. Simple kinds map straight to one key; families with
     * many subtypes (diagrams, features, instances, namespaces, relationships, state vertices) go
     * to their own helper. Order matters wherever a type passes more than one test, for example
     * ULinkEnd is tested before ULink and the state machine and transition checks come before the
     * UGeneralizableElement catch-all. Unmatched elements get "" here, not a generic key, in both
     * raw and localized mode.
     */
    private static String getModelElementLabel(UModelElement me, boolean raw) {
        if (me instanceof UAction) {
            return localize("uml.action.label", raw);
        } else if (me instanceof UAttributeLink) {
            return localize("uml.attribute_link.label", raw);
        } else if (me instanceof UComment) {
            return localize("uml.comment.label", raw);
        } else if (me instanceof UConstraint) {
            return localize("uml.constraint.label", raw);
        } else if (me instanceof UDiagram) {
            return getDiagramLabel((UDiagram) me, raw);
        } else if (me instanceof UEvent) {
            return localize("uml.event.label", raw);
        } else if (me instanceof UExtensionPoint) {
            return localize("uml.extension_point.label", raw);
        } else if (me instanceof UFeature) {
            return getFeatureLabel((UFeature) me, raw);
        } else if (me instanceof UGuard) {
            return localize("uml.guard.label", raw);
        } else if (me instanceof UInstance) {
            return getInstanceLabel((UInstance) me, raw);
        } else if (me instanceof UInteraction) {
            return localize("uml.interaction.label", raw);
        } else if (me instanceof ULinkEnd) {
            return localize("uml.link_end.label", raw);
        } else if (me instanceof ULink) {
            return localize("uml.link.label", raw);
        } else if (me instanceof UMessage) {
            return localize("uml.message.label", raw);
        } else if (me instanceof UNamespace) {
            return getNamespaceLabel((UNamespace) me, raw);
        } else if (me instanceof UParameter) {
            return localize("uml.parameter.label", raw);
        } else if (me instanceof UPartition) {
            // The label depends on the diagram of the partition's activity graph: a partition
            // whose diagram FlowchartUtil counts as a flowchart gets the flowchart partition key,
            // every other partition the plain partition key.
            return FlowchartUtil.isJudeFlowActivityDiagram(((UPartition) me).getActivityGraph().getDiagram()) ?
                localize("uml.partition.flowchart.label", raw) :
                localize("uml.partition.label", raw);
        } else if (me instanceof URelationship) {
            return getRelationshipLabel((URelationship) me, raw);
        } else if (me instanceof UStateMachine) {
            // The nested test picks the activity-graph key for the UActivityGraph kind of state
            // machine; all other state machines share one key.
            if (me instanceof UActivityGraph) {
                return localize("uml.activity_graph.label", raw);
            } else {
                return localize("uml.state_machine.label", raw);
            }
        } else if (me instanceof UStateVertex) {
            return getStateVertexLabel((UStateVertex) me, raw);
        } else if (me instanceof UStimulus) {
            return localize("uml.stimulus.label", raw);
        } else if (me instanceof UTransition) {
            // A transition is asked whether it is a data flow before the UML key is used, so
            // transitions in data-flow models read as data flows.
            if (DfdChecks.isDataFlow(me)) {
                return localize("dfd.dataflow.label", raw);
            } else {
                return localize("uml.transition.label", raw);
            }
        } else if (me instanceof UGeneralizableElement) {
            // Stereotypes get their own key; every other generalizable element not caught earlier,
            // such as one that is not a namespace, falls to the generalizable-element key.
            if (me instanceof UStereotype) {
                return localize("uml.stereotype.label", raw);
            } else {
                return localize("uml.generalizable_element.label", raw);
            }

		} else if (me instanceof ERIndex) {
	        return localize("er.er_index.label", raw);
        } else {
            return "";
        }
    }

    /**
     * State vertices split into pseudostates, states, stub states and synch states, with a generic
     * key for the rest.
     */
    private static String getStateVertexLabel(UStateVertex sv, boolean raw) {
        if (sv instanceof UPseudostate) {
            // A pseudostate's kind is read from the type of its first presentation, not from the
            // model, so a pseudostate drawn as a decision is labelled a decision. The other
            // presentations are not consulted.
            UPresentation value = (UPresentation) ((UPseudostate) sv).getPresentations().get(0);
            if (value instanceof IDecisionPresentation) {
                return localize("uml.decision.label", raw);
            } else if (value instanceof IDeepHistoryPresentation) {
                return localize("uml.deep_history.label", raw);
            } else if (value instanceof IForkPresentation) {
                return localize("uml.fork.label", raw);
            } else if (value instanceof IInitialStatePresentation) {
                return localize("uml.initial_state.label", raw);
            } else if (value instanceof IJoinPresentation) {
                return localize("uml.join.label", raw);
            } else if (value instanceof IJunctionPointPresentation) {
                return localize("uml.junction_point.label", raw);
            } else if (value instanceof IMergePresentation) {
                return localize("uml.merge.label", raw);
            } else if (value instanceof IShallowHistoryPresentation) {
                return localize("uml.shallow_history.label", raw);
            } else {
                // First presentation of a type not listed above falls back to the general
                // pseudostate key.
                return localize("uml.pseudo_state.label", raw);
            }
        } else if (sv instanceof UState) {
            return getStateLabel((UState) sv, raw);
        } else if (sv instanceof UStubState) {
            return localize("uml.stub_state.label", raw);
        } else if (sv instanceof USynchState) {
            return localize("uml.synch_state.label", raw);
        } else {
            return localize("uml.state_vertex.label", raw);
        }
    }

    /**
     * States are split by nested instanceof tests that walk from the broadest subtype to the
     * narrowest: composite, then submachine, then subactivity. Final and simple states are tested
     * next, each with data-flow or flowchart checks that can replace the UML key.
     */
    private static String getStateLabel(UState s, boolean raw) {
        if (s instanceof UCompositeState) {
            if (s instanceof USubmachineState) {
                if (s instanceof USubactivityState) {
                    // A subactivity state that belongs to a data flow diagram is shown as a
                    // process box; otherwise it keeps the UML subactivity label.
                    return DataFlowUtil.isDataFlowElement((UElement) s) ? localize("dfd.processBox.label", raw) :
                        localize("uml.sub.Activity.state.label", raw);
                } else {
                    return localize("uml.submachine_state.label", raw);
                }
            } else {
                return localize("uml.composite_state.label", raw);
            }
        } else if (s instanceof UFinalState) {
            // In data-flow models a final state may act as an anchor, and that check runs before
            // the UML final-state key is chosen.
            if (DfdChecks.isDfdAnchor(s)) {
                return localize("dfd.anchor.label", raw);
            } else {
                return localize("uml.final_state.label", raw);
            }
        } else if (s instanceof USimpleState) {
            if (s instanceof UActionState) {
                // The flowchart test comes first, so an action state in a flowchart gets the flow
                // key even when it also carries one of the stereotypes checked below.
                if (FlowchartUtil.isJudeFlowActivityDiagram(s)) {
                    return localize("flow.action_state.label", raw);
                }

                // The stereotype may be null, so each comparison guards it. Names are compared
                // with String.equals, which is exact and case-sensitive: a stereotype named
                // "Signal Sending" would not match and would fall through to the later checks.
                UStereotype stereotype = ((UActionState) s).getStereotype();
                if (stereotype != null && stereotype.getNameString().equals("signal sending")) {
                    return localize("uml.signal_sending.label", raw);
                } else if (stereotype != null && stereotype.getNameString().equals("signal receipt")) {
                    return localize("uml.signal_receipt.label", raw);
                } else if (stereotype != null && stereotype.getNameString().equals("process")) {
                    return localize("uml.process.label", raw);
                } else if (ActivityUtil.isFlowFinalNode(s)) {
                    return localize("uml.flow_final_node.label", raw);
                } else if (ActivityUtil.isInternalConnector(s)) {
                    return localize("uml.internal_connector.label", raw);
                } else {
                    return localize("uml.action_state.label", raw);
                }
            } else if (s instanceof UObjectFlowState) {
                // Object flow states may stand for an external entity or a data store in a
                // data-flow model; the external-entity test runs first, and only then the data
                // store one.
                if (DfdChecks.isExternalEntityState(s)) {
                    return localize("dfd.externalEntity.label", raw);
                } else if (DfdChecks.isDataStoreState(s)) {
                    return localize("dfd.datastore.label", raw);
                } else {
                    return localize("uml.object_flow_state.label", raw);
                }
            } else {
                return localize("uml.simple_state.label", raw);
            }
        } else {
            return localize("uml.state.label", raw);
        }
    }

    /**
     * Relationships are split into association, dependency, extend, generalization, include and
     * template binding, with a generic relation key for the rest. Inside each family the more
     * specific subtypes are tested first.
     */
    private static String getRelationshipLabel(URelationship r, boolean raw) {
        if (r instanceof UAssociation) {
            // Connectors and association roles are tested before ERRelationship and the plain
            // association key, so each keeps its own label even though all of them are
            // associations.
            if (r instanceof UConnector) {
                return localize("uml.connector.label", raw);
            } else if (r instanceof UAssociationRole) {
                return localize("uml.association_role.label", raw);
            } else if (r instanceof UAssociationRole) {
                return localize("uml.association_role.label", raw);
            } else if (r instanceof ERRelationship) {
                return localize("er.er_relationship.label", raw);
            } else {
                return localize("uml.association.label", raw);
            }
        } else if (r instanceof UDependency) {
            // A usage is labelled a realization when ActivityUtil says so for the relationship;
            // every other usage keeps the usage key, and other dependencies the dependency key.
            if (r instanceof UUsage) {
                if (ActivityUtil.isRealization(r)) {
                    return localize("uml.realization.label", raw);
                } else {
                    return localize("uml.usage.label", raw);
                }
            } else {
                return localize("uml.dependency.label", raw);
            }
        } else if (r instanceof UExtend) {
            return localize("uml.extend.label", raw);
        } else if (r instanceof UGeneralization) {
            // ER subtype relationships are generalizations too, so they must be tested inside this
            // branch to get the ER key.
            if (r instanceof ERSubtypeRelationship) {
                return localize("er.er_subtype.label", raw);
            } else {
                return localize("uml.generalization.label", raw);
            }
        } else if (r instanceof UInclude) {
            return localize("uml.include.label", raw);
        } else if (r instanceof UTemplateBinding) {
            return localize("uml.template_binding.label", raw);
        } else {
            return localize("uml.relation.label", raw);
        }
    }

    /**
     * Every instance gets one key whatever its subtype; the parameter is not inspected.
     */
    private static String getInstanceLabel(UInstance i, boolean raw) {
        return localize("uml.instance.label", raw);
    }

    /**
     * Structural features split into ports, association ends and attributes; behavioral features
     * into ports, user methods and operations. Any other feature gets the generic key.
     */
    private static String getFeatureLabel(UFeature f, boolean raw) {
        if (f instanceof UStructuralFeature) {
            // Ports are tested before association ends, so a port that also passes that test is
            // still labelled a port.
            if (f instanceof UPort) {
                return localize("uml.port.label", raw);
            } else if (f instanceof UAssociationEnd) {
                if (f instanceof UConnectorEnd) {
                    return localize("uml.connector_end.label", raw);
                } else if (f instanceof UAssociationEndRole) {
                    return localize("uml.association_end_role.label", raw);
                } else if (f instanceof ERRelationshipEnd) {
                    return localize("er.er_relationship_end.label", raw);
                } else {
                    return localize("uml.association_end.label", raw);
                }
            } else {
                // AtelierUtil's property test runs before the ERAttribute test, so an ER attribute
                // that AtelierUtil also counts as a property is labelled a property.
                if (AtelierUtil.isProperty(f)) {
                    return localize("uml.property.label", raw);
                } else if (f instanceof ERAttribute) {
                    return localize("er.er_attribute.label", raw);
                } else {
                    return localize("uml.attribute.label", raw);
                }
            }
        } else if (f instanceof UBehavioralFeature) {
            // Some behavioral features are treated as port features and share the port key used
            // for structural ports above; the user-method test only runs when that check fails.
            if (AtelierUtil.isPortFeature(f)) {
                return localize("uml.port.label", raw);
            } else if (AtelierUtil.isUserMethod((UOperation)f)) {
                return localize("uml.user_method.label", raw);
            } else {
                return localize("uml.operation.label", raw);
            }
        } else {
            return localize("uml.feature.label", raw);
        }
    }

    /**
     * Diagrams are first split by subtype (interaction and statechart diagrams), and the rest by
     * exact comparison of the string from getDiagramType. The string tests use equals, so the type
     * text must match exactly, including case and spaces, or the diagram falls to the generic key.
     */
    private static String getDiagramLabel(UDiagram d, boolean raw) {
        if (d instanceof UInteractionDiagram) {
            if (d instanceof UCollaborationDiagram) {
                return localize("uml.collaboration_diagram.label", raw);
            } else if (d instanceof USequenceDiagram) {
                return localize("uml.sequence_diagram.label", raw);
            } else {
            	return localize("uml.interaction_diagram.label", raw);
            }
        } else if (d instanceof UStateChartDiagram) {
            if (d instanceof UActivityDiagram) {
                // Activity diagrams are checked as BPMN first, then flowchart, then data flow, so
                // a diagram that passes two of these tests takes the first one's label.
                if (AtelierUtil.isBPMNDiagram(d)) {
                    return localize("uml.process_diagram.label", raw);
                } else if (FlowchartUtil.isJudeFlowActivityDiagram(d)) {
                    return localize("flowchart.label", raw);
                } else if (DataFlowUtil.isDataFlowDiagram(d)) {
                    return localize("data_flow_diagram.label", raw);
                } else {
                    return localize("uml.activity_diagram.label", raw);
                }
            } else {
                return localize("uml.statechart_diagram.label", raw);
            }
        } else if (d.getDiagramType().equals("CompositeStructure Diagram")) {
            return localize("uml.compositestructure_diagram.label", raw);
        } else if (d.getDiagramType().equals("UseCase Diagram")) {
            return localize("uml.usecase_diagram.label", raw);
        } else if (d.getDiagramType().equals("Class Diagram")) {
            // Among class diagrams, ones AtelierUtil marks as activity class diagrams get their
            // own key; the rest use the class diagram key.
            if (AtelierUtil.isActivityClassDiagram(d)) {
                return localize("uml.activity_class_diagram.label", raw);
            } else {
                return localize("uml.class_diagram.label", raw);
            }
        } else if (d.getDiagramType().equals("Component Diagram")) {
            return localize("uml.component_diagram.label", raw);
        } else if (d.getDiagramType().equals("Deployment Diagram")) {
            return localize("uml.deployment_diagram.label", raw);
        } else if (d.getDiagramType().equals("MindMap")) {
            return localize("uml.mindmap_diagram.label", raw);
        } else if (d.getDiagramType().equals("ER Diagram")) {
            return localize("uml.er_diagram.label", raw);
        } else if (d.getDiagramType().equals("Matrix")) {
            return localize("uml.crud_diagram.label", raw);
        } else {
            return localize("uml.diagram.label", raw);
        }
    }

    /**
     * Collaborations, packages and classifiers each take a separate path; any other namespace gets
     * the namespace key.
     */
    private static String getNamespaceLabel(UNamespace ns, boolean raw) {
        if (ns instanceof UCollaboration) {
            return localize("uml.collaboration.label", raw);
        } else if (ns instanceof UPackage) {
            return getPackageLabel((UPackage) ns, raw);
        } else if (ns instanceof UClassifier) {
            return getClassifierLabel((UClassifier) ns, raw);
        } else {
            return localize("uml.namespace.label", raw);
        }
    }

    /**
     * The five stereotype tests come before every type test, so stereotypes win over the element's
     * class: a use case carrying the "actor" stereotype is labelled an actor. The stereotypes are
     * also ordered among themselves, so one carrying both "interface" and "control" is labelled an
     * interface.
     */
    private static String getClassifierLabel(UClassifier c, boolean raw) {
        if (hasInterfaceStereotype(c)) {
            return localize("uml.interface.label", raw);
        } else if (hasActorStereotype(c)) {
            return localize("uml.actor.label", raw);
        } else if (hasBoundaryStereotype(c)) {
            return localize("uml.boundary.label", raw);
        } else if (hasEntityStereotype(c)) {
            return localize("uml.entity.label", raw);
        } else if (hasControlStereotype(c)) {
            return localize("uml.control.label", raw);
        } else if (c instanceof UUseCase) {
            return localize("uml.usecase.label", raw);
        } else if (c instanceof UClassifierRole) {
            return localize("uml.classifier_role.label", raw);
        } else if (c instanceof UArtifact) {
            return localize("uml.artifact.label", raw);
        } else if (c instanceof UClassifierInState) {
            return localize("uml.classifier_in_state.label", raw);
        } else if (c instanceof UComponent) {
            return localize("uml.component.label", raw);
        } else if (c instanceof UNode) {
            return localize("uml.node.label", raw);
        } else if (c instanceof UAssociationClass) {
            return localize("uml.association_class.label", raw);
        } else if (c instanceof UDataType) {
            return localize("uml.data_type.label", raw);
        } else if (c instanceof USignal) {
            return localize("uml.signal.label", raw);
        } else if (AtelierUtil.isActivityClass(c)) {
            return localize("uml.activity_class.label", raw);
        } else if (AtelierUtil.isSubProcessClass(c)) {
            return localize("uml.sub_process_class.label", raw);
        } else if (DfdChecks.isERDomain(c)) {
            return localize("uml.er_domain.label", raw);
        } else if (DfdChecks.isERDatatype(c)) {
            return localize("uml.er_datatype.label", raw);
        } else if (c instanceof EREntity) {
            return localize("er.er_entity.label", raw);
        } else if (DfdChecks.isExternalEntity(c)) {
            return localize("dfd.externalEntity.label", raw);
        } else if (DfdChecks.isDataStore(c)) {
            return localize("dfd.datastore.label", raw);
        } else {
            // Plain classifiers with none of the checked stereotypes, types or markers fall to the
            // class key.
            return localize("uml.class.label", raw);
        }
    }

    /**
     * Models are checked for the three ER model kinds before the namespace test, so an ER model is
     * never labelled the project.
     */
    private static String getPackageLabel(UPackage p, boolean raw) {
        if (p instanceof UModel) {
        	if(SimpleModel.isERModel((UModel)p)){
        		return localize("uml.ermodel.label", raw);
        	}else if(SimpleModel.isERDataTypeModel((UModel)p)){
        		return localize("uml.er_datatype_model.label", raw);
        	}else if(SimpleModel.isERDomainModel((UModel)p)){
        		return localize("uml.er_domain_model.label", raw);
            }else if(p.getNamespace()==null){
            	return localize("uml.project.label", raw);
            }else {
            	return localize("uml.model.label", raw);
            }
        } else if (p instanceof USubsystem) {
            return localize("uml.subsystem.label", raw);
        } else {
            return localize("uml.package.label", raw);
        }
    }

    /**
     * The five stereotype helpers differ only in the name passed to
     * SimpleModelElement.containsSpecifiedStereotype. Both the model chain and the classifier
     * presentation chain use them, so a new stereotype label must be added in both places to stay
     * consistent.
     */
    private static boolean hasInterfaceStereotype(UClassifier c) {
        return SimpleModelElement.containsSpecifiedStereotype(c, "interface");
    }

    private static boolean hasActorStereotype(UClassifier c) {
        return SimpleModelElement.containsSpecifiedStereotype(c, "actor");
    }

    private static boolean hasBoundaryStereotype(UClassifier c) {
        return SimpleModelElement.containsSpecifiedStereotype(c, "boundary");
    }

    private static boolean hasEntityStereotype(UClassifier c) {
        return SimpleModelElement.containsSpecifiedStereotype(c, "entity");
    }

    private static boolean hasControlStereotype(UClassifier c) {
        return SimpleModelElement.containsSpecifiedStereotype(c, "control");
    }

    /**
     * Presentation side of the lookup, mirroring the element chain: diagram-specific presentations
     * go through path and rect helpers, and anything else that is a presentation gets the generic
     * key.
     */
    private static String getPresentationLabel(Object obj, boolean raw) {
        // Non-presentations become null, and because instanceof is false for null every test below
        // fails and the method returns "".
        IUPresentation presentation = (obj instanceof IUPresentation) ? (IUPresentation) obj : null;

        if (presentation instanceof IJomtPresentation) {

            // The two cell presentations are tested before the composite, line, path and rect
            // tests, so they keep their own keys whatever those other types they also implement.
            if (presentation instanceof IValueCellPresentation) {
                return localize("uml.crud_value_cell_presentation.label", raw);
            } else if (presentation instanceof IHeaderCellPresentation)  {
                return localize("uml.crud_header_cell_presentation.label", raw);
            } else if (presentation instanceof ICompositeJomtPresentation) {
                return localize("uml.composite_presentation.label", raw);
            } else if (presentation instanceof ILinePresentation) {
                return localize("uml.line_presentation.label", raw);
            } else if (presentation instanceof IPathPresentation) {
                return getPathPresentationLabel((IPathPresentation) presentation, raw);
            } else if (presentation instanceof IRectPresentation) {
                return getRectPresentationLabel((IRectPresentation) presentation, raw);
            } else {
                return localize("uml.jomt_presentation.label", raw);
            }

        } else if (presentation instanceof IUPresentation) {
            return localize("uml.presentation.label", raw);
        } else {
            return "";
        }
    }

    /**
     * Rectangular presentations are split into mind map topics, activations, label presentations
     * and terminations; label presentations carry most kinds and have their own helper.
     */
    private static String getRectPresentationLabel(IRectPresentation rp, boolean raw) {

        if (rp instanceof IMMTopicPresentation) {
            return localize("uml.mmtopic_presentation.label", raw);
        } else if (rp instanceof IActivationPresentation) {
            return localize("uml.activation_presentation.label", raw);
        } else if (rp instanceof ILabelPresentation) {
            return getLabelPresentationLabel((ILabelPresentation) rp, raw);
        } else if (rp instanceof ITerminationPresentation) {
            return localize("uml.termination_presentation.label", raw);
        } else {
            return localize("uml.rect_presentation.label", raw);
        }
    }

    /**
     * First match wins across the many label presentation kinds; note, frame, part and port
     * presentations each map to one key, while classifier, instance, package and state vertex
     * presentations go to helpers.
     */
    private static String getLabelPresentationLabel(ILabelPresentation lp, boolean raw) {
        if (lp instanceof IClassifierPresentation) {
            return getClassifierPresentationLabel((IClassifierPresentation) lp, raw);
        } else if (lp instanceof IImagePresentation) {
            return localize("uml.image_presentation.label", raw);
        } else if (lp instanceof IInstancePresentation) {
            return getInstancePresentationLabel((IInstancePresentation) lp, raw);
        } else if (lp instanceof IMessageCLPresentation) {
            return localize("uml.message_collaboration_presentation.label", raw);
        } else if (lp instanceof INotePresentation) {
            return localize("uml.note_presentation.label", raw);
        } else if (lp instanceof IObjectPresentation) {
            return localize("uml.object_presentation.label", raw);
        } else if (lp instanceof IPackagePresentation) {
            return getPackagePresentationLabel((IPackagePresentation) lp, raw);
        } else if (lp instanceof IQualifierBoxPresentation) {
            return localize("uml.qualifier_box_presentation.label", raw);
        } else if (lp instanceof IStateVertexPresentation) {
            return getStateVertexPresentationLabel((IStateVertexPresentation) lp, raw);
        } else if (lp instanceof ISwimlanePresentation) {
            return localize("uml.swimlane_presentation.label", raw);
        } else if (lp instanceof ITextPresentation) {
            return localize("uml.text_presentation.label", raw);
        }else if (lp instanceof IFramePresentation) {
            return localize("uml.frame_presentation.label", raw);
        }else if (lp instanceof IPartPresentation) {
            return localize("uml.part_presentation.label", raw);
        } else if (lp instanceof IPortPresentation) {
            return localize("uml.port_presentation.label", raw);
        } else {
            return localize("uml.label_presentation.label", raw);
        }
    }

    /**
     * Presentation counterpart of getStateVertexLabel, split by presentation type alone; no model
     * or data-flow checks are made here.
     */
    private static String getStateVertexPresentationLabel(IStateVertexPresentation svp, boolean raw) {
        if (svp instanceof IPseudoStatePresentation) {
            return getPseudoStatePresentationLabel((IPseudoStatePresentation) svp, raw);
        } else if (svp instanceof IStatePresentation) {
            return getStatePresentationLabel((IStatePresentation) svp, raw);
        } else if (svp instanceof IStubStatePresentation) {
            return localize("uml.stub_state_presentation.label", raw);
        } else {
            return localize("uml.state_vertex_presentation.label", raw);
        }
    }

    /**
     * Same nesting as getStateLabel, but it stops at the presentation types: action states do not
     * get the flowchart, stereotype or data-flow variants that the model chain gives them.
     */
    private static String getStatePresentationLabel(IStatePresentation sp, boolean raw) {
        if (sp instanceof ICompositeStatePresentation) {
            if (sp instanceof ISubmachineStatePresentation) {
                return localize("uml.submachine_state_presentation.label", raw);
            } else {
                return localize("uml.composite_state_presentation.label", raw);
            }
        } else if (sp instanceof IFinalStatePresentation) {
            return localize("uml.final_state_presentation.label", raw);
        } else if (sp instanceof ISimpleStatePresentation) {
            if (sp instanceof IActionStatePresentation) {
                return localize("uml.action_state_presentation.label", raw);
            } else if (sp instanceof IObjectFlowStatePresentation) {
                return localize("uml.object_flow_state_presentation.label", raw);
            } else {
                return localize("uml.simple_state_presentation.label", raw);
            }
        } else {
            return localize("uml.state_presentation.label", raw);
        }
    }

    /**
     * Tests the same presentation types as the pseudostate branch of getStateVertexLabel but
     * returns the presentation keys, so the element and its drawing get different labels.
     */
    private static String getPseudoStatePresentationLabel(IPseudoStatePresentation psp, boolean raw) {
        if (psp instanceof IDecisionPresentation) {
            return localize("uml.decision_presentation.label", raw);
        } else if (psp instanceof IDeepHistoryPresentation) {
            return localize("uml.deep_history_presentation.label", raw);
        } else if (psp instanceof IForkPresentation) {
            return localize("uml.fork_presentation.label", raw);
        } else if (psp instanceof IInitialStatePresentation) {
            return localize("uml.initial_state_presentation.label", raw);
        } else if (psp instanceof IJoinPresentation) {
            return localize("uml.join_presentation.label", raw);
        } else if (psp instanceof IJunctionPointPresentation) {
            return localize("uml.junction_point_presentation.label", raw);
        } else if (psp instanceof IMergePresentation) {
            return localize("uml.merge_presentation.label", raw);
        } else if (psp instanceof IShallowHistoryPresentation) {
            return localize("uml.shallow_history_presentation.label", raw);
        } else {
            return localize("uml.pseudo_state_presentation.label", raw);
        }
    }

    /**
     * Model presentations are tested before subsystem and plain package presentations.
     */
    private static String getPackagePresentationLabel(IPackagePresentation pp, boolean raw) {
        if (pp instanceof IModelPresentation) {
            return localize("uml.model_presentation.label", raw);
        } else if (pp instanceof ISubsystemPresentation) {
            return localize("uml.subsystem_presentation.label", raw);
        } else {
            return localize("uml.package_presentation.label", raw);
        }
    }

    /**
     * Path presentations are split by relationship kind. The dependency branch also looks at the
     * model behind the presentation, and the rest are decided by presentation type alone.
     */
    private static String getPathPresentationLabel(IPathPresentation pp, boolean raw) {
        if (pp instanceof IAssociationPresentation) {
            if (pp instanceof IConnectorPresentation) {
                return localize("uml.connector_presentation.label", raw);
            } else if (pp instanceof IERRelationshipPresentation) {
                return localize("er.er_relationship_presentation.label", raw);
            } else {
                return localize("uml.association_presentation.label", raw);
            }
        } else if (pp instanceof IDependencyPresentation) {
            // A usage presentation is labelled a realization or a usage only when ActivityUtil
            // confirms it for its model; a usage presentation passing neither test, and every
            // other dependency presentation, gets the dependency key.
            if (pp instanceof IUsagePresentation && ActivityUtil.isRealization(pp.getModel())) {
                return localize("uml.realization_presentation.label", raw);
            } else if (pp instanceof IUsagePresentation && ActivityUtil.isUsage(pp.getModel())) {
                return localize("uml.usage_presentation.label", raw);
            } else {
                return localize("uml.dependency_presentation.label", raw);
            }
        } else if (pp instanceof IExtendPresentation) {
            return localize("uml.extend_presentation.label", raw);
        } else if (pp instanceof IGeneralizationPresentation) {
            if (pp instanceof IERSubtypeRelationshipPresentation) {
                return localize("er.er_subtype_presentation.label", raw);
            } else {
                return localize("uml.generalization_presentation.label", raw);
            }
        } else if (pp instanceof IIncludePresentation) {
            return localize("uml.include_presentation.label", raw);
        } else if (pp instanceof ILinkPresentation) {
            return localize("uml.link_presentation.label", raw);
        } else if (pp instanceof IMessagePresentation) {
            return localize("uml.message_presentation.label", raw);
        } else if (pp instanceof INoteAnchorPresentation) {
            return localize("uml.note_anchor_presentation.label", raw);
        } else if (pp instanceof IObjectLinkPresentation) {
            return localize("uml.object_link_presentation.label", raw);
        } else if (pp instanceof ITransitionPresentation) {
            return localize("uml.transition_presentation.label", raw);
        } else {
            return localize("uml.path_presentation.label", raw);
        }
    }

    /**
     * Tests the presentation's own type first, then the stereotypes of the classifier it shows,
     * then AtelierUtil's activity and sub-process checks. A use case presentation therefore stays
     * a use case presentation even if its model carries the "actor" stereotype, unlike the model
     * chain.
     */
    private static String getClassifierPresentationLabel(IClassifierPresentation cp, boolean raw) {

        if (cp instanceof IArtifactPresentation) {
            return localize("uml.artifact_presentation.label", raw);
        } else if (cp instanceof IAssociationClassPresentation) {
            return localize("uml.association_class_presentation.label", raw);
        } else if (cp instanceof IClassifierInStatePresentation) {
            return localize("uml.classifier_in_state_presentation.label", raw);
        } else if (cp instanceof IComponentPresentation) {
            return localize("uml.component_presentation.label", raw);
        } else if (cp instanceof INodePresentation) {
            return localize("uml.node_presentation.label", raw);
        } else if (cp instanceof IUseCasePresentation) {
            return localize("uml.usecase_presentation.label", raw);
        } else if (cp instanceof IEREntityPresentation) {
        	return localize("er.entity_presentation.label", raw);
        } else if (hasInterfaceStereotype((UClassifier) cp.getModel())) {
            return localize("uml.interface_presentation.label", raw);
        } else if (hasActorStereotype((UClassifier) cp.getModel())) {
            return localize("uml.actor_presentation.label", raw);
        } else if (hasBoundaryStereotype((UClassifier) cp.getModel())) {
            return localize("uml.boundary_presentation.label", raw);
        } else if (hasEntityStereotype((UClassifier) cp.getModel())) {
            return localize("uml.entity_presentation.label", raw);
        } else if (hasControlStereotype((UClassifier) cp.getModel())) {
            return localize("uml.control_presentation.label", raw);
        } else if (AtelierUtil.isActivityClass(cp.getModel())) {
            return localize("uml.activity_classifier_presentation.label", raw);
        } else if (AtelierUtil.isSubProcessClass(cp.getModel())) {
            return localize("uml.sub_process_classifier_presentation.label", raw);
        } else {
            return localize("uml.classifier_presentation.label", raw);
        }
    }

    /**
     * Component instances and node instances are tested before object-class presentations; all
     * other instance presentations get the instance presentation key.
     */
    private static String getInstancePresentationLabel(IInstancePresentation ip, boolean raw) {
        if (ip instanceof IComponentInstancePresentation) {
            return localize("uml.component_instance_presentation.label", raw);
        } else if (ip instanceof INodeInstancePresentation) {
            return localize("uml.node_instance_presentation.label", raw);
        } else if (ip instanceof IObjectClassPresentation) {
            return localize("uml.object_class_presentation.label", raw);
        } else {
            return localize("uml.instance_presentation.label", raw);
        }
    }

    /**
     * The single place where the raw flag is applied. With raw true the key is returned untouched,
     * for example "uml.class.label". Otherwise the key is looked up in the project view resource
     * bundle from JudeResources.
     */
    private static String localize(String key, boolean raw) {
        if (raw) {
            return key;
        } else {
            try {
                return JudeResources.getProjectViewProps().getString(key);
            } catch (MissingResourceException mre) {
                return key;
            }
        }
    }
}
