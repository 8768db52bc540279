package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.jomt.jmodel.IAssociationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UAggregationKind;

import unnamed.ModelEventListener;

/**
 * View of an association: a solid line with its name and stereotypes, and at each end its role
 * name, its multiplicity and its head (a diamond at an aggregate or composite end, an open
 * arrow at a navigable one). End A is at the source end of the line, end B at the target end.
 */
public class AssociationView extends LinkViewElement {

    /** The role labels of ends A and B, then their multiplicity labels. */
    private AbstractTextView[] endLabels;

    /**
     * @param presentation the presentation shown
     */
    public AssociationView(IAssociationPresentation presentation) {
        super(presentation);
    }

    /** The label presentations of the ends, in the order of endLabels. */
    private ILabelPresentation[] getEndLabelPresentations() {
        // Indices 0 and 1 are the role names of ends A and B, and 2 and 3 are their
        // multiplicities. endLabels uses the same indices.
        IAssociationPresentation p = (IAssociationPresentation) getPathPresentation();
        return new ILabelPresentation[] {p.getRoleAPresentation(), p.getRoleBPresentation(),
            p.getMultiplicityAPresentation(), p.getMultiplicityBPresentation()};
    }

    /** Lays the line out, then shows each end's role name and multiplicity. */
    @Override
    protected void refreshLink() {
        super.refreshLink();
        ILabelPresentation[] labels = getEndLabelPresentations();
        // The text views are made on the first refresh only; later refreshes reuse them and only
        // update their text and depth.
        if (endLabels == null) {
            endLabels = new AbstractTextView[labels.length];
            for (int i = 0; i < labels.length; i++) {
                endLabels[i] = ProjectContext.utilContext.createTextView();
                endLabels[i].setHolder(new PresentationHolder(getPathPresentation().getModel(), labels[i]));
                endLabels[i].setShapeWidth(0.0f);
                endLabels[i].setEditable(false);
                // The label is registered with the line so that it gets the line's model events.
                linkElement.addModelEventListener((ModelEventListener) endLabels[i]);
                addFigure(endLabels[i]);
            }
        }
        for (int i = 0; i < labels.length; i++) {
            updateLabel(endLabels[i], labels[i]);
            // Labels go two below the view: for depth 10 they are at 8.
            endLabels[i].setDepth(getDepth() - 2);
        }
    }

    /** The head of each end from its aggregation and navigability. */
    @Override
    protected void applyLineStyle() {
        IAssociationPresentation p = (IAssociationPresentation) getPathPresentation();
        // Index 0 is end A at the source of the line; index 1 is end B at the target.
        setArrowType(0, getEndHead(p.getAggregationKindA(), p.getNavigableTypeA()));
        setArrowType(1, getEndHead(p.getAggregationKindB(), p.getNavigableTypeB()));
    }

    /** A filled diamond when composite, a hollow one when aggregate, else an arrow when navigable. */
    private static int getEndHead(UAggregationKind aggregation, String navigableType) {
        // Composite is tested before aggregate, and either diamond wins over the arrow, so a
        // navigable composite end shows only the filled diamond.
        if (UAggregationKind.COMPOSITE.equals(aggregation)) {
            return ARROW_FILLED_DIAMOND;
        }
        if (UAggregationKind.AGGREGATE.equals(aggregation)) {
            return ARROW_DIAMOND;
        }
        // The literal comes first, so a null navigable type gives no head.
        return "navigable".equals(navigableType) ? ARROW_OPEN : ARROW_NONE;
    }
}
