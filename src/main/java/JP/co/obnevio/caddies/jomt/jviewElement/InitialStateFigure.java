/*
 * Draws an initial state as a filled boundary shape with a rectangle laid over it, both placed at
 * the presentation's location and size. The constructor wraps the presentation and its model in a
 * holder, builds and styles both shapes once, then refreshes. Every later method gets the
 * presentation back by casting that holder. Each refresh, also run by update while the
 * presentation is valid, takes the order from the presentation depth, derives both shape depths
 * from it, and moves and resizes both shapes. Hit-testing looks only at the inner bar.
 */
package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jmodel.IInitialStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import java.util.Observable;

import unnamed.BoundaryFigure;
import unnamed.ModelEventListener;
import unnamed.RectFigure;

/**
 * Figure of an initial state.
 */
public class InitialStateFigure extends StereotypeLabelView {

	private static final int BORDER_WIDTH		= 2;
	private static final int BORDER_STYLE		= 2;
	private static final int FILL_STYLE			= 7;
	private static final int LABEL_WIDTH		= 2;
	
	private BoundaryFigure outerRect;	
	private RectFigure innerBar;

	/**
	 * Creates the figure.
	 * @param r_Present the presentation
	 */
	public InitialStateFigure(IUPresentation r_Present){
		PresentationHolder l_present = new PresentationHolder(r_Present.getModel(), r_Present);
		setHolder(l_present);
		// The shapes must exist before refresh, because refresh uses both innerBar and outerRect
		// directly.
		this.createShapes();
		this.refresh();
	}
	
	/** 
	 * Redraws when the presentation changes.
	 * @param r_observable the observed object
	 * @param r_arg the update argument
	 */
	@Override
	public void update(Observable r_observable ,Object r_arg){
		final IInitialStatePresentation l_presentation 
			= (IInitialStatePresentation)((PresentationHolder)getHolder()).getPresentation();
		// An invalid presentation leaves the shapes as they were last drawn.
		if(!l_presentation.isValid()) return;
		this.refresh();
	}
	
	public void refresh(){
		IInitialStatePresentation l_presentation 
			= (IInitialStatePresentation)((PresentationHolder)getHolder()).getPresentation();
		setOrder(l_presentation.getDepth());
		updateInnerBounds();
		updateGeometry();
	}
	
	/**
	 * Sets the depths of the shapes below this figure.
	 */
	public void updateInnerBounds(){
		// Example: order 6 puts the bar at depth 4 and the outer shape at 5; this reverses the
		// creation depths, where the bar was one below the presentation depth and the outer shape
		// two below.
		int l_depth =	getOrder();
		innerBar.setDepth(l_depth-2);
		outerRect.setDepth(l_depth-1);
	}
	
	private void createShapes(){
		// The outer shape is created first so that createInnerBar can register it as a listener,
		// and both must exist before applyStyles.
		createOuterRect();
		createInnerBar();
		applyStyles();
		applyLineStyles();
	}
	
	private void createInnerBar(){
		PresentationHolder l_holder = (PresentationHolder)getHolder();
		IInitialStatePresentation l_presentation = 
				(IInitialStatePresentation)l_holder.getPresentation();
		int l_depth = l_presentation.getDepth();
		if(innerBar == null){
			innerBar = new RectFigure();
			// Flags 1 | 4 give the value 5.
			int l_flags = 0 | 1 | 4;
			innerBar.setBehaviorFlags(l_flags);
			innerBar.setHolder(l_holder);
			innerBar.setDepth(l_depth-1);
			innerBar.setRotation(0.0f);
			// The bar listens to itself; this figure and the outer shape listen to the bar, so bar
			// events reach both.
			innerBar.addListener((ModelEventListener)innerBar);
			innerBar.addListener((ModelEventListener)this);
			innerBar.addListener((ModelEventListener)outerRect);		
			attachChildChecked(innerBar, true);
		}
	}

	private void createOuterRect(){
		PresentationHolder l_holder = (PresentationHolder)getHolder();
		IInitialStatePresentation l_presentation 
				= (IInitialStatePresentation)l_holder.getPresentation();
		Pnt2d l_location = l_presentation.getLocation();
		int l_depth = l_presentation.getDepth();
		if(outerRect == null){
			// The creation bounds are only a starting point; updateGeometry resets the location
			// and size on every refresh.
			outerRect = new BoundaryFigure(
					l_location.x,
					l_location.y,
					l_presentation.getWidth(),
					l_presentation.getHeight());
			outerRect.setHolder(l_holder);
			outerRect.setFilled(true);
			outerRect.setDepth(l_depth-2);
			outerRect.setLineKind(2);
			attachChild(outerRect);
		}	
	}
	
	/**
	 * Fills the outer shape with the third color of the table.
	 */
	@Override
	public void applyStyles(){
		outerRect.setFillStyle(7);
		outerRect.setStrokeMode(2);
		outerRect.setLineWidth(2);
		outerRect.setFillColor(COLOR_TABLE[2]);
		innerBar.setPaintMode(2);
	}

	@Override
	public void applyLineStyles(){
		outerRect.setLineType(2);
		innerBar.setLineType(1);
	}
	
	/**
	 * Moves and resizes both shapes to the bounds of the presentation.
	 */
	public void updateGeometry(){
		IInitialStatePresentation l_presentation 
			= (IInitialStatePresentation)((PresentationHolder)getHolder()).getPresentation();
		Pnt2d l_point = l_presentation.getLocation();
		double l_width = l_presentation.getWidth();
		double l_height = l_presentation.getHeight();

		double l_x = l_point.x;
		double l_y = l_point.y;
		// Both shapes get identical bounds, so the bar covers the outer shape exactly.
		innerBar.setLocation(l_point.x, l_point.y);
		innerBar.setWidth(l_width);
		innerBar.setHeight(l_height);

		outerRect.setLocation(l_x, l_y);
		outerRect.setWidth(l_width);
		outerRect.setHeight(l_height);

	}
	
	@Override
	public boolean intersects(Rectangle2d r_rect){
		// A missing bar never matches. An empty rectangle always matches without any test.
		// Otherwise the bar's own intersection test decides.
		if(innerBar == null) return false;
		if(!r_rect.isEmpty()) 
			if(!innerBar.intersects(r_rect)) return false;
		return true;
	}
}
