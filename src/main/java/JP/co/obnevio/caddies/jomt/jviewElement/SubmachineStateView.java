package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.CompositeStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ISubmachineStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ModelHelper;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder;
import JP.co.obnevio.caddies.jomt.jmodel.StyleUtil;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jview.IconSet;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USubmachineState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransition;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import javax.swing.ImageIcon;

import unnamed.PresentationColor;
import unnamed.ElementIconHolder;
import unnamed.BoxFigure;
import unnamed.FigureListener;
import unnamed.PolylineFigure;
import unnamed.IconShape;
import unnamed.DiagramObject;
import unnamed.RectFigure;

/**
 * Draws a submachine state as a box with a name label, an optional include label, one text view
 * per action, and two small boxes joined by a line in the lower right corner. Child figures are
 * created once and then repositioned on each refresh.
 */
public class SubmachineStateView extends StereotypeLabelView {
	protected BoxFigure body;
	protected AbstractTextView includeLabel;
	protected List actionViews = new ArrayList();

	protected PolylineFigure[] separators;
	protected BoxFigure leftMarker;
	protected BoxFigure rightMarker;
	protected PolylineFigure bottomLine;

	/**
	 * This is static, so every instance shares it. While it is true, observer updates only restack
	 * depths instead of rebuilding.
	 */
	private static boolean suppressUpdate = false;
	private static final double LABEL_INSET = 10.0D;
    private static final int sAction_Layer = 1;
    private static final int sTextLayer = 2;
    private static final int sTransFlag = 2;
    private static final int sBorderFlag = 7;
    private static final int sLineLayer = 2;

	public SubmachineStateView(IUPresentation iupresentation) {
		setUserObject(new PresentationHolder(iupresentation.getModel(), iupresentation));
		setDepth(((IJomtPresentation)iupresentation).getDepth());
		// The view itself is not activatable. Activation goes through the body, which updateBounds
		// marks activatable.
		setActivatable(false);
		buildViews();
		refresh();
	}

	@Override
	public void setActive(boolean flag) {
		body.setActive(flag);
		refresh();
	}

	/**
	 * Children are rebuilt before updateBounds, which needs every figure to exist. The hyperlink
	 * icon is then placed against the new bounds.
	 */
	public void refresh() {
		ISubmachineStatePresentation isubmachinestatepresentation = (ISubmachineStatePresentation)((PresentationHolder)getUserObject()).getPresentation();
		setDepth(isubmachinestatepresentation.getDepth());
		buildViews();
		updateBounds();
		positionHyperlink();
	}

	@Override
	public void update(java.util.Observable observable, Object obj) {
		// Updates for an invalid presentation are ignored, so the last drawn state stays on
		// screen.
		if (!((ISubmachineStatePresentation)((PresentationHolder)getUserObject()).getPresentation()).isValid()) {
			return;
		}
		if (suppressUpdate) {
			updateLayout();
		}
		else {
			refresh();
		}
	}

	/**
	 * Order matters here. createBody must run first because both labels register as body
	 * listeners, and applyStyles, applyLayers and updateLayout use every figure created above
	 * them.
	 */
	private void buildViews() {
		createBody();
		createNameLabel();
		createIncludeLabel();
		createSeparators();
		syncActionViewCount();
		syncActionViews();
		createMarkers();
		updateHyperlinkIcon();
		applyStyles();
		applyLayers();
		updateLayout();
	}

	/** HyperLink Icon */
	private static final double ICON_WIDTH  = 15.0D;
	private static final double ICON_HEIGHT = 15.0D;
	private static final double ICON_MARGIN =  5.0D;
	private IconShape hyperlinkIcon;

	private RectFigure hyperlinkMarker;

	/**
	 * The icon and marker are detached and, when shown, recreated on every build. A change in the
	 * links or in the visibility setting therefore appears on the next refresh.
	 */
	private void updateHyperlinkIcon() {
		ISubmachineStatePresentation state = (ISubmachineStatePresentation)((PresentationHolder)this.getUserObject()).getPresentation();
		if (hyperlinkIcon != null) detachChild(hyperlinkIcon);
		if (hyperlinkMarker != null) detachChild(hyperlinkMarker);

		List assocList = ModelHelper.getHyperlinks(state);
		boolean isVisibilityEnable = ProjectContext.settings.getBoolean("hyperlink.diagram_icon_visibility");
		if (assocList.size() > 0 && isVisibilityEnable) {
			ElementIconHolder holder = new ElementIconHolder((ImageIcon)IconSet.getHyperlinkIcon());
			hyperlinkIcon = new IconShape(holder);
			attachChild(hyperlinkIcon);

			hyperlinkMarker = new RectFigure();
			attachChild(hyperlinkMarker);
		}
	}
	/** end HyperLink Icon */

	private void syncActionViews()
	{
		// Rebinds each action view to a model element. The order entry, do, exit, internal
		// transitions must match collectActions, because updateBounds pairs views, action infos
		// and collected actions by index. There must be at least as many actions as views, or get
		// throws IndexOutOfBoundsException.
		ISubmachineStatePresentation ipres = (ISubmachineStatePresentation)((PresentationHolder)this.getUserObject()).getPresentation();
		USubmachineState usms = (USubmachineState)((PresentationHolder)this.getUserObject()).getModel();
		List actionList = new ArrayList();
		if (usms.getEntry() != null)
		{
			actionList.add(usms.getEntry());
		}
		if (usms.getDoActivity() != null)
		{
			actionList.add(usms.getDoActivity());
		}
		if (usms.getExit() != null)
		{
			actionList.add(usms.getExit());
		}
		actionList.addAll(usms.getInternalTransition());

		for(int i = 0; i < actionViews.size(); i++)
		{
			UModelElement ume = (UModelElement)actionList.get(i);
			((AbstractTextView)actionViews.get(i)).setUserObject(new PresentationHolder(ume, ipres));
		}
	}

	private void createMarkers()
	{
		// Markers and the bottom line are created once. updateBounds reuses their two-point
		// arrays.
		if(leftMarker == null)
		{
			leftMarker = new BoxFigure();
			leftMarker.setDepth(-2);
		    leftMarker.setDrawStyle(2);
		    attachChild(leftMarker);
		}
		if(rightMarker == null)
		{
			rightMarker = new BoxFigure();
			rightMarker.setDepth(-2);
			rightMarker.setDrawStyle(2);
		    attachChild(rightMarker);
		}
		if(bottomLine == null)
		{
			bottomLine = new PolylineFigure();
			Pnt2d pnt2dArr[] = {
					new Pnt2d(), new Pnt2d()
			};
			bottomLine.setPoints(pnt2dArr);
			bottomLine.setDepth(-2);
		    bottomLine.setDrawStyle(2);
		    attachChild(bottomLine);
		}
	}

	private void syncActionViewCount() {
		ISubmachineStatePresentation ipres = (ISubmachineStatePresentation)((PresentationHolder)getUserObject()).getPresentation();

		// Views are only added or removed at the tail, so index i keeps matching action info i.
		int alternative = ipres.getAllActionInfos().size();
		int view = actionViews.size();
		if (alternative < view) {
			for (int i = 0; i < view - alternative; i++) {
				// Because removal starts at the end, index view - 1 - i is always the last element
				// of the shrinking list.
				detachChild((DiagramObject)actionViews.get(view - 1 - i));
				actionViews.remove(view - 1 - i);
			}
		}
		else if(alternative > view)
		{
			int transFlag = 0;
			transFlag |= 0x40;
			transFlag |= 0x40000000;
			for(int i = 0; i < alternative - view; i++)
			{
				AbstractTextView newLabel = ProjectContext.utilContext.createTextView();
				actionViews.add(newLabel);
				attachChild(newLabel);
				newLabel.setDepth(-2);
				newLabel.setShapeWidth(0.0f);
				newLabel.setLayer(sAction_Layer);
				newLabel.setTextLayer(sTextLayer);
				newLabel.setLineLayer(sTextLayer);
				newLabel.setHitMask(transFlag);
				// new labels follow the selection state of an already selected view
				if ((this.isSelected()) && (this.body.isActive()) )
				{
					newLabel.setActive(true);
					newLabel.onSelectionChanged(true);
				}
			}
		}
	}

	private void createSeparators()
	{
		if (separators == null)
		{
			// Separator 0 sits below the name label and separator 1 below the include label.
			separators = new PolylineFigure[2];
			for(int i = 0; i < 2; i++)
			{
				separators[i] = new PolylineFigure();
				Pnt2d pnt2dArr[] =
				{
					new Pnt2d(), new Pnt2d()
				};
				separators[i].setPoints(pnt2dArr);
				separators[i].setDepth(-2);
				attachChild(separators[i]);
			}

		}
	}

	private void createIncludeLabel()
	{
		ISubmachineStatePresentation ipres = (ISubmachineStatePresentation)((PresentationHolder)getUserObject()).getPresentation();
		USubmachineState usms = (USubmachineState)((PresentationHolder)getUserObject()).getModel();
		if (includeLabel == null && ipres.getDummyDrawingIncludeStr() != null)
		{
			includeLabel = ProjectContext.utilContext.createTextView();
			includeLabel.setAlignment(1);
			// This label is bound to the submachine rather than to the state, and tagged
			// "submachineStateInclude".
			includeLabel.setUserObject(new PresentationHolder(usms.getSubmachine(), ipres, "submachineStateInclude"));
			includeLabel.setDepth(-2);
			includeLabel.setShapeWidth(0.0f);
			int transFlag = 0;
			transFlag |= 0x40;
			includeLabel.setHitMask(transFlag);
			// This needs body, so createBody must run first.
			body.addListener((FigureListener)includeLabel);
			attachChild(includeLabel);
		}
	}

	private void createNameLabel()
	{
		if (labelFigure == null)
		{
			labelFigure = ProjectContext.utilContext.createTextView();
			labelFigure.setAlignment(1);
			labelFigure.setUserObject(getUserObject());
			labelFigure.setDepth(-2);
			labelFigure.setShapeWidth(0.0f);
			int transFlag = 0;
			transFlag |= 0x40;
			transFlag |= 0x80;
			labelFigure.setHitMask(transFlag);
			body.addListener((FigureListener)labelFigure);
			attachChild(labelFigure);
		}
	}

	private void createBody() {
		PresentationHolder presholder = (PresentationHolder)getUserObject();
		if (body == null) {
			int transFlag = 0;
			transFlag |= 4;
			transFlag |= 1;
			body = new BoxFigure();
			body.setHitMask(transFlag);
			body.setFilled(true);
			body.setShapeStyle(1);
			body.setUserObject(presholder);
			body.setDepth(-1);
			body.setDrawStyle(2);
			body.addListener((FigureListener)body);
			// The body notifies both itself and this view, so activation on the box reaches the
			// view.
			body.addListener((FigureListener)this);
			attachChild(body);
		}
	}

	@Override
	public void applyStyles()
	{
		ISubmachineStatePresentation ipres = (ISubmachineStatePresentation)((PresentationHolder)this.getUserObject()).getPresentation();
		body.setTextLayer(2);
		body.setFillColor(StyleUtil.getFillColorValue(ipres));
		body.setLineLayer(2);
		body.setStyleMask(7);
		labelFigure.setTextLayer(2);
		labelFigure.setLineLayer(2);
		PresentationColor pres = StyleUtil.getFontColorValue(ipres);
		if (pres != null)
		{
			labelFigure.setTextColor(pres);
		}
		// includeLabel is null after updateBounds drops it for a missing include string.
		if (includeLabel != null)
		{
			includeLabel.setTextLayer(2);
			includeLabel.setLineLayer(2);
		}
		for(int i = 0; i < separators.length; ++i)
		{
			separators[i].setTextLayer(2);
		}
		for (int i = 0; i < actionViews.size(); ++i)
		{
			AbstractTextView textView = (AbstractTextView)actionViews.get(i);
			textView.setTextLayer(2);
			textView.setLineLayer(2);
		}
		leftMarker.setTextLayer(2);
		leftMarker.setFillColor(StyleUtil.getFillColorValue(ipres));
		rightMarker.setTextLayer(2);
		rightMarker.setFillColor(StyleUtil.getFillColorValue(ipres));
		bottomLine.setTextLayer(2);
	}

	@Override
	public void applyLayers()
	{
		body.setLayer(3);
		labelFigure.setLayer(1);
		if (includeLabel != null)
		{
			includeLabel.setLayer(1);
		}
	}

	/**
	 * The body goes one step below the view depth, and all text and decorations two steps below
	 * it. The hyperlink icon stays at the view depth itself.
	 */
	public void updateLayout() {
		int depth = getDepth();
		body.setDepth(depth - 1);
		labelFigure.setDepth(depth - 2);
		if (includeLabel != null)
		{
			includeLabel.setDepth(depth - 2);
		}
		for(int i = 0; i < separators.length; ++i)
		{
			separators[i].setDepth(depth - 2);
		}
		for (int i = 0; i < actionViews.size(); ++i)
		{
			AbstractTextView textView = (AbstractTextView)actionViews.get(i);
			textView.setDepth(depth - 2);
		}
		leftMarker.setDepth(depth - 2);
		rightMarker.setDepth(depth - 2);
		bottomLine.setDepth(depth - 2);

		layoutHyperlink(depth);
	}

	private void layoutHyperlink(int depth) {
		if (hyperlinkIcon != null && hyperlinkMarker != null) {
			hyperlinkIcon.setDepth(depth);
			hyperlinkMarker.setDepth(depth);
		}
	}

	private void positionHyperlink() {
		ISubmachineStatePresentation state = (ISubmachineStatePresentation)((PresentationHolder)this.getUserObject()).getPresentation();
		if (hyperlinkIcon != null && hyperlinkMarker != null) {
			// The icon straddles the top-right corner. For a box at (0, 0) with width 100 it
			// covers x 95 to 110 and y -10 to 5.
			hyperlinkIcon.setLocation(state.getLocation().x + state.getWidth() - ICON_MARGIN, state.getLocation().y - ICON_HEIGHT + ICON_MARGIN);
			hyperlinkIcon.setWidth(ICON_WIDTH);
			hyperlinkIcon.setHeight(ICON_HEIGHT);
			hyperlinkIcon.setHitMask(512);
			hyperlinkMarker.setLocation(state.getLocation().x + state.getWidth() - ICON_MARGIN, state.getLocation().y - ICON_HEIGHT + ICON_MARGIN);
			hyperlinkMarker.setWidth(ICON_WIDTH);
			hyperlinkMarker.setHeight(ICON_HEIGHT);
			hyperlinkMarker.setShapeWidth(0F);
			hyperlinkMarker.setHitMask(512);
			hyperlinkMarker.setSelectable(true);
			hyperlinkMarker.setActivatable(true);
			hyperlinkMarker.setUserObject(this.getUserObject());
		}
	}

	public void updateBounds()
	{
		PresentationHolder presholder = (PresentationHolder)getUserObject();
				ISubmachineStatePresentation ipres = (ISubmachineStatePresentation)presholder.getPresentation();
				Pnt2d pnt2d = ipres.getLocation();
				double width = ipres.getWidth();
				double height = ipres.getHeight();

		body.setVisible(true);
		body.setSelectable(true);
		body.setBounds(pnt2d.x, pnt2d.y, width, height);
		body.setActivatable(true);

		labelFigure.setText(ipres.getLabel());
		labelFigure.setSecondaryText(ipres.getLabel());
		labelFigure.setFont(ipres.getFont());

		// The label is inset 10 on both sides and 3 from the top, so a width of 100 gives an
		// 80-wide label.
		double actionMouseX = pnt2d.x + 10.0D;
		double actionMouseY = pnt2d.y + 3.0D;
		double actionWidth = width - 2D * 10.0D;
		double actionHeight = ipres.getLabelHeight();
        this.labelFigure.setBounds(actionMouseX, actionMouseY, actionWidth, actionHeight);

		// Example: with y 0 and label height 16, separator 0 lands at 22. With an include label,
		// that label starts at 25 and separator 1 lands at 43, and the actions start at 48.
		double curY = actionMouseY + ipres.getLabelHeight() + 3.0D;

		Pnt2d pnt2darray[] = separators[0].getPoints();
		pnt2darray[0].set(pnt2d.x, curY);
		pnt2darray[1].set(pnt2d.x + width, curY);
		separators[0].setPoints(pnt2darray);
		separators[0].setVisible(true);

		if (ipres.getDummyDrawingIncludeStr() == null)
		{
            // The label is detached and nulled when there is no include string. createIncludeLabel
            // builds it again once the string is present.
            if (includeLabel != null)
            {
                body.removeListener((FigureListener)includeLabel);
                this.detachChild(includeLabel);
            }
            includeLabel = null;
			separators[1].setVisible(false);
		}
		else
		{
			includeLabel.setText(ipres.getDummyDrawingIncludeStr());
			includeLabel.setSecondaryText(ipres.getIncludeName());
			includeLabel.setFont(ipres.getFont());

			actionMouseX = pnt2d.x + 10.0D;
			actionMouseY = curY + 3.0D;
			actionWidth = width - 2D * 10.0D;
			actionHeight = ipres.getLabelHeight();
	        this.includeLabel.setBounds(actionMouseX, actionMouseY, actionWidth, actionHeight);

			curY += ipres.getLabelHeight() + 5.0D;
			includeLabel.setVisible(true);

			pnt2darray = separators[1].getPoints();
			pnt2darray[0].set(pnt2d.x, curY);
			pnt2darray[1].set(pnt2d.x + width, curY);
			separators[1].setPoints(pnt2darray);
			separators[1].setVisible(true);
		}

		if(ipres.getAllActionVisibility())
		{
			double tempStartY = curY + 5;

			actionMouseX = pnt2d.x + 10.0D;
			actionMouseY = tempStartY;
			actionWidth = width - 2D * 10.0D;
			actionHeight = ipres.getLabelHeight();
			List actionList = new ArrayList(1);
			USubmachineState usms = (USubmachineState)presholder.getModel();
			this.collectActions(usms, actionList);
			List actionInfoList = ipres.getAllActionInfos();
			// This relies on syncActionViewCount having made actionViews as long as this list.
			// Infos with no display string are skipped without advancing the y position, so no gap
			// is left.
			for(int i = 0; i < actionInfoList.size(); ++i)
			{
				String actionInfo[] = (String[])((String[])actionInfoList.get(i));
				AbstractTextView text = (AbstractTextView)actionViews.get(i);
				String str = CompositeStatePresentation.getDummyDrawingActionStr(actionInfo);
				if(str != null)
				{
					text.setText(str);

		            // Entry, do and exit behaviors that are not transitions take the third info
		            // field as secondary text. Everything else repeats the displayed string.
		            if (actionInfo[0] != null && (actionInfo[0].equals("entry") || actionInfo[0].equals("exit") || actionInfo[0].equals("do")) && !(actionList.get(i) instanceof UTransition)) {
		            	text.setSecondaryText(actionInfo[2]);
		            }
		            else
		            {
		            	text.setSecondaryText(str);
		            }
					text.setFont(ipres.getFont());
					text.setVisible(true);
					text.setSelectable(true);
					text.setActivatable(true);

					text.setBounds(actionMouseX, actionMouseY, actionWidth, actionHeight);
					actionMouseY = actionMouseY + ipres.getLabelHeight() + 0.0D;
				}
			}
		}
		else
		{
			separators[1].setVisible(false);
			for(int i = 0; i < actionViews.size(); ++i)
			{
				DiagramObject dObj = (DiagramObject)actionViews.get(i);
				dObj.setVisible(false);
				dObj.setSelectable(false);
				dObj.setActivatable(false);
				// Hidden action views are also deactivated so they cannot stay selected.
				dObj.setActive(false);
			}
		}

		double right = pnt2d.x + width;
		double bottom = pnt2d.y + height;
		double deltaH = 8.0D;
		double deltaW = 15D;
		double margin = 5D;
		double bottomMargin = 5D;

		double rightLineMargin = 10D;
		// With right edge R and bottom B, the left box spans, the line,
		// and the right box. All of them lie between B-13 and B-5, with the line at
		// B-9.
		leftMarker.setBounds(right - 2D * deltaW - rightLineMargin - margin, bottom - deltaH - bottomMargin, deltaW, deltaH);
		rightMarker.setBounds(right - deltaW - margin, bottom - deltaH - bottomMargin, deltaW, deltaH);

		pnt2darray = bottomLine.getPoints();
		pnt2darray[0].set(right - margin - deltaW - rightLineMargin, bottom - bottomMargin - deltaH / 2D);
		pnt2darray[1].set(right - margin - deltaW, bottom - bottomMargin - deltaH / 2D);
		bottomLine.setPoints(pnt2darray);
		bottomLine.setVisible(true);
	}

	private void collectActions(USubmachineState usms, List list) {
		if (usms.getEntry() != null) {
			list.add(usms.getEntry());
		}
		if (usms.getDoActivity() != null) {
			list.add(usms.getDoActivity());
		}
		if (usms.getExit() != null) {
			list.add(usms.getExit());
		}
		list.addAll(usms.getInternalTransition());
	}
}
