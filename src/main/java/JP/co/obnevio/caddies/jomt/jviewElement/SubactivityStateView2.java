/*
 * Draws a subactivity state in one of two ways. On diagrams where `DataFlowUtil.isDeMarcoDiagram`
 * is true it uses a boundary figure. Otherwise it uses a filled box split by two divider lines
 * into an ID band at the top, a name area in the middle and an operator band at the bottom. An
 * unfilled group rectangle spans the full bounds and receives events, and the box and divider
 * lines listen to it. `refresh` first creates any missing figures through `initShapes`. It then
 * sets bounds for the group, box, ID, name, operator text and hyperlink icon, and finally applies
 * depths, style and layers. In the DeMarco case, text bounds come from the presentation's
 * `SubactivityStateLayout` around the center point; otherwise they are computed from fixed
 * margins. The ID and operator texts are owned by their matching tagged values when those exist.
 */
package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.DataFlowUtil;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ISubactivityStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ModelHelper;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationStyles;
import JP.co.obnevio.caddies.jomt.jmodel.SubactivityStateLayout;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jview.IconSet;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.USubactivityState;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;

import java.util.List;
import java.util.Observable;

import javax.swing.ImageIcon;

import unnamed.BoundaryFigure;
import unnamed.BoxFigure;
import unnamed.ElementIconHolder;
import unnamed.IconShape;
import unnamed.PolylineFigure;
import unnamed.PresentationColor;
import unnamed.RectFigure;

public class SubactivityStateView2 extends StereotypeLabelView {

	private static final double groupNode = 7;

	private static final int dividerPadding = 2;

	private static final int labelPadding = 2;

	/**
	 * Used as the shadow width of whichever box is present, in `updateStyle`.
	 */
	private static final int textInset = 7;

	private static final int lineInset = 2;

	/**
	 * Unfilled frame covering the presentation bounds. It must exist before `createDividerLine`
	 * and `initRectBox` run, because both register their figure as a listener on it.
	 */
	private RectFigure group = null;

	/**
	 * Used on DeMarco diagrams only. It is created when first needed and afterwards only hidden,
	 * never detached, when the diagram is not DeMarco.
	 */
	private BoundaryFigure deMarcoBox = null;

	/**
	 * Used on other diagrams. Like `deMarcoBox`, it is hidden rather than removed when unused.
	 */
	private BoxFigure box = null;

	/**
	 * Divider drawn under the ID band, outside DeMarco diagrams only.
	 */
	private PolylineFigure idLine = null;

	/**
	 * Divider drawn above the operator band, outside DeMarco diagrams only.
	 */
	private PolylineFigure operatorLine = null;

	private ISubactivityStatePresentation presentation = null;

	private USubactivityState subactivityState = null;

	/**
	 * Hyperlink icon. `iconNode` is a rectangle at the same bounds that gives the icon a
	 * selectable hit area.
	 */
	private IconShape iconBox;

	private RectFigure iconNode;

	private static final double operatorHeight = 15;

	private static final double iconSize = 15;

	/**
	 * Horizontal offset of the hyperlink icon from the box's right edge.
	 */
	private static final double boxMarginX = 5;

	/**
	 * Vertical gap between the box edge and the ID or operator band, and around the name area.
	 */
	private static final double boxMarginY = 5;

	protected AbstractTextView idText;

	protected AbstractTextView operatorText;

	public SubactivityStateView2(IUPresentation presentation) {
		this.presentation = (ISubactivityStatePresentation) presentation;
		boolean flg = JP.co.obnevio.caddies.jomt.jmodel.DataFlowUtil
				.isDeMarcoDiagram(this.presentation.getDiagram());
		if (flg) {
			this.presentation.getDeMarcoStyle();
		}
		subactivityState = (USubactivityState) presentation.getModel();
		setUserObject(new JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder(
				subactivityState, this.presentation));

		setDepth(this.presentation.getDepth());
		setActivatable(false);
		// `refresh` calls `initShapes` again. Most creators check their field for null, but
		// `initIcon` rebuilds the icon figures on every call.
		initShapes();
		refresh();
	}

	@Override
	public void setSelected(boolean selected) {
		// Only the DeMarco figure shows the active state. The rectangular box is never activated.
		if (deMarcoBox != null) {
			deMarcoBox.setActive(selected);
		}
		refresh();
	}

	public void refresh() {
		// Figures are created before any bounds are set. Depth, style and layers come last, so
		// they also cover figures that the update methods created lazily.
		setDepth(presentation.getDepth());
		initShapes();
		updateGroupBounds();
		updateBoxes();
		updateIdText();
		updateNameText();
		updateOperatorText();
		updateIcon();
		updateSizes();
		updateStyle();
		updateLayers();
	}

	private void updateBoxes() {
		// If the diagram kind changes, both figures can exist at once, and the unused one is only
		// hidden.
		final boolean deMarcoDiagram = DataFlowUtil.isDeMarcoDiagram(presentation
				.getDiagram());
		if (deMarcoDiagram) {
			if (box != null) {
				box.setVisible(false);
			}

			initDeMarcoBox();
			deMarcoBox.setVisible(true);

			final Pnt2d p = presentation.getLocation();
			// Unlike `box`, the boundary figure is placed by position, width and height rather
			// than by `setBounds`.
			deMarcoBox.setPosition(p.x, p.y);
			deMarcoBox.setWidth(presentation.getWidth());
			deMarcoBox.setHeight(presentation.getHeight());
		} else {
			if (deMarcoBox != null) {
				deMarcoBox.setVisible(false);
			}

			initRectBox();
			box.setVisible(true);

			final Pnt2d loc = presentation.getLocation();
			final double x = loc.x;
			final double y = loc.y;
			final double w = presentation.getWidth();
			final double h = presentation.getHeight();

			box.setBounds(x, y, w, h);
		}
	}

	private void updateOperatorText() {
		if (this.getStatePresentation().isOperatorVisible()) {
			double x = 0;
			double y = 0;
			double w = 0;
			double h = 0;
			final Pnt2d loc = presentation.getLocation();
			if (DataFlowUtil.isDeMarcoDiagram(presentation.getDiagram())) {
				final SubactivityStateLayout subLay = presentation.getDeMarcoStyle();
				Pnt2d p0 = new Pnt2d();
				// The DeMarco layout computes the operator bounds from the center point and the
				// width.
				p0.x = loc.x + presentation.getWidth() / 2;
				p0.y = loc.y + presentation.getHeight() / 2;
				java.awt.geom.Rectangle2D.Double bnds = subLay.getOperatorBounds(p0, presentation
						.getWidth());
				w = bnds.width;
				h = bnds.height;
				x = bnds.x;
				y = bnds.y;

				if (operatorLine != null) {
					operatorLine.setVisible(false);
				}
			} else {
				// For a location of (0,0), width 100, height 80 and operator height 15, the text
				// gets (7,60,86,15), with 7 px side margins.
				x = loc.x + presentation.getWidth() / 2;
				y = loc.y + presentation.getHeight();
				w = presentation.getWidth() - 14;
				h = presentation.getDfdProcessBoxOperatorHeight();
				x = x - w / 2;
				y -= boxMarginY + presentation.getDfdProcessBoxOperatorHeight();

				if (operatorLine == null) {
					operatorLine = createDividerLine();
				}
				operatorLine.setVisible(true);
				// The line sits 2.5 above the operator text, here at y = 57.5, spanning the full
				// width.
				double y2 = y - 2.5;
				Pnt2d p0 = new Pnt2d(loc.x, y2);
				Pnt2d p1 = new Pnt2d(loc.x + presentation.getWidth(), y2);
				operatorLine.setPoints(new Pnt2d[] { p0, p1 });

			}

			// Multi-line operator text uses align 0, and a single line uses align 1.
			if (presentation.getLineCountOfProcessBoxOperator() > 1) {
				operatorText.setTextAlign(0);

			} else {
				operatorText.setTextAlign(1);
			}

			operatorText.setVisible(true);
			operatorText.setFont(presentation.getNameFont());
			operatorText.setText(presentation.getDfdProcessBoxOperator());
			operatorText.setSecondaryText(presentation
					.getDfdProcessBoxOperator());
			operatorText.setBounds(x, y, w, h);
			// The text is owned by the operator tagged value if it exists. Otherwise its holder
			// carries a null model plus the tag name.
			UTaggedValue t = findTaggedValue("jude.dfd.operation");
			if (t == null) {
				operatorText.setOwner(new JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder(
						null, presentation, "jude.dfd.operation"));
			} else {
				operatorText.setOwner(new JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder(
						t, presentation));
			}
		} else { // operator is invisible
			operatorText.setVisible(false);
			operatorText.setBounds(0, 0, 0, 0);
			if (DataFlowUtil.isDeMarcoDiagram(presentation.getDiagram())) {
				if (operatorLine != null) {
					operatorLine.setVisible(false);
				}
			} else {
				// With the operator hidden, the line is still drawn outside DeMarco diagrams, but
				// at height - 5 - 2.5 with no band reserved. With height 80 that is y = 72.5.
				if (operatorLine == null) {
					operatorLine = createDividerLine();
				}
				if (operatorLine != null) {
					operatorLine.setVisible(true);
				}
				final Pnt2d loc = presentation.getLocation();
				final double y = loc.y + presentation.getHeight() - boxMarginY
						- 2.5;
				final Pnt2d p0 = new Pnt2d(loc.x, y);
				final Pnt2d p1 = new Pnt2d(loc.x + presentation.getWidth(), y);
				operatorLine.setPoints(new Pnt2d[] { p0, p1 });
			}
		}
	}

	private void updateIdText() {
		if (this.getStatePresentation().getIdVisibility()) {
			JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder h =
				(JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder) getUserObject();
			// Returns before anything is updated, so the ID text and its line keep their previous
			// state.
			if (subactivityState == null
					|| !(h.getPresentation() instanceof ILabelPresentation)) {
				return;
			}
			final Pnt2d loc = presentation.getLocation();
			double x = 0;
			double y = 0;
			double w = 0;
			double h1 = 0;
			if (DataFlowUtil.isDeMarcoDiagram(presentation.getDiagram())) {
				final SubactivityStateLayout subLay = presentation.getDeMarcoStyle();
				Pnt2d p0 = new Pnt2d();
				p0.x = loc.x + presentation.getWidth() / 2;
				p0.y = loc.y + presentation.getHeight() / 2;
				java.awt.geom.Rectangle2D.Double bnds = subLay.getIdBounds(p0, presentation
						.getWidth());
				w = bnds.width;
				h1 = bnds.height;
				x = bnds.x;
				y = bnds.y;
				if (idLine != null) {
					idLine.setVisible(false);
				}
			} else {
				// For a location of (0,0), width 100 and ID height 15, the text gets (7,5,86,15).
				x = loc.x + presentation.getWidth() / 2;
				w = presentation.getWidth() - 14;
				h1 = presentation.getDfdProcessBoxIDHeight();
				x = x - w / 2;
				y = loc.y + boxMarginY;

				if (idLine == null) {
					idLine = createDividerLine();
				}
				idLine.setVisible(true);
				// The line runs 2.5 below the ID text, at y = 22.5 in the example.
				double y2 = y + h1 + 2.5;
				Pnt2d p0 = new Pnt2d(loc.x, y2);
				Pnt2d p1 = new Pnt2d(loc.x + presentation.getWidth(), y2);
				idLine.setPoints(new Pnt2d[] { p0, p1 });
			}

			if (presentation.getLineCountOfProcessBoxId() > 1) {
				idText.setTextAlign(0);

			} else {
				idText.setTextAlign(1);
			}

			idText.setVisible(true);
			idText.setText(this.presentation.getDfdProcessBoxID());
			idText.setSecondaryText(this.presentation.getDfdProcessBoxID());
			idText.setFont(presentation.getFont());

			idText.setBounds(x, y, w, h1);
			UTaggedValue t = findTaggedValue("jude.dfd.id");
			if (t == null) {
				idText.setOwner(new JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder(
						null, presentation, "jude.dfd.id"));
			} else {
				idText.setOwner(new JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder(t,
						this.presentation));
			}
		} else { // idVisibility is false
			idText.setVisible(false);
			idText.setBounds(0, 0, 0, 0);
			if (DataFlowUtil.isDeMarcoDiagram(presentation.getDiagram())) {
				if (idLine != null) {
					idLine.setVisible(false);
				}
			} else {
				// With the ID hidden, the line stays at loc.y + 5 + ID height + 2.5, the same
				// place as when it is visible, so the ID band stays reserved.
				if (idLine == null) {
					idLine = createDividerLine();
				}
				if (idLine != null) {
					idLine.setVisible(true);
				}
				final Pnt2d loc = presentation.getLocation();
				final double y = loc.y + boxMarginY + presentation.getDfdProcessBoxIDHeight()
						+ 2.5;
				final Pnt2d p0 = new Pnt2d(loc.x, y);
				final Pnt2d p1 = new Pnt2d(loc.x + presentation.getWidth(), y);
				idLine.setPoints(new Pnt2d[] { p0, p1 });
			}
		}
	}

	/**
	 * Linear search over the model's tagged values. It returns the first one whose tag name
	 * matches, or null if none does, and every tag must be non-null.
	 */
	private UTaggedValue findTaggedValue(String tagDefinitionName) {
		final List tvs = presentation.getModel().getTaggedValue();
		for (int i = 0; i < tvs.size(); i++) {
			final UTaggedValue t = (UTaggedValue) tvs.get(i);
			if (tagDefinitionName.equals(t.getTag().getName())) {
				return t;
			}
		}
		return null;
	}

	private ISubactivityStatePresentation getStatePresentation() {
		// Casts the inherited presentation, which is expected to be the same object cached in
		// `presentation`.
		return (ISubactivityStatePresentation) this.getPresentation();
	}

	@Override
	public void update(Observable o, Object arg) {
		// An invalid presentation is skipped, so the figures keep their last layout.
		if (!presentation.isValid()) {
			return;
		}
		refresh();
	}

	/**
	 * The group must come first because the divider lines and box attach to it. The ID, name and
	 * operator texts must exist before `updateSizes`, `updateStyle` and `updateLayers`, which use
	 * them without null checks. On DeMarco diagrams no divider lines are made here.
	 */
	private void initShapes() {
		initGroup();
		if (DataFlowUtil.isDeMarcoDiagram(presentation.getDiagram())) {
			initDeMarcoBox();
		} else {
			initRectBox();
			initDividerLines();
		}
		initIdText();
		initNameText();
		initOperatorText();
		initIcon();
		updateSizes();
		updateStyle();
		updateLayers();
	}

	private void initDividerLines() {
		if (idLine == null) {
			idLine = createDividerLine();
		}
		if (operatorLine == null) {
			operatorLine = createDividerLine();
		}
	}

	/**
	 * Creates a divider that cannot be selected or activated, listens to the group and is attached
	 * to this view.
	 */
	private PolylineFigure createDividerLine() {
		int hitMask = 0x08;
		PolylineFigure line = new PolylineFigure();
		line.setHitMask(hitMask);
		line.setDrawMode(1);
		line.setVisible(true);
		line.setActivatable(false);
		line.setSelectable(false);
		group.addListener(line);
		attachChild(line);
		return line;
	}

	private void initRectBox() {
		if (box == null) {
			int hitMask = 4 | 1;
			box = new BoxFigure();
			box.setHitMask(hitMask);
			box.setFilled(true);
			box.setUserObject(getUserObject());
			box.setDrawMode(2);
			box.setVisible(true);
			box.setActivatable(false);
			box.setSelectable(false);
			group.addListener(box);
			attachChild(box);
		}
	}

	/**
	 * Any existing icon figures are detached first, so repeated refreshes never stack duplicate
	 * icons.
	 */
	private void initIcon() {
		if (iconBox != null) {
			this.detachChild(iconBox);
		}
		if (iconNode != null) {
			this.detachChild(iconNode);
		}
		List hyperlinks = ModelHelper
				.getHyperlinks(presentation);
		boolean hideIconForHyperlinks = ProjectContext.settings
				.getBoolean("hyperlink.diagram_icon_visibility");
		// The icon is added only when the element has at least one hyperlink and the
		// hyperlink-icon setting is true.
		if (hyperlinks.size() > 0 && hideIconForHyperlinks) {
			ElementIconHolder iconDisaply = new ElementIconHolder((ImageIcon) IconSet.getDiagramIcon());
			iconBox = new IconShape(iconDisaply);
			this.attachChild(iconBox);
			iconNode = new RectFigure();
			this.attachChild(iconNode);
		}
	}
	
	private void initIdText() {
		if (idText == null) {
			idText = ProjectContext.utilContext.createTextItem();
			idText.setTextAlign(1);
			idText.setOwner(getUserObject());
			idText.setShapeWidth(0.0f);
			// The ID and operator texts leave their shape unlocked, while the name label in
			// `initNameText` locks it.
			idText.setShapeLocked(false);
			idText.setTextVisible(true);
			final int hitMask = 0x40 | 0x40000000;
			idText.setHitMask(hitMask);
			this.attachChild(idText);
		}
	}

	private void initOperatorText() {
		if (operatorText == null) {
			operatorText = ProjectContext.utilContext.createTextItem();
			operatorText.setTextAlign(1);
			operatorText.setOwner(getUserObject());
			operatorText.setShapeWidth(0.0f);
			operatorText.setShapeLocked(false);
			operatorText.setTextVisible(true);
			final int hitMask = 0x40 | 0x40000000;
			operatorText.setHitMask(hitMask);
			// The operator text notifies this view as well.
			operatorText.addListener(this);
			this.attachChild(operatorText);
		}
	}

	private void initNameText() {
		if (labelFigure == null) {
			labelFigure = ProjectContext.utilContext.createTextItem();
			labelFigure.setTextAlign(1);
			labelFigure.setOwner(getUserObject());
			labelFigure.setShapeWidth(0.0f);
			labelFigure.setShapeLocked(true);
			labelFigure.setTextVisible(true);
			int hitMask = 0x40;
			hitMask |= 0x80;
			labelFigure.setHitMask(hitMask);
			this.attachChild(labelFigure);
		}
	}

	private void initGroup() {
		if (group == null) {
			int hitMask = 4 | 1;
			group = new RectFigure();
			group.setHitMask(hitMask);
			group.setUserObject(getUserObject());
			group.setFilled(false);
			group.setShapeWidth(0.0f);
			// The group notifies itself and this view, so events on the frame reach the view.
			group.addListener(group);
			group.addListener(this);
			this.attachChild(group);
		}
	}

	private void initDeMarcoBox() {
		if (deMarcoBox == null) {
			int hitMask = 4 | 1;
			deMarcoBox = new BoundaryFigure();
			deMarcoBox.setHitMask(hitMask);
			deMarcoBox.setFilled(true);
			deMarcoBox.setUserObject(getUserObject());
			deMarcoBox.setDrawMode(2);
			deMarcoBox.setVisible(true);
			deMarcoBox.setActivatable(false);
			deMarcoBox.setSelectable(false);
			// Unlike `box`, the DeMarco figure is not registered on the group.
			this.attachChild(deMarcoBox);
		}
	}

	@Override
	public void updateStyle() {
		group.setLineLayer(2);

		if (deMarcoBox != null) {
			deMarcoBox.setFillLayer(2);
			// The fill colour is reread from the presentation styles on every refresh.
			deMarcoBox.setFillColor(PresentationStyles
					.getFillColorValue(presentation));
			deMarcoBox.setShadowWidth(textInset);
		}
		if (box != null) {
			box.setFillLayer(2);
			box.setFillColor(PresentationStyles
					.getFillColorValue(presentation));
			box.setShadowWidth(textInset);
		}

		if (idLine != null) {
			idLine.setFillLayer(2);
		}

		if (operatorLine != null) {
			operatorLine.setFillLayer(2);
		}

		idText.setTextLayer(2);
		idText.setLineLayer(2);
		labelFigure.setTextLayer(2);
		labelFigure.setLineLayer(2);
		PresentationColor fontColor = PresentationStyles
				.getFontColorValue(presentation);
		// A font colour, when one is defined, is applied to the name only. The ID and operator
		// texts keep their own colour.
		if (fontColor != null) {
			labelFigure.setTextColor(fontColor);
		}

		operatorText.setTextLayer(2);
		operatorText.setLineLayer(2);
	}

	@Override
	public void updateLayers() {
		// The group and texts go on layer 1, and the boxes on layer 2.
		group.setLayer(1);

		if (deMarcoBox != null) {
			deMarcoBox.setLayer(2);
		}
		if (box != null) {
			box.setLayer(2);
		}

		idText.setLayer(1);

		labelFigure.setLayer(1);
		operatorText.setLayer(1);
	}

	public void updateSizes() {
		// Depths stack relative to the view depth: the group and icon sit at the depth itself, the
		// boxes one below, the lines two below and the texts four below.
		int depth = getDepth();

		if (deMarcoBox != null) {
			deMarcoBox.setDepth(depth - 1);
		}
		if (box != null) {
			box.setDepth(depth - 1);
		}

		if (idLine != null) {
			idLine.setDepth(depth - 2);
		}

		if (operatorLine != null) {
			operatorLine.setDepth(depth - 2);
		}

		idText.setDepth(depth - 4);
		labelFigure.setDepth(depth - 4);
		operatorText.setDepth(depth - 4);

		group.setDepth(depth);
		updateIconSize(depth);
	}

	private void updateIconSize(int layer) {
		if (iconBox != null && iconNode != null) {
			iconBox.setDepth(layer);
			iconNode.setDepth(layer);
		}
	}

	private void updateIcon() {
		if (iconBox != null && iconNode != null) {
			// The icon overhangs the top-right corner. For a location of (0,0) and width 100 it
			// sits at (95,-10) with size 15.
			iconBox.setPosition(presentation.getLocation().x + presentation.getWidth() - boxMarginX, presentation
					.getLocation().y
					- iconSize + boxMarginX);
			iconBox.setWidth(iconSize);
			iconBox.setHeight(iconSize);
			iconBox.setHitMask(512);
			iconNode.setPosition(presentation.getLocation().x + presentation.getWidth() - boxMarginX, presentation
					.getLocation().y
					- iconSize + boxMarginX);
			iconNode.setWidth(iconSize);
			iconNode.setHeight(iconSize);
			iconNode.setShapeWidth(0.0f);
			iconNode.setHitMask(512);
			iconNode.setSelectable(true);
			iconNode.setActivatable(true);
			iconNode.setUserObject(getUserObject());
		}
	}

	private void updateNameText() {
		final Pnt2d loc = presentation.getLocation();
		double x = 0;
		double y = 0;
		double w = 0;
		double h = 0;
		if (DataFlowUtil.isDeMarcoDiagram(presentation.getDiagram())) {
			final SubactivityStateLayout subLay = presentation.getDeMarcoStyle();
			Pnt2d p0 = new Pnt2d();
			p0.x = loc.x + presentation.getWidth() / 2;
			p0.y = loc.y + presentation.getHeight() / 2;
			java.awt.geom.Rectangle2D.Double bnds = subLay.getNameBounds(p0, presentation
					.getWidth());
			w = bnds.width;
			h = bnds.height;
			x = bnds.x;
			y = bnds.y;
		} else {
			// `idTop` is the y just below the ID band, and `operatorBottom` is the y just above
			// the operator band.
			double idTop = loc.y + boxMarginY + presentation.getDfdProcessBoxIDHeight();
			double operatorBottom = loc.y + presentation.getHeight()
					- boxMarginY - presentation.getDfdProcessBoxOperatorHeight();
			w = presentation.getWidth() - 2 * 7;
			h = presentation.getNameHeight();
			double areaHeight = operatorBottom - idTop - 2 * 5;
			x = loc.x + presentation.getWidth() / 2 - w / 2;
			// The name is centered vertically between those two, with 5 px kept on each side. With
			// height 80, bands of 15 and a name height of 15, the values are idTop = 20,
			// operatorBottom = 60, area = 30 and y = 32.5, which centers the name on 40.
			y = idTop + boxMarginY + (areaHeight - h) / 2;
		}
		labelFigure.setFont(presentation.getNameFont());
		labelFigure.setText(presentation.getLabel());
		labelFigure.setSecondaryText(presentation.getLabel());
		labelFigure.setBounds(x, y, w, h);
	}

	private void updateGroupBounds() {
		final Pnt2d location = presentation.getLocation();
		double x = location.x;
		double y = location.y;
		double width = presentation.getWidth();
		double height = presentation.getHeight();
		// The group frame always covers the presentation's full bounds, on both diagram kinds.
		group.setBounds(x, y, width, height);
	}
}
