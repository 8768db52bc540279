package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.jomt.jmodel.INoteAnchorPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder;

import java.util.Observable;

/**
 * Figure of the line that anchors a note.
 */
public class NoteAnchorFigure extends LinkViewElement {
	
	/** 
	 * Creates the figure.
	 * @param r_presentation	the note anchor presentation
	 */
	public NoteAnchorFigure(INoteAnchorPresentation r_presentation) {
		// The holder must be set before refresh, which reads the presentation back through it.
		final PresentationHolder l_present = new PresentationHolder(r_presentation.getModel(), r_presentation);
		setHolder(l_present);
		setOrder(r_presentation.getDepth());
		initFigure();
		this.refresh();
	}
	
	/**
	 * Updates depth, line and styles from the presentation.
	 */
	public void refresh(){
		INoteAnchorPresentation l_presentation = (INoteAnchorPresentation)((PresentationHolder)linkElement.getHolder()).getPresentation();
		// The order is taken from the presentation on every refresh, so adjustDepth moves the
		// children along with it.
		setOrder(l_presentation.getDepth());
		adjustDepth();
		updateLine();
		applyStyles();
	}

	/**
	 * Puts the children one level below this figure.
	 */
	public void adjustDepth(){
		setChildDepth(getOrder()-1);
	}
	
	/** 
	 * Redraws when the presentation changes.
	 * @param r_observable the observed object
	 * @param r_arg the update argument
	 */
	@Override
	public void update(Observable r_observable ,Object r_arg){
		final INoteAnchorPresentation l_presentation 
			= (INoteAnchorPresentation)((PresentationHolder)getHolder()).getPresentation();
		// An invalid presentation leaves the figure as last drawn.
		if(!l_presentation.isValid()) return;
		refresh();
	}
	
	public void initFigure(){
		createElements();
		initLineStyle();
		applyStyles();
		applyLineStyles();
	}
	
	@Override
	protected void initLineStyle(){
		setLineStyle(1);
		setLineOffset(5);
	}
	
}
