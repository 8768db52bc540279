/*
 * Draws a transition as a link with a name label, plus an extra double-line renderer when the line
 * style is "railway". The constructor sets a holder that pairs the model with the presentation.
 * initialize then builds the label and link figure and applies defaults, style and layout, and
 * refreshFromModel repeats that before it places the link, the label, the depths and the bounds.
 * Observer updates trigger refreshFromModel only while the presentation is valid. For data flows
 * the arrow ends come from a tagged value, and for other transitions from the presentation styles.
 */
package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.DataFlowUtil;
import JP.co.obnevio.caddies.jomt.jmodel.DfdChecks;
import JP.co.obnevio.caddies.jomt.jmodel.ITransitionPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationStyles;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jutil.JomtUtil;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransition;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleTransition;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;

import com.change_vision.judebiz.model.BusinessModelUtil;

import java.util.Observable;

import unnamed.BezierCurve;
import unnamed.PolylineFigure;
import unnamed.PresentationColor;

public class TransitionView extends LinkViewElement {

    /**
     * Present only for the railway style: updateEdgeRenderer creates it or swaps it,
     * removeEdgeRenderer drops it, and every other use checks it for null.
     */
    private PolylineFigure edgeRenderer;


    public TransitionView(ITransitionPresentation p) {
        setHolder(new PresentationHolder(p.getModel(), p));
        initialize();
        refreshFromModel();
    }


    private static final int DEFAULT_LINE_WIDTH = 2;

    private static final int DEFAULT_LINE_STYLE = 2;

   
    public void initialize() {
        // createNameElement must come before applyStyle and applyLayout, since both dereference
        // nameLabel without a null check.
        applyDefaults();
        createNameElement();
        createLinkFigure();
        applyStyle();
        applyLayout();
    }
   
    private void createNameElement() {
        // The null guard keeps the repeated initialize calls from refreshFromModel from adding a
        // second label child.
        if (nameLabel == null) {
            ITransitionPresentation tp = (ITransitionPresentation) ((PresentationHolder) getHolder()).getPresentation();
            nameLabel = ProjectContext.utilContext.createLabel();
            nameLabel.setAutoSize(true);
            // The label's holder pairs the transition model with the name presentation, not the
            // transition presentation, so the label is bound to the name's own presentation.
            PresentationHolder ph = new PresentationHolder(tp.getModel(), tp.getNamePresentation());
            nameLabel.setHolder(ph);
            nameLabel.setFlags(1073742020);
            nameLabel.setDepth(-2);
            nameLabel.setAngle(0.0f);
            nameLabel.setEditable(false);
            addChild(nameLabel);
        }
    }


    @Override
    protected void applyDefaults() {
        super.applyDefaults();
        // Set after super.applyDefaults() so that link kind 5 overrides whatever the parent chose.
        setLinkKind(5);
    }
   
   
    @Override
    public void applyStyle() {
        ITransitionPresentation tp = (ITransitionPresentation) ((PresentationHolder) getHolder()).getPresentation();
        super.applyStyle();
        nameLabel.setHorizontalInset(DEFAULT_LINE_WIDTH);
        nameLabel.setVerticalInset(DEFAULT_LINE_STYLE);
       
        PresentationColor c = PresentationStyles.getLabelColor(tp);
        // A null label colour leaves the label's current colour unchanged.
        if (c != null) {
            nameLabel.setColor(c);
        }

        // The double-line renderer gets a stroke width of 1 only when it exists, which means in
        // the railway style.
        if (edgeRenderer != null) {
            edgeRenderer.setStrokeWidth(1);
        }
       
        setLabelMargins(DEFAULT_LINE_WIDTH, DEFAULT_LINE_STYLE);
    }
   
   
    @Override
    public void applyLayout() {
        super.applyLayout();
        nameLabel.setAlignment(1);
        setLabelAlignment(1);
    }

   
    public void adjustPositions() {
        final int MARGIN = 3;
        int base = getDepth();
        // The link is placed two levels below the view and the renderer, label, arrows and overlay
        // three below; for example, base depth 0 gives the link -2 and the rest -3.
        setLinkDepth(base - DEFAULT_LINE_WIDTH);
        if (edgeRenderer != null) {
            edgeRenderer.setDepth(base - MARGIN);
        }
        nameLabel.setDepth(base - MARGIN);
        setArrowDepth(base - MARGIN);
        setOverlayDepth(base - MARGIN);
    }

   
    public void refreshFromModel() {
        ITransitionPresentation p = (ITransitionPresentation) ((PresentationHolder) getHolder()).getPresentation();
        // The depth is set before initialize and adjustPositions because adjustPositions derives
        // every child depth from it.
        setDepth(p.getDepth());
        initialize();

        updateLinkFigure();
        placeLabel(nameLabel, p.getNamePresentation());
        adjustPositions();
        // Bounds are updated last, after the link points, the label position and the depths have
        // been set.
        updateBounds();
    }

   
    @Override
    public void update(Observable o, Object arg) {
        if (!((PresentationHolder) getHolder()).getPresentation().isValid()) {
            return;
        }
        refreshFromModel();
    }

   
    @Override
    protected void applyLineStyle() {
        ITransitionPresentation tl = (ITransitionPresentation)
            ((PresentationHolder) getHolder()).getPresentation();

        UTransition transition = (UTransition) tl.getModel();

        // A data flow takes its arrow ends from the "jude.dfd.arrow.type" tag, while any other
        // transition takes them from its presentation styles.
        if (DfdChecks.isDataFlow(transition)) {
            setArrowType(0, getStartArrowType(transition));
        } else {
            setArrowType(0, PresentationStyles.getStartArrowType(tl));
        }
       
        // Without a target presentation the end arrow is forced to type 1, whatever the transition
        // kind.
        if (PresentationStyles.getTargetPresentation(tl) == null) {
            setArrowType(1, 1);
        } else {
            if (DfdChecks.isDataFlow(transition)) {
                setArrowType(1, getEndArrowType(transition));
            } else {
                setArrowType(1, PresentationStyles.getEndArrowType(tl));
            }
        }
       
        String s = BusinessModelUtil.getLineStyle(tl);
        // "railway" draws a solid link of kind 5 with the double-line renderer, "dash1" and
        // "dash2" use patterns 1 and 2 without the renderer, and any other value draws a solid
        // line.
        if ("railway".equals(s)) {
            setDashPattern(0);
            setLineKind(5);
            updateEdgeRenderer();
        } else if ("dash1".equals(s)) {
            setDashPattern(1);
            setLineKind(1);
            removeEdgeRenderer();
        } else if ("dash2".equals(s)) {
            setDashPattern(2);
            setLineKind(1);
            removeEdgeRenderer();
        } else {
            setDashPattern(0);
            // In the default style, an object flow with no custom style switches to pattern 1 when
            // the UML 1.4 notation setting is on.
            if (tl.isObjectFlow()
                && !DataFlowUtil.hasCustomStyle(tl)
                && ProjectContext.settings.getBooleanProperty("basic.show_with_uml14_notation")) {
                setDashPattern(1);
            }
            setLineKind(1);
            removeEdgeRenderer(); 
        }
    }
   

    @Override
    protected void updatePoints() {
        super.updatePoints();

        ITransitionPresentation tl =
            (ITransitionPresentation) ((PresentationHolder) getHolder()).getPresentation();
        // Outer points are preferred and all points are the fallback; with neither available, the
        // renderer keeps its previous shape.
        Pnt2d[] pp = tl.getOuterPoints();
        if (pp == null) {
            pp = tl.getAllPoints();
        }
        if (pp != null && edgeRenderer != null) {
            // A curve uses the first two and last two points as its controls; with only two
            // points, pp[length-2] is pp[0], so the call becomes (p0, p1, p0, p1).
            if (edgeRenderer instanceof BezierCurve) {
                ((BezierCurve) edgeRenderer).setCurve(
                             pp[0].x, pp[0].y,
                             pp[1].x, pp[1].y,
                             pp[pp.length - 2].x, pp[pp.length - 2].y,
                             pp[pp.length - 1].x, pp[pp.length - 1].y);
            } else {
                edgeRenderer.setPoints(pp);
            }
        }
    }


    // Swaps the railway renderer between curved and straight forms as needed.
    private void updateEdgeRenderer() {
        // dirty is set only when a new renderer object is made, so only a new renderer is
        // configured and added as a child, and an existing one is not added twice.
        boolean dirty = false;
        if (edgeRenderer == null) {
            if (isCurved()) {
                edgeRenderer = new BezierCurve();
            } else {
                edgeRenderer = new PolylineFigure();
            }
            dirty = true;
        } else {
            if (isCurved()
                && !(edgeRenderer instanceof BezierCurve)) {
                // The old renderer is removed before it is replaced, so only one edge renderer
                // stays among the children.
                removeChild(edgeRenderer);
                edgeRenderer = new BezierCurve();
                dirty = true;
            } else if (!isCurved()
                       && (edgeRenderer instanceof BezierCurve)) {
                removeChild(edgeRenderer);
                edgeRenderer = new PolylineFigure();
                dirty = true;
            }
        }

        if (dirty) {
            edgeRenderer.setDoubleLine(true);
            edgeRenderer.setLineKind(5);
            addChild(edgeRenderer);
            edgeRenderer.setPattern(2);
            edgeRenderer.setLineStyle(2);
        }
    }
   
   
    private void removeEdgeRenderer() {
        if (edgeRenderer != null) {
            removeChild(edgeRenderer);
            edgeRenderer = null;
        }
    }

   
    @Override
    public void setSelectedState(boolean b) {
        super.setSelectedState(b);
        // The name label follows the link's selection state.
        nameLabel.setSelected(b);
    }

   
    @Override
    protected String getDisplayName(UElement element) {
        if (element instanceof UTransition) {
            UTransition t = (UTransition) element;
            // Data flow names pass through JomtUtil.getDisplayName, and other elements show their
            // raw name string.
            if (DfdChecks.isDataFlow(t)) {
                return JomtUtil.getDisplayName(t.getNameString());
            }
        }
        return ((UModelElement) element).getNameString();
    }

    
    private int getStartArrowType(UTransition transition) {
        // For the tag values "noarrow" and "endarrow" this gives 0, and for "startarrow" and
        // "botharrow" it gives 1; a missing tag or any other value gives 0.
        String tagValue = getArrowTypeTag(transition);

        if (tagValue == null) {
            return 0;
        } else if (tagValue.equals("noarrow")) {
            return 0;
        } else if (tagValue.equals("endarrow")) {
            return 0;
        } else if (tagValue.equals("startarrow")) {
            return 1;
        } else if (tagValue.equals("botharrow")) {
            return 1;
        } else {
            return 0;
        }
    }

  
    private int getEndArrowType(UTransition transition) {
        // This mirrors getStartArrowType: "endarrow" and "botharrow" give 1, and "noarrow",
        // "startarrow", a missing tag or any other value give 0. For example, "startarrow" yields
        // start 1 and end 0.
        String tagValue = getArrowTypeTag(transition);

        if (tagValue == null) {
            return 0;
        } else if (tagValue.equals("noarrow")) {
            return 0;
        } else if (tagValue.equals("botharrow")) {
            return 1;
        } else if (tagValue.equals("endarrow")) {
            return 1;
        } else if (tagValue.equals("startarrow")) {
            return 0;
        } else {
            return 0;
        }
    }

 
    // The arrow direction of a data flow is kept as a tagged value on the transition.
    private String getArrowTypeTag(UTransition transition) {
        UTaggedValue tag =
            ((SimpleTransition) SimpleUmlUtil.getSimpleUml(transition)).
            getTaggedValue("jude.dfd.arrow.type");
        // A missing tag returns null, which both arrow-type methods map to 0, meaning no arrow.
        if (tag == null) {
            return null;
        } else {
            return tag.getValue().getBody();
        }
    }

}
