/*
 * Draws an artifact as a filled rectangle with a name label inside the inherited frame, and
 * rebuilds it from the presentation on each refresh. When the presentation changes, update does
 * nothing while it is invalid and otherwise calls refresh. Refresh takes the order from the
 * presentation depth and runs createFigures, which builds the body and label once and then
 * restyles them and sets their depths. It then either shows the alternate form or shows the normal
 * parts laid out from the presentation's location, size and label.
 */
package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.IArtifactPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationStyles;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;

import java.util.Observable;

import unnamed.ModelEventListener;
import unnamed.PresentationColor;
import unnamed.RectFigure;

/**
 * Figure of an artifact.
 * 
 */
public class ArtifactFigure extends ViewElement{

	/**
	 * Null until the first createFigures call, which is why setVisibleState checks it before use.
	 */
	private RectFigure bodyShape;
	private static final boolean FLAG_DEFAULT = false;

	/**
	 * Creates the figure.
	 * 
	 * @param r_presentation the artifact presentation
	 */
	public ArtifactFigure(IArtifactPresentation r_presentation) {
		super(r_presentation);
	}

	/** 
	 * Sets the selection state and redraws.
	 * 
	 * @param r_selectState true when selected
	 */
	@Override
	public void setSelected(boolean r_selectState){
		// Relies on createBodyShape having already built the body; refresh then redraws every part
		// with the new state.
		bodyShape.setSelected(r_selectState);
		refresh();
	}

	@Override
	public void refresh(){
		// The order must be set before createFigures, because updatePositions derives every child
		// depth from getOrder.
		setOrder(presentation.getDepth());
		createFigures();
		// The alternate form is used only for notation type 2 with alternate mode on; otherwise
		// updateVisuals switches alternate mode off and removes any replacement figure.
		if(presentation.getNotationType() == 2
				&& isAlternateMode()){
			showAlternate();
		}else{
			updateVisuals();
		}
		finishUpdate();
	}

	/** 
	 * Redraws when the presentation changes.
	 * 
	 * @param r_observable the observed object
	 * @param r_arg the update argument
	 */
	@Override
	public void update(Observable r_observable ,Object r_arg){
		// Changes to an invalid presentation are ignored, so the figure keeps its last drawn
		// state.
		if(!presentation.isValid()) return;
		refresh();
	}

	@Override
	protected void createFigures(){
		// The body must come before the label, because createLabel registers the label as a
		// listener of bodyShape; styling needs both parts, and depths are set last.
		prepareFigures();
		createBodyShape();
		createLabel();
		createSubFigures();
		createExtraFigures();
		applyStyles();
		applyLineStyles();
		updatePositions();
	}

	private void createLabel(){
		// The label is built only once; later refreshes just restyle and move it.
		if(nameLabel == null){
			nameLabel = ProjectContext.utilContext.createLabelFigure();
			nameLabel.setLayer(1); 
			nameLabel.setHolder(getHolder());
			nameLabel.setDepth(-2);
			nameLabel.setRotation(0.0f);
			nameLabel.setBehaviorFlags(0 |
				0x40 | 
				0x80);
			bodyShape.addListener((ModelEventListener)nameLabel);
			attachChild(nameLabel);
		}
	}

	private void createBodyShape(){
		PresentationHolder l_holder = (PresentationHolder)getHolder();
		if(bodyShape == null){
			// Flags 4 | 1 give the value 5.
			int l_flags = 0 | 4 | 1;
			bodyShape = new RectFigure();
			bodyShape.setBehaviorFlags(l_flags);
			bodyShape.setFilled(true);
			bodyShape.setHolder(l_holder);
			bodyShape.setDepth(-1);
			bodyShape.setLineKind(2);
			// The body listens to its own events, this figure listens to the body, and the body
			// listens to the frame, so frame changes reach the body.
			bodyShape.addListener((ModelEventListener)bodyShape);
			bodyShape.addListener((ModelEventListener)this);
			frameFigure.addListener((ModelEventListener)bodyShape);
			attachChild(bodyShape);
		}
	}

	/** 
	 * Applies fill and font colors of the presentation.
	 * 
	 */
	@Override
	public void applyStyles(){
	
		frameFigure.setPaintMode(2);

		bodyShape.setLineWidth(2);
		bodyShape.setFillColor(PresentationStyles.getFillColorValue(presentation));
		bodyShape.setPaintMode(2);
		bodyShape.setFillStyle(7);
	
		nameLabel.setLineWidth(2);
		// With no font color, the label keeps whatever text color it already has.
		PresentationColor l_color = PresentationStyles.getFontColorValue(presentation);
		if(l_color != null)
			nameLabel.setTextColor(l_color);
		nameLabel.setPaintMode(2);
		setLabelInsets(2, 2);
	}

	@Override
	public void applyLineStyles(){
		frameFigure.setLineType(1);
		bodyShape.setLineType(3);
		nameLabel.setLineType(1);
		setSubLineType(1);
	}

	/** 
	 * Sets the depths of the parts below this figure.
	 * 
	 */
	public void updatePositions(){
		// Example: order 10 gives frame and body depth 9, label depth 8 and top depth 10.
		int l_depth = getOrder();	
		frameFigure.setDepth(l_depth - 1);
		bodyShape.setDepth(l_depth - 1);
		nameLabel.setDepth(l_depth - 2);
		setLabelDepth(l_depth-2);
		setTopDepth(l_depth);
	}

	public void updateVisuals(){
		setVisibleState(true);
		setAlternateMode(false);
		updateBodyGeometry();
		updateBodyBounds();
		layoutSubFigures();
		updateLabelGeometry();
	}

	@Override
	protected void hideFigures(){
		setVisibleState(false);
	}

	/** 
	 * Shows or hides the parts; showing removes the replacement figure.
	 * 
	 * @param r_visible true to show
	 */	
	protected void setVisibleState(boolean r_visible){
		// Showing drops any replacement figure so it is not drawn beside the normal parts; hiding
		// leaves it in place.
		if(r_visible && replacementFigure!= null){
			removeChild(replacementFigure);
			replacementFigure = null;
		}
		if(bodyShape != null){
			bodyShape.setVisible(r_visible);
			bodyShape.setSelectable(r_visible);
			bodyShape.setPickable(r_visible);
		}
		setChildrenVisible(r_visible);
	}

	/** 
	 * Moves the frame to the location of the presentation, rounded to whole units.
	 * 
	 */
	private void updateBodyGeometry(){
		Pnt2d l_location = presentation.getLocation(); 
		// The int casts drop the fraction, so a location of 10.7 becomes 10 and -3.5 becomes -3.
		int l_x = (int)l_location.x;
		int l_y = (int)l_location.y;
		int l_width = (int)presentation.getWidth();
		int l_height = (int)presentation.getHeight();
		frameFigure.setLocation(l_x, l_y);
		frameFigure.setWidth((double)l_width);
		frameFigure.setHeight((double)l_height);
	}

	/**
	 * Unlike the frame, the body keeps full double precision: for location (10.7, 5.2) and width
	 * 100.9, the frame sits at (10, 5) with width 100, and the body at (10.7, 5.2) with width
	 * 100.9.
	 */
	private void updateBodyBounds(){
		Pnt2d l_point = presentation.getLocation();
		double l_x = l_point.x;
		double l_y = l_point.y;
		double l_width = presentation.getWidth();
		double l_height = presentation.getHeight();
		bodyShape.setBounds(l_x, l_y, l_width, l_height);
		bodyShape.setLineKind(2);
	}

	/** 
	 * Places the label below the stereotypes, 10 in from both sides.
	 * 
	 */
	private void updateLabelGeometry(){
		Pnt2d l_location = presentation.getLocation();

		double l_width = presentation.getWidth();
		nameLabel.setText(presentation.getLabel());
		nameLabel.setEditText(presentation.getLabel());
		nameLabel.setFont(presentation.getFont());
		// Example: location (50, 30), width 120, stereotype height 16 and label height 14 give
		// bounds (60, 50, 100, 14); a width under 20 gives a negative label width, which is passed
		// on unchanged.
		double l_x =l_location.x + 10.0;
		double l_y = l_location.y + 4.0 + presentation.getStereotypesHeight();
		double l_labelWidth = l_width - 20.0;
		double l_labelHeight = presentation.getLabelHeight();
		nameLabel.setBounds(l_x,
			l_y,
			l_labelWidth,
			l_labelHeight);		
	}
	
}
