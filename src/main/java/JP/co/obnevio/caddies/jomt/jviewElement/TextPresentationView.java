/*
 * Renders a text presentation as a bordered, optionally filled frame with a multiline label inside
 * and, when hyperlinks exist, a small icon at the top-right corner. The presentation and its model
 * are wrapped in a PresentationHolder that every method reads back through getModel. updateView is
 * the single refresh path: initFigures creates the border, frame and label on the first call and
 * rebuilds the hyperlink icon on every call, then bounds, icon bounds, border style and depths are
 * applied in that order. Observer updates route into updateView, and selection events route into
 * setSelected.
 */
package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.ITextPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ModelHelper;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationStyles;
import JP.co.obnevio.caddies.jomt.jmodel.StyledPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.TextPresentation;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jview.IconSet;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import java.util.List;
import java.util.Observable;

import javax.swing.ImageIcon;

import unnamed.ElementIconHolder;
import unnamed.IconShape;
import unnamed.RectFigure;
import unnamed.SelectionEvent;
import unnamed.ThemeManager;

public class TextPresentationView extends StereotypeLabelView {

	protected RectFigure frameNode;
	protected RectFigure borderNode;
	/**
	 * Used both when the border figure is created and when the border_rect style is applied, so
	 * both get the same width.
	 */
	private int borderWidth = DEFAULT_BORDER_WIDTH;
	private static final int DEFAULT_BORDER_WIDTH = 2;
	private static final int DEFAULT_LAYER = 7;
	private static final int DEFAULT_STROKE_WIDTH = 2;
	private IconShape iconNode;
	private RectFigure hyperlinkNode;
	private static final double ICON_WIDTH = 15.0;
	private static final double ICON_HEIGHT = 15.0;
	private static final double ICON_INSET = 3.0;

	public TextPresentationView(ITextPresentation presentation) {
		setModel(new PresentationHolder(presentation.getModel(), presentation));
		initFigures();
		// initFigures runs again inside updateView; the null checks there keep the border, frame
		// and label from being created twice.
		updateView();
	}

	public void setSelected(boolean flag) {
		if(!isInitialized()) return;
		// Skips work before initialisation and when the state would not change, so a repeated
		// event does not reapply selection to the frame.
		if(isSelectedState() == flag) return;
				super.setSelected(flag);
		if(frameNode != null) {
			frameNode.setSelected(flag);
		}
		updateSelectionState(flag);
	}

	public void updateView() {
		ITextPresentation presentation =
				(ITextPresentation) ((PresentationHolder) getModel()).getPresentation();
		// Must come first: every later step dereferences borderNode, frameNode or labelFigure, and
		// the hyperlink icon is rebuilt here so the icon bounds set below match the current
		// hyperlinks.
		initFigures();
		updateBounds();
		updateIconBounds();
		updateBorderStyle();
		// setDepth must precede updateDepths because updateDepths reads the new value through
		// getDepth.
		setDepth(presentation.getDepth());
		updateDepths();
	}

	private void updateBorderStyle() {
		IUPresentation presentation = ((PresentationHolder) getModel()).getPresentation();

		// Only the two shapes handled here change visibility; any other border shape leaves the
		// figures as they were.
		if (PresentationStyles.getBorderShape((StyledPresentation) presentation).equals("border_none")) {
			borderNode.setVisible(false);
			borderNode.setSelectable(false);
			borderNode.setPickable(false);
			frameNode.setVisible(true);
			frameNode.setSelectable(true);
			frameNode.setPickable(true);
		} else if (PresentationStyles.getBorderShape((StyledPresentation) presentation).equals("border_rect")) {
			borderNode.setBorderWidth(borderWidth);
			borderNode.setVisible(true);
			borderNode.setSelectable(true);
			borderNode.setPickable(true);
			borderNode.setLineMode(5);
			borderNode.setLineType(PresentationStyles.getLineTypeIndexWithAuto(presentation));
			frameNode.setVisible(true);
			frameNode.setSelectable(true);
			frameNode.setPickable(true);
		}

	}

	public void update(Observable observable, Object object) {
		// Invalid presentations are ignored, so no figure is rebuilt from them.
		if (!((PresentationHolder) getModel()).getPresentation().isValid()) {
			return;
		}
		updateView();
	}
	public void updateDepths() {
		int depth = getDepth();
		// The label sits three below the view, the border and frame one below, and the icon at the
		// view depth; depth 10 gives 7, 9, 9 and 10.
		labelFigure.setDepth(depth - 3);
		borderNode.setDepth(depth - 1);
		frameNode.setDepth(depth - 1);
		updateIconDepth(depth);
	}



	private void updateIconDepth(int depth) {
		// Both icon figures are created together in initHyperlinkIcon, so they are either both
		// present or both absent.
		if (iconNode != null && hyperlinkNode != null) {
			iconNode.setDepth(depth);
			hyperlinkNode.setDepth(depth);
		}
	}

	private void initFigures() {
		PresentationHolder holder = (PresentationHolder) getModel();
		ITextPresentation presentation = (ITextPresentation) holder.getPresentation();
		initRectFigures(presentation);
		initLabelFigure(holder, presentation);
		initHyperlinkIcon(presentation);
		updateColors();
		updateLineStyles();
	}

	private void initLabelFigure(PresentationHolder holder, ITextPresentation presentation) {
		if (labelFigure == null) {

			labelFigure = ProjectContext.utilContext.createLabelFigure(holder);
			labelFigure.setModel(holder);
			int option = 0x00;
			option |= 0x40;
			labelFigure.setOptions(option);
			labelFigure.setLineWidth(100);
			labelFigure.setDepth(getDepth() - 3);
			labelFigure.setAlpha(0.0f);
			labelFigure.setFont(presentation.getFont());
			labelFigure.setMultiline(true);
			labelFigure.addListener(this);
			addFigure(labelFigure);
		}
	}

	private void initHyperlinkIcon(IUPresentation presentation) {

		if (iconNode != null){
			// Old icon figures are removed on every call, so a changed hyperlink list or setting
			// does not leave duplicates.
			removeFigure(iconNode);
		}
		if(hyperlinkNode != null){
			removeFigure(hyperlinkNode);
		}

		List result = ModelHelper.getHyperlinks(presentation);
		boolean bool = ProjectContext.settings.getBoolean("hyperlink.diagram_icon_visibility");
		if(result.size() > 0 && bool){
			ElementIconHolder elemIconHolder = new ElementIconHolder((ImageIcon) IconSet.getHyperlinkIcon());
			iconNode = new IconShape(elemIconHolder);
			addFigure(iconNode);
		    hyperlinkNode = new RectFigure();
		    addFigure(hyperlinkNode);
		}

	}

	private void initRectFigures(ITextPresentation presentation) {
		PresentationHolder holder = (PresentationHolder) getModel();
		ITextPresentation textPresentation = (ITextPresentation) holder.getPresentation();
		if (borderNode == null) {
			borderNode = new RectFigure();
			int option = 0x00;
			option |= 0x04;
			option |= 0x01;
			borderNode.setBorderWidth(borderWidth);
			borderNode.setOptions(option);
			borderNode.setModel(holder);
			borderNode.setFilled(false);
			borderNode.setDepth(getDepth() - 1);

			borderNode.setAlpha(PresentationStyles.getFillAlpha(presentation));

			borderNode.addListener(borderNode);
			borderNode.addListener(this);
			addListener(borderNode);
			addFigure(borderNode);

			borderNode.setLineMode(5);
			borderNode.setLineType(PresentationStyles.getLineTypeIndexWithAuto(textPresentation));
		}
		// Line width is applied on every call, unlike the one-time setup above, so a changed style
		// reaches the border.
		borderNode.setLineWidth(PresentationStyles.getLineWidth(presentation));

		if (frameNode == null) {
			frameNode = new RectFigure();
			int option = 0x00;
			option |= 0x04;
			option |= 0x01;
			frameNode.setOptions(option);
			frameNode.setModel(holder);
			frameNode.setFilled(false);
			frameNode.setDepth(getDepth() - 1);
			// Starts transparent; updateColors then sets the real fill and alpha.
			frameNode.setAlpha(0.0f);
			frameNode.addListener(frameNode);
			frameNode.addListener(this);
			addListener(frameNode);
			addFigure(frameNode);
		}
	}

	public void updateColors() {
		TextPresentation textPresentation =
				(TextPresentation) ((PresentationHolder) getModel()).getPresentation();

		borderNode.setStrokeWidth(DEFAULT_STROKE_WIDTH);
		borderNode.setLineColor(PresentationStyles.getLineColor(textPresentation));
		frameNode.setStrokeWidth(DEFAULT_STROKE_WIDTH);
		frameNode.setLayer(DEFAULT_LAYER);

		// With a fill colour the frame is opaque and its outline uses that same colour; without
		// one it is transparent with the theme's default outline.
		if (PresentationStyles.getFillColor(textPresentation) != null) {
			frameNode.setFilled(true);
			frameNode.setAlpha(1.0f);
			frameNode.setLineColor(PresentationStyles.getFillColorValue(textPresentation));
			frameNode.setFillColor(PresentationStyles.getFillColorValue(textPresentation));
		} else {
			frameNode.setLineColor(ThemeManager.getInstance().getDefaultColor());
			frameNode.setFilled(false);
			frameNode.setAlpha(0.0f);
		}
		labelFigure.setBorderWidth(DEFAULT_STROKE_WIDTH);
		labelFigure.setStrokeWidth(DEFAULT_STROKE_WIDTH);
		labelFigure.setTextColor(PresentationStyles.getFontColorValue(textPresentation));
	}

	public void updateLineStyles() {
		borderNode.setLineStyle(1);
		frameNode.setLineStyle(1);
	}

	 private void updateIconBounds() {
        ITextPresentation presentation =
                (ITextPresentation) ((PresentationHolder) getModel()).getPresentation();
        if (iconNode != null && hyperlinkNode != null) {

            // Places the icon over the top-right corner: location (100, 50) and width 80 give
            // (177, 38), so the 15 by 15 icon overhangs the frame by 12 to the right and 12 above.
            iconNode.setLocation(
                presentation.getLocation().x + presentation.getWidth() - ICON_INSET,
                presentation.getLocation().y - ICON_WIDTH + ICON_INSET);
            iconNode.setWidth(ICON_WIDTH);
            iconNode.setHeight(ICON_HEIGHT);
            iconNode.setOptions(512);

            hyperlinkNode.setLocation(
                presentation.getLocation().x + presentation.getWidth() - ICON_INSET,
                presentation.getLocation().y - ICON_WIDTH + ICON_INSET);
            hyperlinkNode.setWidth(ICON_WIDTH);
            hyperlinkNode.setHeight(ICON_HEIGHT);
            // An invisible copy of the icon bounds that is pickable and selectable and carries the
            // holder as its model, tying picks on the icon area to this presentation.
            hyperlinkNode.setAlpha(0.0f);
            hyperlinkNode.setOptions(512);
            hyperlinkNode.setSelectable(true);
            hyperlinkNode.setPickable(true);
            hyperlinkNode.setModel(getModel());
        }
    }

	public void updateBounds() {
		ITextPresentation presentation =
				(ITextPresentation) ((PresentationHolder) getModel()).getPresentation();

		Pnt2d location = presentation.getLocation();
		double width = presentation.getWidth();
		double height = presentation.getHeight();
		borderNode.setBounds(location.x, location.y, width, height);
		frameNode.setLocation(location.x, location.y);
		frameNode.setWidth(width);
		frameNode.setHeight(height);
		labelFigure.setLabel(presentation.getLabel());
		labelFigure.setText(presentation.getText());
		labelFigure.setFont(presentation.getFont());
		// inset the text area inside the frame
		double xPadding = 10;
		double yPadding = 4;
		// The net inset is 10 left, 8 right, 4 top and 4 bottom: width 100 and height 40 give an
		// 82 by 32 label at (x+10, y+4).
		double wPadding = width - 20;
		double hPadding = height - 4 - 4;
		wPadding += 2;
		// keep the label size fixed unless auto-resize is on
        if(!presentation.getAutoResize()) {
            labelFigure.setFixedSize(true);
        }
        else {
            labelFigure.setFixedSize(false);
        }
        labelFigure.setBounds(location.x + xPadding, location.y + yPadding,
              				wPadding, hPadding);
	}

	public void selectionChanged(SelectionEvent e) {
		boolean selected = e.isSelected();
		// Only forwards real changes, so an event that repeats the current state causes no call to
		// setSelected.
		if (isSelectedState() != selected) {
			this.setSelected(selected);
		}
	}
}
