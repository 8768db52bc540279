/*
 * Builds the sequence-diagram view of a classifier role: a name label and a vertical lifeline
 * polyline added to the inherited box figures. createBoxFigures creates the lifeline right after
 * the box figures, and adjustDepths, setFigureStyles and updateLineColors use lifelineFigure2
 * without a null check, so they rely on that having run first. layoutAndDraw runs the inherited
 * layout and then activateBox, which links the lifeline with the text box and box and places its
 * two end points from the presentation. updateNameText sizes and places the name label, taking its
 * top edge from computeNameY.
 */
package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.ActivityUtil;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierRolePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UClassifierRole;

import unnamed.LinkTarget;
import unnamed.PolylineFigure;

/**
 * シーケンス図に配置される分類子ロールのビューを定義します。
 */
public class ClassifierRoleView extends SequenceObjectView {
	/**
	 * Lifeline polyline with two points. It is null until isBoxActive creates it; after that it is
	 * reused.
	 */
	private PolylineFigure lifelineFigure2;

	/**
	 * IClassifierRolePresentation から、新しいビューを構築します。
	 */
	public ClassifierRoleView(IClassifierRolePresentation pr) {
		super(pr);
	}
	
    @Override
    public void layoutAndDraw() {
        // activateBox runs after the inherited layout so it can link textBox and boxFigure, if
        // they exist by then, and place the lifeline using the current presentation geometry.
        super.layoutAndDraw();
        activateBox();
    }

	@Override
	protected void adjustDepths() {
		super.adjustDepths();
		// The lifeline sits one step below this view and the label two steps below. For example,
		// view depth 10 gives lifeline 9 and label 8.
		lifelineFigure2.setDepth(getDepth() - 1);
		setLabelDepth(getDepth() - 2);
	}

	@Override
	public void setFigureStyles() {
		super.setFigureStyles();
		lifelineFigure2.setFillLayer(2);
		lifelineFigure2.setDrawStyle(2);
		lifelineFigure2.setTextLayer(7);
	}

	@Override
	protected void createBoxFigures() {
		super.createBoxFigures();
		// The lifeline is created here, after the inherited box figures, because isBoxActive links
		// it with boxFigure in both directions.
		isBoxActive();
	}

	@Override
	protected void createNameFigure() {
		PresentationHolder ph = (PresentationHolder) getUserObject();

		// Only the first call builds the label. Later calls leave it as it is, and updateNameText
		// refreshes its text, underline and bounds.
		if (nameFigure == null) {
			nameFigure = ProjectContext.utilContext.createNameLabel();
			PresentationHolder nameHolder = new PresentationHolder(ph);
			nameHolder.setRole("name");
			nameFigure.setOwner(nameHolder);
			
            // Underlining is set here only when the UML 1.4 notation setting is on at creation.
            // updateNameText sets or clears it again on every update.
            if (ProjectContext.settings.getBoolean("basic.show_with_uml14_notation")) {
                nameFigure.setUnderline(true);
            }
			nameFigure.setShapeWidth(0.0F);

			nameFigure.setWordWrap(true);
			// The same combined flag value is used for both the operation type and the selection
			// flags.
			int flags = 0 | 0x40 | 0x80 | 4;
			nameFigure.setOperationType(flags);
			nameFigure.setSelectionFlags(flags);
			boxFigure.addLinkTarget((LinkTarget) nameFigure);
			attachChild(nameFigure);
		}

	}

	

	private void isBoxActive() {
		PresentationHolder ph = (PresentationHolder) getUserObject();	
		// The figure is built only on the first call. Every call, including later ones, goes on to
		// make the lifeline visible, selectable and activatable.
		if (lifelineFigure2 == null) {
		lifelineFigure2 = new PolylineFigure();
					PresentationHolder lifelineHolder =
						new PresentationHolder(ph);
					lifelineHolder.setRole("lifeline");
					lifelineFigure2.setOwner(lifelineHolder);
					// Temporary depth until adjustDepths sets getDepth() - 1.
					lifelineFigure2.setDepth(-1);
						 

					lifelineFigure2.setOperationType(0 | 4 | 1);
					lifelineFigure2.setLineWidth(1);
					lifelineFigure2.setSelectionFlags(3);
					// These two placeholder points are overwritten in place by activateBox.
					lifelineFigure2.setPoints(new Pnt2d[] { new Pnt2d(), new Pnt2d()});
					// The box and the lifeline are registered as link targets of each other.
					boxFigure.addLinkTarget((LinkTarget) lifelineFigure2);
					lifelineFigure2.addLinkTarget((LinkTarget) boxFigure);
					lifelineFigure2.addLinkTarget((LinkTarget) this.lifelineFigure2);
					attachChild(lifelineFigure2);
		}
		lifelineFigure2.setVisible(true);
		lifelineFigure2.setSelectable(true);
		lifelineFigure2.setActivatable(true);
	}

	@Override
	public void updateLineColors() {
		super.updateLineColors();
		lifelineFigure2.setColorIndex(3);
	}

	@Override
	protected void updateLabelLayout() {
			// For this view, the label layout consists only of refreshing the name text and its
			// bounds.
			updateNameText();
	}

	@Override
	protected void initializeGraphics() {
		// Figures are prepared and shown first. Then the text box takes the presentation's
		// location and width with a fixed height of 60. After that, the layout helper finishes
		// before the label, icons and sub-figures are laid out and the view is marked dirty.
		prepareFigures();
		setContentVisible(true);
		setChildrenVisible((true));
		updateFigureState();

		Pnt2d location = viewPresentation.getLocation();
		textBox.setLocation(location.x, location.y);
		textBox.setWidth(viewPresentation.getWidth());
		textBox.setHeight(60.0);
		layoutHelper.finish();
		updateLabelLayout();
		layoutIcons();
		layoutSubFigures();
		markDirty();
	}

	@Override
	protected void updateNameText() {
		IClassifierRolePresentation pr =
			(IClassifierRolePresentation) viewPresentation;
		nameFigure.setVisible(true);
		nameFigure.setText(pr.getLabel());
		nameFigure.setElementName(getNameWithBase());
        if (pr.getLineCount(pr.getLabel()) > 1) {
			nameFigure.setMaxLines(0);
		} else {
			nameFigure.setMaxLines(1);
		}

        if (ProjectContext.settings.getBoolean("basic.show_with_uml14_notation")) {
			nameFigure.setUnderline(true);
		} else {
			nameFigure.setUnderline(false);
        }

		nameFigure.setFont(viewPresentation.getFont());

		double y = computeNameY(pr);
		double h = pr.getMultiLineStringHeight(pr.getLabel());
		
		final double margin = 10.0;
		double w;
		// While the lifeline is shown, the label is 10 narrower on each side. For example, width
		// 120 and center x 200 give w 100 and x 150; without the lifeline they give w 120 and x
		// 140.
		if (showsLifeline()) {
			w = pr.getWidth() - (margin * 2);
		} else {
			w = pr.getWidth();
		}
		double x = pr.getCenterX() -(w / 2);

		nameFigure.setBounds(x, y, w, h);

	}

	/**
	 * Three cases decide the label's top edge. In notation 1 with an icon for the role, it is the
	 * top plus the icon height of the base. In notation 2 with an icon ID, it is the top plus 60.
	 * Otherwise it is the top plus 4 plus the stereotype height, and that height counts only when
	 * base stereotypes exist and are visible. For example, top 50 and stereotype height 14 give
	 * 68, or 54 when the stereotypes are hidden.
	 */
	private double computeNameY(IClassifierRolePresentation pr) {
		double y = 0.0;
		UClassifierRole role = (UClassifierRole)pr.getModel();

		boolean showIcon = pr.getNotationType() == 1 &&
			ActivityUtil.hasIcon(role);
		if (showIcon) {
			y = pr.getLocation().y
				+ ActivityUtil.getIconHeight(
					role.getBase());
		} else if ((pr.getNotationType() == 2) && (pr.getIconID() != null)) {
			y = pr.getLocation().y + 60.0;
		} else {
			double stereoHeight = pr.getStereotypesHeight();
			
			double baseHeight = 0.0;
			//ステレオタイプが表示されないときは0になる
			if(!pr.getBaseStereotypes().isEmpty() &&  pr.getStereotypeVisibility()){
				baseHeight = stereoHeight;
			}
			y = pr.getLocation().y
			+ 4.0 + baseHeight + 0.0;
			
		}
		return y;
	}

	/**
	 * The lifeline runs straight down from the bottom center of the box for the presentation's
	 * lifeline length. For example, location (100,40), width 80, height 30 and length 200 give
	 * (140,70) to (140,270).
	 */
	private void activateBox() {
		// テキストボックスとライフラインを関連付ける
		if (textBox != null) {
			textBox.addLinkTarget((LinkTarget) this.lifelineFigure2);
			lifelineFigure2.addLinkTarget((LinkTarget) this.textBox);
		}
		// ボックスとライフラインを関連付ける
		if (boxFigure != null) {
			boxFigure.addLinkTarget((LinkTarget) this.lifelineFigure2);
			lifelineFigure2.addLinkTarget((LinkTarget) this.boxFigure);
		}
		IClassifierRolePresentation pr =
			(IClassifierRolePresentation) viewPresentation;
		Pnt2d loc = pr.getLocation();
		double w = pr.getWidth();
		// The point array returned by getPoints is changed in place and then passed back to
		// setPoints.
		Pnt2d[] lcoords = lifelineFigure2.getPoints();

		double baseV =  loc.y + pr.getHeight();
		lcoords[0].set(loc.x + w / 2, baseV );
		lcoords[1].set(
			loc.x + w / 2,
			baseV + pr.getLifelineLength());
		lifelineFigure2.setPoints(lcoords);
		
		
		
	}

}
