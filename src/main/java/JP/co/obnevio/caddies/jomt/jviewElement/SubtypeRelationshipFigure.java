/*
 * Draws the marker for an ER subtype relationship using one of four shape sets. The set is chosen
 * by two tests: whether the diagram notation is exactly "IDEF1X", and whether the model
 * relationship is conclusive. The constructor creates only the shapes for the current case, and
 * updateLayout, updateStyle, setLineWidth, setStrokeMode and layoutByDepth repeat the same two
 * tests to touch only those shapes. The fields for the other cases stay null, so these methods
 * assume notation and conclusiveness are unchanged since construction. updateLayout places the
 * shapes relative to the top-left corner of the presentation rectangle, then sets their depths
 * from getOrder and applies the style.
 */
package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.er.ERSubtypeRelationship;
import JP.co.obnevio.caddies.er.UERDiagram;
import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.IERSubtypeRelationshipPresentation;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;

import unnamed.ArcFigure;
import unnamed.BoundaryFigure;
import unnamed.DiagramObject;
import unnamed.LineFigure;
import unnamed.PresentationColor;
import unnamed.RectFigure;

/**
 * Figure of an ER subtype relationship, drawn either in IDEF1X notation
 * (circle with one or two bars) or as an arc with lines.
 */
public class SubtypeRelationshipFigure extends DiagramObject {

	/**
	 * Set once in the constructor and read on every call, so each method sees the current
	 * notation, model and rectangle.
	 */
	IERSubtypeRelationshipPresentation presentation;

	/**
	 * The ellipse and baseLine exist in both IDEF1X cases, with bar and leftLeg added when
	 * conclusive. In the other notation, arc and baseLine always exist, with leftLeg and rightLeg
	 * added when conclusive.
	 */
	private BoundaryFigure 		ellipse;
	private LineFigure				rightLeg;
	private LineFigure				leftLeg;
	private LineFigure				baseLine;
	private RectFigure				bar;
	private ArcFigure			arc;

	/**
	 * An arc from 0 to 180 degrees covers half a circle.
	 */
	private static final double ARC_START_ANGLE = 0.0;
	private static final double ARC_END_ANGLE = 180.0;
	private static final int ARC_TYPE = 0;

	/**
	 * Creates the shapes that fit the notation of the diagram.
	 * @param r_ERSubtypeRelationshipPresentation	the presentation to draw
	 */
	public SubtypeRelationshipFigure(final IERSubtypeRelationshipPresentation r_ERSubtypeRelationshipPresentation){
		presentation = r_ERSubtypeRelationshipPresentation;
		// Putting the literal first means a null notation does not throw and simply takes the arc
		// branch.
		if("IDEF1X".equals(((UERDiagram)presentation.getDiagram()).getNotation())){
			if (((ERSubtypeRelationship)presentation.getModel()).isConclusive()){
				createIdef1xShapes();
			}else{
				createEllipseAndLine();
			}
		}else{
			if (((ERSubtypeRelationship)presentation.getModel()).isConclusive()){
				createArcShapes();
			}else{
				createArcAndLine();
			}
		}
	}

	/**
	 * Moves the shapes to the location of the presentation, then updates depths and style.
	 */
	public void updateLayout(){
		// The corner is copied into a new point, which every layout method then uses as the origin
		// for its offsets.
		Pnt2d r_Pnt2d = new Pnt2d(presentation.getRect().getLocation().x,presentation.getRect().getLocation().y);
		if("IDEF1X".equals(((UERDiagram)presentation.getDiagram()).getNotation())){
			if (((ERSubtypeRelationship)presentation.getModel()).isConclusive()){
				layoutIdef1xShapes(r_Pnt2d);
			}else{
				layoutEllipseAndLine(r_Pnt2d);
			}
		}else{
			if (((ERSubtypeRelationship)presentation.getModel()).isConclusive()){
				layoutArcShapes(r_Pnt2d);
			}else{
				layoutArcAndLine(r_Pnt2d);
			}
		}
		// Depths are set after placement from the current order, which layoutByDepth stores again
		// unchanged.
		layoutByDepth(getOrder());
		updateStyle();
	}

	/**
	 * Applies the line and fill styles of the shapes.
	 */
	public void updateStyle(){
		// Only conclusive IDEF1X also paints the bar; both non-IDEF1X cases share the arc style.
		if("IDEF1X".equals(((UERDiagram)presentation.getDiagram()).getNotation())){
			if (((ERSubtypeRelationship)presentation.getModel()).isConclusive()){
				applyEllipseStyle();
				applyBackgroundFill();
			}else{
				applyEllipseStyle();
			}
		}else{
			applyArcStyle();
		}
	}

	private void applyArcStyle(){
		arc.setLineWidth(2);
		arc.setStrokeMode(1);
		arc.setPaintMode(2);
		arc.setFillStyle(7);
	}

	/**
	 * Paints the bar in the background color.
	 */
	private void applyBackgroundFill(){
		// The bar's line and fill use the same background setting.
		final PresentationColor r_PresentationColor = ProjectContext.settings.getColor("uml.color.background");
		bar.setLineColor(r_PresentationColor);
		bar.setFillColor(r_PresentationColor);
		bar.setPaintMode(2);
		bar.setFillStyle(7);
	}

	private void applyEllipseStyle(){
		ellipse.setLineWidth(2);
		ellipse.setStrokeMode(1);
		ellipse.setPaintMode(2);
		ellipse.setFillStyle(7);
	}

	@Override
	public void setFlags(final int r_flags){
		super.setFlags(r_flags);
	}

	/**
	 * In conclusive IDEF1X this covers the ellipse and both lines but not the bar; in conclusive
	 * arc notation it covers the arc and all three lines.
	 */
	public void setLineWidth(final int r_nlineWidth){
		if("IDEF1X".equals(((UERDiagram)presentation.getDiagram()).getNotation())){
			if (((ERSubtypeRelationship)presentation.getModel()).isConclusive()){
				ellipse.setLineWidth(r_nlineWidth);
				baseLine.setLineWidth(r_nlineWidth);
				leftLeg.setLineWidth(r_nlineWidth);
			}else{
				ellipse.setLineWidth(r_nlineWidth);
				baseLine.setLineWidth(r_nlineWidth);
			}
		}else{
			if (((ERSubtypeRelationship)presentation.getModel()).isConclusive()){
				arc.setLineWidth(r_nlineWidth);
				baseLine.setLineWidth(r_nlineWidth);
				leftLeg.setLineWidth(r_nlineWidth);
				rightLeg.setLineWidth(r_nlineWidth);
			}else{
				arc.setLineWidth(r_nlineWidth);
				baseLine.setLineWidth(r_nlineWidth);
			}
		}
	}

	public void setStrokeMode(final int r_strokeMode){
		if("IDEF1X".equals(((UERDiagram)presentation.getDiagram()).getNotation())){
			if (((ERSubtypeRelationship)presentation.getModel()).isConclusive()){
				ellipse.setStrokeMode(r_strokeMode);
				baseLine.setStrokeMode(r_strokeMode);
				leftLeg.setStrokeMode(r_strokeMode);
			}else{
				ellipse.setStrokeMode(r_strokeMode);
				baseLine.setStrokeMode(r_strokeMode);
			}
		}else{
			if (((ERSubtypeRelationship)presentation.getModel()).isConclusive()){
				arc.setStrokeMode(r_strokeMode);
				baseLine.setStrokeMode(r_strokeMode);
				leftLeg.setStrokeMode(r_strokeMode);
				rightLeg.setStrokeMode(r_strokeMode);
			}else{
				arc.setStrokeMode(r_strokeMode);
				baseLine.setStrokeMode(r_strokeMode);
			}
		}
	}

	/**
	 * Creates circle, bar and two lines for a conclusive IDEF1X relationship.
	 */
	private void createIdef1xShapes(){
		// The 20 by 20 circle is centered on the rectangle's center x. Example: center x 100 and
		// top y 40 put the circle at (90, 40) and the 25 by 5 bar at (87.5, 60), just below it.
		ellipse = new BoundaryFigure(presentation.getRect().getCenterX()-10.0,presentation.getRect().getLocation().y,20.0,20.0);
		ellipse.setLineKind(1);
		ellipse.setFilled(true);
		attachChild(ellipse);
		baseLine = new LineFigure();
		baseLine.setLineKind(1);
		attachChild(baseLine);
		bar = new RectFigure();
		bar.setLocation(presentation.getRect().getCenterX()-12.5,presentation.getRect().getLocation().y+20.0);
		bar.setWidth(25.0);
		bar.setHeight(5.0);
		bar.setLineKind(1);
		bar.setFilled(true);
		attachChild(bar);
		leftLeg = new LineFigure();
		leftLeg.setLineKind(1);
		attachChild(leftLeg);
	}

	/**
	 * Only valid in IDEF1X notation, the only case that creates the ellipse.
	 */
	public void setEllipseStyle(final int r_FillStyle){
		ellipse.setFillStyle(r_FillStyle);
	}

	/**
	 * Creates circle and one line for an incomplete IDEF1X relationship.
	 */
	private void createEllipseAndLine(){
		ellipse = new BoundaryFigure(presentation.getRect().getCenterX()-10.0,presentation.getRect().getLocation().y,20.0,20.0);
		ellipse.setLineKind(1);
		ellipse.setFilled(true);
		attachChild(ellipse);
		baseLine = new LineFigure();
		baseLine.setLineKind(1);
		attachChild(baseLine);
	}

	private void createArcShapes(){
		// The arc's 20 by 20 box starts at the rectangle's top-left corner.
		arc = new ArcFigure(presentation.getRect().getLocation().x,presentation.getRect().getLocation().y,20.0,20.0,ARC_START_ANGLE,ARC_END_ANGLE,ARC_TYPE);
		arc.setLineKind(1);
		arc.setFilled(true);
		attachChild(arc);
		baseLine = new LineFigure();
		baseLine.setLineKind(1);
		attachChild(baseLine);
		leftLeg = new LineFigure();
		leftLeg.setLineKind(1);
		attachChild(leftLeg);
		rightLeg = new LineFigure();
		rightLeg.setLineKind(1);
		attachChild(rightLeg);
	}

	private void createArcAndLine(){
		arc = new ArcFigure(presentation.getRect().getLocation().x,presentation.getRect().getLocation().y,20.0,20.0,ARC_START_ANGLE,ARC_END_ANGLE,ARC_TYPE);
		arc.setLineKind(1);
		arc.setFilled(true);
		attachChild(arc);
		baseLine = new LineFigure();
		baseLine.setLineKind(1);
		attachChild(baseLine);
	}

	private void layoutIdef1xShapes(final Pnt2d r_Pnt2d){
		// Example with origin (100, 40): the circle starts at x 102.5, which centers it at 112.5
		// over the line from 100 to 125 at y 60; the second line runs 100 to 125 at y 65.
		ellipse.setLocation(r_Pnt2d.x+2.5,r_Pnt2d.y);
		final Pnt2d r_StartPoint = new Pnt2d();
		final Pnt2d r_EndPoint = new Pnt2d();
		r_StartPoint.x = r_Pnt2d.x;
		r_StartPoint.y = r_Pnt2d.y + 20.0;
		r_EndPoint.x = r_Pnt2d.x + 25.0;
		r_EndPoint.y = r_StartPoint.y; 
		baseLine.setPoints(new Pnt2d[]{r_StartPoint,r_EndPoint});
		// second line 5 below the first
		final Pnt2d r_LowerStart = new Pnt2d();
		final Pnt2d r_LowerEnd = new Pnt2d();
		r_LowerStart.x = r_StartPoint.x;
		r_LowerStart.y = r_StartPoint.y + 5.0;
		r_LowerEnd.x = r_EndPoint.x;
		r_LowerEnd.y = r_LowerStart.y; 
		leftLeg.setPoints(new Pnt2d[]{r_LowerStart,r_LowerEnd});
	}

	private void layoutEllipseAndLine(final Pnt2d r_Pnt2d){
		ellipse.setLocation(r_Pnt2d.x+2.5,r_Pnt2d.y);
		final Pnt2d r_StartPoint = new Pnt2d();
		final Pnt2d r_EndPoint = new Pnt2d();
		r_StartPoint.x = r_Pnt2d.x;
		r_StartPoint.y = r_Pnt2d.y + 20.0;
		r_EndPoint.x = r_Pnt2d.x + 25.0;
		r_EndPoint.y = r_StartPoint.y; 
		baseLine.setPoints(new Pnt2d[]{r_StartPoint,r_EndPoint});
	}

	/**
	 * Places the arc, its base line and the two crossing lines.
	 */
	private void layoutArcShapes(final Pnt2d r_Pnt2d){
		arc.setLocation(r_Pnt2d.x,r_Pnt2d.y);
		final Pnt2d r_StartPoint = new Pnt2d();
		final Pnt2d r_EndPoint = new Pnt2d();
		r_StartPoint.x = r_Pnt2d.x;
		// The base line runs at half the box height, from x to x + 20, along the arc's diameter.
		r_StartPoint.y = r_Pnt2d.y + 10.0;
		r_EndPoint.x = r_Pnt2d.x + 20.0;
		r_EndPoint.y = r_Pnt2d.y + 10.0; 
		baseLine.setPoints(new Pnt2d[]{r_StartPoint,r_EndPoint});
		final Pnt2d r_LeftStart = new Pnt2d();
		final Pnt2d r_LeftEnd = new Pnt2d();
		r_LeftStart.x = r_Pnt2d.x + 5.0;
		// 20 * sqrt(3) / 4 is about 8.66, so from origin (0, 0) the left line runs from (5, 1.34)
		// to (15, 10); its start lies on the arc, because a point 5 from the center of a radius-10
		// circle is 8.66 above it.
		r_LeftStart.y = r_Pnt2d.y + 10.0 - 20.0 * Math.sqrt(3.0) /4.0;
		r_LeftEnd.x = r_Pnt2d.x + 15.0;
		r_LeftEnd.y = r_Pnt2d.y + 10.0; 
		leftLeg.setPoints(new Pnt2d[]{r_LeftStart,r_LeftEnd});
		final Pnt2d r_RightStart = new Pnt2d();
		final Pnt2d r_RightEnd = new Pnt2d();
		// This line mirrors the left one, from (15, 1.34) to (5, 10) for origin (0, 0), so the two
		// cross under the arc.
		r_RightStart.x = r_Pnt2d.x + 15.0;
		r_RightStart.y = r_Pnt2d.y + 10.0 - 20.0 * Math.sqrt(3.0) /4.0;
		r_RightEnd.x = r_Pnt2d.x + 5.0;
		r_RightEnd.y = r_Pnt2d.y + 10.0; 
		rightLeg.setPoints(new Pnt2d[]{r_RightStart,r_RightEnd});
	}

	private void layoutArcAndLine(final Pnt2d r_Pnt2d){
		arc.setLocation(r_Pnt2d.x,r_Pnt2d.y);
		final Pnt2d r_StartPoint = new Pnt2d();
		final Pnt2d r_EndPoint = new Pnt2d();
		r_StartPoint.x = r_Pnt2d.x;
		r_StartPoint.y = r_Pnt2d.y + 10.0;
		r_EndPoint.x = r_Pnt2d.x + 20.0;
		r_EndPoint.y = r_Pnt2d.y + 10.0; 
		baseLine.setPoints(new Pnt2d[]{r_StartPoint,r_EndPoint});
	}

	/**
	 * Returns the point where subtype lines connect.
	 * @return	(Pnt2d)	the connection point
	 */
	public Pnt2d getConnectionPoint(){
		// Both notations use the same rule: x at the rectangle's left edge, and y 15 below the top
		// when conclusive, otherwise 10. Example: corner (30, 50) gives (30, 65) or (30, 60).
		final Pnt2d r_ConnectionPoint = new Pnt2d();
		final Pnt2d r_Pnt2d = presentation.getRect().getLocation();

		if("IDEF1X".equals(((UERDiagram)presentation.getDiagram()).getNotation())){
			if (((ERSubtypeRelationship)presentation.getModel()).isConclusive()){
				r_ConnectionPoint.set(r_Pnt2d.x,r_Pnt2d.y + 10.0 + 5.0);
			}else{
				r_ConnectionPoint.set(r_Pnt2d.x,r_Pnt2d.y + 10.0);
			}
		}else{
			if (((ERSubtypeRelationship)presentation.getModel()).isConclusive()){
				r_ConnectionPoint.set(r_Pnt2d.x,r_Pnt2d.y + 10.0 + 5.0);
			}else{
				r_ConnectionPoint.set(r_Pnt2d.x,r_Pnt2d.y + 10.0);
			}
		}
		return r_ConnectionPoint;
	}

	public Pnt2d getAbovePoint(){
		final Pnt2d r_Pnt2d = presentation.getRect().getLocation();
		// Example: corner (30, 50) gives (30, 40).
		return new Pnt2d(r_Pnt2d.x,r_Pnt2d.y - 10.0);
	}

	private void layoutByDepth(final int r_depth){
		final UERDiagram diagram = (UERDiagram)presentation.getDiagram();
		// Example: depth 8 puts the ellipse, bar or arc at 7 and every line at 6, so the lines sit
		// one level below the filled shapes.
		setOrder(r_depth);
		if("IDEF1X".equals(diagram.getNotation())){
			if (((ERSubtypeRelationship)presentation.getModel()).isConclusive()){
				ellipse.setDepth(r_depth-1);
				baseLine.setDepth(r_depth-2);
				bar.setDepth(r_depth-1);
				leftLeg.setDepth(r_depth-2);
			}else{
				ellipse.setDepth(r_depth-1);
				baseLine.setDepth(r_depth-2);
			}
		}else{
			if (((ERSubtypeRelationship)presentation.getModel()).isConclusive()){
				arc.setDepth(r_depth-1);
				baseLine.setDepth(r_depth-2);
				leftLeg.setDepth(r_depth-2);
				rightLeg.setDepth(r_depth-2);
			}else{
				arc.setDepth(r_depth-1);
				baseLine.setDepth(r_depth-2);
			}
		}
	}
}
