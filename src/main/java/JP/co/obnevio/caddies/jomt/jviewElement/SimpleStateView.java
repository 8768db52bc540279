/*
 * Draws a UML simple state as a filled box with a name label at the top, one horizontal divider
 * under it, and one text line for each entry, do, exit or internal-transition action. The
 * constructor and `refresh` both run `initComponents`. It creates the box, label and divider if
 * they are missing, resizes the action-text list to match the presentation's action infos, and
 * binds each text to its model element. It then applies style, layers and depths. After that,
 * `layoutState` places every figure using the presentation's location, size and label height. All
 * figures share the `PresentationHolder` stored as this view's user object, and observed model
 * changes arrive through `update`.
 */
package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ISimpleStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationStyles;
import JP.co.obnevio.caddies.jomt.jmodel.SimpleStatePresentation;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USimpleState;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import unnamed.BoxFigure;
import unnamed.DiagramObject;
import unnamed.PolylineFigure;

public class SimpleStateView extends StereotypeLabelView {

	/**
	 * Filled box covering the whole state, created once in `initStateBox`. Its active flag is the
	 * selection state that `updateActionTexts` reads when it adds new action texts.
	 */
	protected BoxFigure stateBox;

	/**
	 * One text view per action info, in the same order as `getAllActionInfos`. `updateActionTexts`
	 * keeps its size equal to that count, because `syncActionNames` and `layoutState` index into
	 * it by position.
	 */
	protected List actionTexts = new ArrayList(1);

	/**
	 * Holds a single line, created in `initDividers`, that separates the name row from the action
	 * rows.
	 */
	protected PolylineFigure[] dividerLines;

	/**
	 * Horizontal inset of the label and action texts from the box edges. It is subtracted twice
	 * from the width, so a 120-wide box gives 100-wide texts.
	 */
	private static final double textInset = 10;

	/**
	 * Added to `lineInset` to push the divider below the label row.
	 */
	private static final int labelPadding = 2;

	private static final int lineInset = 2;

	/**
	 * Applied as the box's shadow width in `updateStyle`.
	 */
	private static final int boxInset = 7;

	/**
	 * Base layer number: the box goes on group + 1, texts on group - 1, and fills and lines on
	 * group. The negative depths set during creation are replaced by `updateSizes`.
	 */
	private static final int group = 2;

	/**
	 * When set, `update` only reapplies depths instead of a full refresh. Because it is static,
	 * the flag applies to every instance at once.
	 */
	private static boolean sizeOnly = false;

	public SimpleStateView(IUPresentation model) {
		setUserObject(new JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder(model.getModel(),
				model));
		setDepth(((IJomtPresentation) model).getDepth());
		setActivatable(false);

		// `refresh` runs `initComponents` a second time and then `layoutState`. The second pass
		// creates no duplicate box, label or divider, because each creator checks its field for
		// null first.
		initComponents();
		refresh();
	}

	@Override
	public void setSelected(boolean selected) {
		// Only the box carries the active flag. `refresh` then redraws the rest around it.
		stateBox.setActive(selected);
		refresh();
	}

	public void refresh() {
		// Depth is reread before `initComponents`, so `updateSizes` stacks the children relative
		// to the presentation's current depth.
		setDepth(((ISimpleStatePresentation) ((JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder) getUserObject())
				.getPresentation()).getDepth());
		initComponents();
		layoutState();
	}

	@Override
	public void update(Observable o, Object arg) {
		ISimpleStatePresentation presentation = (ISimpleStatePresentation) ((JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder) getUserObject())
				.getPresentation();
		// An invalid presentation is ignored, so figures keep their last state rather than reading
		// from it.
		if (!presentation.isValid()) {
			return;
		}
		if (sizeOnly) {
			updateSizes();
		} else {
			refresh();
		}
	}

	/**
	 * Order matters here. The state box comes first because `initLabel` registers the label as a
	 * box listener and `updateActionTexts` reads the box's active flag. Dividers must exist before
	 * `updateStyle` and `updateSizes`, which loop over `dividerLines` without a null check. The
	 * text count must be settled before `syncActionNames` indexes it.
	 */
	private void initComponents() {
		initStateBox();
		initLabel();
		initDividers();
		updateActionTexts();
		syncActionNames();
		updateStyle();
		updateLayers();
		updateSizes();
	}

	private void updateActionTexts() {
		ISimpleStatePresentation presentation = (ISimpleStatePresentation) ((JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder) getUserObject())
				.getPresentation();
		int newActionCount = presentation.getAllActionInfos().size();
		int currentCount = actionTexts.size();
		// Surplus texts are detached and removed from the tail. With 3 texts and 1 info, index 2
		// and then index 1 are removed, leaving index 0 in place.
		if (newActionCount < currentCount) {
			for (int i = 0; i < currentCount - newActionCount; i++) {
				detachChild((DiagramObject) actionTexts.get(currentCount - 1
						- i));
				actionTexts.remove(currentCount - 1 - i);
			}
		} else if (newActionCount > currentCount) {
			int hitMask = 0x40 | 0x40000000;
			for (int i = 0; i < newActionCount - currentCount; i++) {
				AbstractTextView actionText = ProjectContext.utilContext
						.createStateTextItem();
				actionTexts.add(actionText);
				attachChild(actionText);
				actionText.setDepth(-group);
				actionText.setShapeWidth(0.0f);
				actionText.setLayer(group - 1);
				actionText.setTextLayer(group);
				actionText.setLineLayer(group);
				actionText.setHitMask(hitMask);
				// A text added while the state is active and selection is allowed starts out
				// selected, so it matches the texts already shown.
				if (this.isSelectionAllowed() && stateBox.isActive()) {
					actionText.setSelected(true);
					actionText.onSelectionChanged(true);
				}
			}
		}
	}

	private void syncActionNames() {
		ISimpleStatePresentation presentation = (ISimpleStatePresentation) ((JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder) getUserObject())
				.getPresentation();
		USimpleState simpleState = (USimpleState) ((JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder) getUserObject())
				.getModel();
		// Elements are collected in the order entry, do, exit, then internal transitions, skipping
		// any entry, do or exit that is null.
		List activityModels = new ArrayList(1);
		if (simpleState.getEntry() != null) {
			activityModels.add(simpleState.getEntry());
		}

		if (simpleState.getDoActivity() != null) {
			activityModels.add(simpleState.getDoActivity());
		}

		if (simpleState.getExit() != null) {
			activityModels.add(simpleState.getExit());
		}

		activityModels.addAll(simpleState.getInternalTransition());
		// Text i is owned by element i. So the presentation's action-info count must not exceed
		// the number of elements collected here, or `get(i)` throws.
		for (int i = 0; i < actionTexts.size(); i++) {
			UModelElement model = (UModelElement) activityModels.get(i);
			((AbstractTextView) actionTexts.get(i))
					.setOwner(new JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder(model,
							presentation));
		}
	}

	private void initDividers() {
		if (dividerLines == null) {
			// A single line whose two points start at default coordinates. `layoutState` sets its
			// real endpoints.
			PolylineFigure[] lines = new PolylineFigure[1];
			dividerLines = lines;
			for (int i = 0; i < dividerLines.length; i++) {
				dividerLines[i] = new PolylineFigure();
				Pnt2d[] v = { new Pnt2d(), new Pnt2d() };
				dividerLines[i].setPoints(v);
				dividerLines[i].setDepth(-group);
				attachChild(dividerLines[i]);
			}
		}
	}

	private void initLabel() {
		if (labelFigure == null) {
			labelFigure = ProjectContext.utilContext.createStateTextItem();
			labelFigure.setTextAlign(1);
			labelFigure.setOwner(getUserObject());
			labelFigure.setDepth(-group);
			labelFigure.setShapeWidth(0.0f);
			int hitMask = 0x40 | 0x80;
			labelFigure.setHitMask(hitMask);
			// The label listens to the state box, so box events reach it.
			stateBox.addListener(labelFigure);
			this.attachChild(labelFigure);
		}
	}

	private void initStateBox() {
		JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder m = (JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder) getUserObject();
		if (stateBox == null) {
			int hitMask = 4 | 1;
			stateBox = new BoxFigure();
			stateBox.setHitMask(hitMask);
			stateBox.setFilled(true);
			stateBox.setUserObject(m);
			stateBox.setDepth(-group + 1);
			stateBox.setDrawMode(2);
			// The box notifies both itself and this view.
			stateBox.addListener(stateBox);
			stateBox.addListener(this);
			this.attachChild(stateBox);
		}
	}

	@Override
	public void updateStyle() {
		ISimpleStatePresentation presentation = (ISimpleStatePresentation) ((JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder) getUserObject())
				.getPresentation();
		stateBox.setFillLayer(group);
		stateBox.setFillColor(PresentationStyles
				.getFillColorValue(presentation));
		stateBox.setLineLayer(group);
		stateBox.setShadowWidth(boxInset);
		labelFigure.setTextLayer(group);
		labelFigure.setLineLayer(group);
		for (int i = 0; i < actionTexts.size(); i++) {
			AbstractTextView actionText = (AbstractTextView) actionTexts.get(i);
			actionText.setTextLayer(group);
			actionText.setLineLayer(group);
		}
		for (int i = 0; i < dividerLines.length; i++) {
			dividerLines[i].setFillLayer(group);
		}
	}

	@Override
	public void updateLayers() {
		stateBox.setLayer(group + 1);
		labelFigure.setLayer(group - 1);
		for (int i = 0; i < actionTexts.size(); i++) {
			AbstractTextView actionText = (AbstractTextView) actionTexts.get(i);
			actionText.setLayer(group - 1);
		}
	}

	public void updateSizes() {
		int depth = getDepth();
		// Depths are stacked relative to the view depth: the box sits one below, and the label,
		// divider and action texts two below.
		stateBox.setDepth(depth - 1);
		labelFigure.setDepth(depth - 2);
		for (int i = 0; i < dividerLines.length; i++) {
			dividerLines[i].setDepth(depth - 2);
		}
		
		for (int i = 0; i < actionTexts.size(); i++) {
			AbstractTextView actionText = (AbstractTextView) actionTexts.get(i);
			actionText.setDepth(depth - 2);
		}
	}

	public void layoutState() {
		ISimpleStatePresentation presentation = (ISimpleStatePresentation) ((JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder) getUserObject())
				.getPresentation();
		double x = 0;
		double y = 0;
		double w = 0;
		double h = 0;
		int row = 0;
		Pnt2d loc = presentation.getLocation();
		x = loc.x;
		y = loc.y;
		w = presentation.getWidth();
		h = presentation.getHeight();
		stateBox.setVisible(true);
		stateBox.setSelectable(true);
		// Sets the state box to the presentation's full bounds before the inner rows are laid out.
		stateBox.setBounds(x, y, w, h);
		stateBox.setActivatable(true);
		labelFigure.setText(presentation.getLabel());
		labelFigure.setSecondaryText(presentation.getLabel());
		labelFigure.setFont(presentation.getFont());
		// The label occupies row 0. For a location of (100,50), width 120 and label height 16, its
		// bounds become (110,50,100,16).
		x += textInset;
		y += presentation.getLabelHeight() * (row);
		w -= textInset * 2;
		h = presentation.getLabelHeight();
		labelFigure.setBounds(x, y, w, h);
		row++;
		// For the same numbers the divider sits at y = 50 + 5 + 16 + 4 = 75.
		y = loc.y
				+ 5
				+ presentation.getLabelHeight() * (row)
				+ (labelPadding + lineInset);
		x = loc.x;
		Pnt2d[] v = dividerLines[0].getPoints();
		v[0].set(x, y);
		// `w` was reduced by 2 * `textInset`, so adding it back makes the line span from 100 to
		// 220, the full box width.
		v[1].set(x + w + textInset * 2, y);
		dividerLines[0].setPoints(v);
		dividerLines[0].setVisible(true);
		// The first action row starts at y = 50 + 5 + 16 + 6 = 77. Each later row adds one label
		// height.
		y = loc.y
				+ 5
				+ presentation.getLabelHeight() * (row)
				+ 3 + 3;
		x = x + textInset;
		List actionInfos = presentation.getAllActionInfos();
		for (int i = 0; i < actionInfos.size(); i++) {
			String[] info = (String[]) actionInfos.get(i);
			AbstractTextView actionText = (AbstractTextView) actionTexts.get(i);
			// An info whose formatted string is null leaves its text untouched and does not
			// advance y, so the following actions move up a row.
			String formattedName = SimpleStatePresentation
					.getDummyDrawingActionStr(info);
			if (formattedName != null) {
				actionText.setText(formattedName);
				// For entry, exit and do, the secondary text is `info[2]`. Other actions reuse the
				// formatted string.
				if (info[0] != null && (info[0].equals("entry")
						|| info[0].equals("exit") || info[0].equals("do"))) {
					actionText.setSecondaryText(info[2]);
				} else {
					actionText.setSecondaryText(formattedName);
				}
				actionText.setFont(presentation.getFont());
				actionText.setVisible(true);
				// Each row is `w` wide (box width minus 20). It is one label height tall, because
				// `h` still holds the value set for the label.
				actionText.setBounds(x, y, w, h);
				y += presentation.getLabelHeight();
			}
		}
	}
}
