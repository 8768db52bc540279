/*
 * Builds and lays out the drawing objects for one ER entity on a diagram: a frame (plain or
 * rounded rectangle), a name text, a divider line and, for each visible attribute, a row text with
 * four column part texts, a hyperlink icon and an icon rectangle. updateLayout drives every pass:
 * initialize creates or reuses figures, syncs the rows with the presentation's visible attributes,
 * then sets style, draw order and depth, and layoutParts positions frame, name, divider and rows.
 * The lists rows, iconFigures and iconRects are parallel by index, and partsMap holds four parts
 * for each row, so all four must change together. update reruns the layout on each observed change
 * and restores the frame's visibility afterwards.
 */
package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.er.ERAttribute;
import JP.co.obnevio.caddies.er.EREntity;
import JP.co.obnevio.caddies.er.ERSubtypeRelationship;
import JP.co.obnevio.caddies.er.UERDiagram;
import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jmodel.ERColumnWidthUtil;
import JP.co.obnevio.caddies.jomt.jmodel.EREntityPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ElementReference;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder;
import JP.co.obnevio.caddies.jomt.jmodel.HyperlinkUtil;
import JP.co.obnevio.caddies.jomt.jmodel.IEREntityPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationStyleUtil;
import JP.co.obnevio.caddies.jomt.jsystem.util.FigureFactory;
import JP.co.obnevio.caddies.jomt.jsystem.SystemSettings;
import JP.co.obnevio.caddies.jomt.jutil.TextMetrics;
import JP.co.obnevio.caddies.jomt.jview.IconResources;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UFeature;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralization;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.awt.Font;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;

import javax.swing.ImageIcon;

import unnamed.DiagramObject;
import unnamed.ModelEventListener;
import unnamed.ElementIconHolder;
import unnamed.RoundRectFigure;
import unnamed.LineFigure;
import unnamed.IconShape;
import unnamed.PhysicalNameUtil;
import unnamed.PresentationColor;
import unnamed.SelectableItem;
import unnamed.RectFigure;
import unnamed.ShapeBase;

/**
 * 
 *         EntityCPに対応するビュークラス。<br>
 * 
 */
public class EREntityView extends ViewElement {

	//属性コンポーネントコレクション
	private List rows;

	/**
	 * Maps each row TextItem to a list of exactly four part TextItems from createRowParts;
	 * layoutAttributes uses index 0 for type and length, 1 for the null option, 2 for the
	 * foreign-key sign and 3 for the AK/IE text.
	 */
	private Map partsMap;

	/**
	 * Two-point divider between the name and primary-key area and the non-key area; layoutHeader
	 * places it and may move it a second time once the key rows are laid out.
	 */
	private LineFigure headerLine;

	//長方形枠
	private ShapeBase figure;

	// 属性数が変更されたかどうかのフラグ
	private boolean countChanged = false;
	/**
	 * Whether rows was empty when the current initialize began, read before syncAttributes runs;
	 * syncRows uses it to hide rows added to an entity that had none.
	 */
	private boolean wasEmpty = true;

	// 角丸長方形の角のアール(px)
	private static final int CORNER_RADIUS = 16;

	// 主キーを示す文字列
	private static final String PK_TEXT = "PK";

	// 非主キーを示す文字列
	private static final String NON_PK_TEXT = "NON-PK";

	/**
	 * Hyperlink icon shapes, one per row at the same index as rows.
	 */
	private List iconFigures;

	/**
	 * Frames behind the hyperlink icons, parallel to rows and iconFigures.
	 */
	private List iconRects;

	/**
	 * @param presentation
	 *            表現モデル
	 */
	public EREntityView(IEREntityPresentation presentation) {
		// No figures are built here; initialize creates each collection and figure lazily when it
		// is still null.
		super(presentation);
	}

	@Override
	public void setVisible(boolean visible) {
		// figure is dereferenced before updateLayout runs, so this needs a prior layout pass that
		// created the frame.
		figure.setVisible(visible);
		// The full relayout follows because layoutParts resets shown and selectable state on the
		// frame, divider and rows.
		updateLayout();
	}

	@Override
	public void updateLayout() {
		// Depth goes onto the view first, so the figures built and layered in initialize see the
		// presentation's current depth.
		setDepth(presentation.getDepth());
		// initialize must precede the layout steps, because they position the figures it creates
		// and the rows it syncs.
		initialize();
		setHeaderVisible(true);
		layoutParts();
		layoutIcons();
	}

	private void setHeaderVisible(boolean visible) {
		if (headerLine != null) {
			headerLine.setShown(visible);
		}
	}

	@Override
	public void update(Observable observable, Object object) {
		// An invalid presentation is skipped entirely, leaving the previous figures untouched.
		if (!presentation.isValid()) {
			return;
		}
		// Selection is read before updateLayout, because layoutParts calls setAllVisible(true),
		// which removes and nulls alternateFigure and handleFigure.
		boolean isSelectionChanged = false;
		if (alternateFigure != null && alternateFigure.isSelected()) {
			isSelectionChanged = true;
		} else if (alternateFigure == null && figure.isSelected()) {
			isSelectionChanged = true;
		}

		// Relayout happens between capturing and restoring selection, so the restore acts on the
		// new figures.
		updateLayout();

		if (isSelectionChanged) {
			refreshSelection();
		}
	}

	private void refreshSelection() {
		// If the name or an attribute row holds the selection, the frame's visibility is left as
		// the relayout set it.
		if (nameText.isSelected() || hasSelectedAttribute()) {
			return;
		}
		// With no alternate figure the frame itself is made visible; otherwise the alternate is
		// shown and the frame hidden.
		if (alternateFigure == null) {
			figure.setVisible(true);
		} else {
			alternateFigure.setVisible(true);
			figure.setVisible(false);
		}
	}

	private boolean hasSelectedAttribute() {
		// Linear scan stopping at the first selected row; an empty rows list yields false.
		for (int i = 0; i < this.rows.size(); i++) {
			TextItem field = (TextItem) this.rows.get(i);
			if (field.isSelected()) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected void initialize() {
		// Each collection is created only once, so later calls reuse the same lists and map and
		// the figures they hold.
		if (this.rows == null) {
			this.rows = new ArrayList(0);
		}

		if (iconRects == null) {
			iconRects = new ArrayList();
		}

		if (iconFigures == null) {
			iconFigures = new ArrayList();
		}

		if (partsMap == null) {
			partsMap = new HashMap();
		}

		// 属性数が変わったかどうか
		countChanged = attributeCountChanged();

		// Both countChanged and wasEmpty are taken before syncAttributes changes rows; afterwards
		// they would describe the new state.
		wasEmpty = this.rows.isEmpty();
		// figure

		createFigure();

		// name

		createNameText();

		// headerline
		createHeaderLine();

		// AttrRows
		syncAttributes();

		// Figure creation comes first in a fixed order: createFigure before createNameText,
		// because the name text registers as a listener on the frame.
		prepareParts();
		// Styling, draw order and layering all read every row's parts from partsMap, so they come
		// after syncAttributes created them.
		applyStyle();
		setZOrder();
		arrangeLayers();
	}

	private void syncAttributes() {
		// The visible attributes are read once here so both steps below work on the same list.
		List attrs = ((IEREntityPresentation) presentation)
				.getVisibleERAttributes();
		// syncRows makes the row count and selected position match attrs; updateRows then binds
		// row i to attribute i, which needs the counts equal.
		syncRows(rows, attrs, iconFigures, iconRects);
		updateRows(rows, attrs, iconFigures, iconRects);
	}

	private List getVisibleAttributes() {
		// Reads the list through the reference's presentation rather than the presentation field;
		// only attributeCountChanged uses it.
		IEREntityPresentation entityPresentation
			= (IEREntityPresentation) ((ElementReference) getReference()).getPresentation();
		return entityPresentation.getVisibleERAttributes();
	}

	// 属性リストとRowsを同期する
	private void syncRows(List rows, List attrs, List iconFigures,
						  List iconRects) {
		// Brings rows to attrs.size() by trimming the tail or inserting new rows, first moving a
		// selected row to its attribute's new index. When the counts already match but
		// countChanged is set, the selected row is hidden instead.
		int attrCount = attrs.size();
		int rowCount = rows.size();
		// Only the first selected row is tracked; -1 means no row is selected.
		int selectedIndex = findSelectedIndex(rows);
		if (selectedIndex > -1) {
			TextItem selectedField = (TextItem) rows.get(selectedIndex);
			// Example: rows show [A,B,C] with A selected at 0 and attrs is now [B,A,C], so
			// newIndex is 1; A is removed giving [B,C], then inserted at 1 giving [B,A,C].
			int newIndex = attrs
					.indexOf(((ElementReference) selectedField
							.getReference()).getElement());
			// 更新前後でインデックスが変わっている場合は表示順も更新する
			if (selectedIndex != newIndex && newIndex > -1) {
				rows.remove(selectedIndex);
				// After the removal the list may be shorter than newIndex, for example 2 rows
				// against newIndex 3, so the row is appended instead of inserted.
				if (rows.size() < newIndex) {
					rows.add(selectedField);
				} else {
					rows.add(newIndex, selectedField);
				}
			}
		}

		// 属性の数が減った場合は、Rowsから該当する属性コンポーネントを削除
		if (attrCount < rowCount) {
			// Rows are removed from the tail, whichever attribute was deleted; updateRows rebinds
			// the remaining rows by position. Example: rowCount 5 and attrCount 3 remove indexes 4
			// then 3 from rows, iconFigures and iconRects alike.
			for (int i = 0; i < (rowCount - attrCount); i++) {
				SelectableItem field = (SelectableItem) rows
						.get(rowCount - 1 - i);

				removeRowParts(field);

				removeChild((DiagramObject) field);

				// リストからは削除
				rows.remove(rowCount - 1 - i);

				// The icon and icon frame at the same index are dropped too, keeping the three
				// lists the same length.
				SelectableItem icon = (SelectableItem) iconFigures.get(rowCount - 1 - i);
				removeChild((DiagramObject) icon);
				iconFigures.remove(rowCount - 1 - i);

				SelectableItem rect = (SelectableItem) iconRects.get(rowCount - 1 - i);
				removeChild((DiagramObject) rect);
				iconRects.remove(rowCount - 1 - i);
			}
			// 属性の数が増えた場合は、増えた属性の数だけ属性コンポーネントをコレクションに追加する
		} else if (attrCount > rowCount) {
			// Row draw flags are set to 0x40, the same value given to the name text and row parts.
			int layer = 0;
			layer = layer | 0x40;
			for (int i = 0; i < attrCount - rowCount; i++) {
				// Each added attribute gets a new row text, a hyperlink icon and an icon frame,
				// all added as children of this view.
				TextItem attr = FigureFactory.createTextItem();
				ElementIconHolder iconFigure = new ElementIconHolder(
						(ImageIcon) IconResources.getHyperlinkIcon());
				IconShape icon = new IconShape(iconFigure);
				addChild(icon);
				RectFigure iconRect = new RectFigure();
				addChild(iconRect);
				// Added attributes are taken from the tail of attrs, past the existing row count.
				ERAttribute attrCP = (ERAttribute) attrs.get(rowCount + i);
				// The row is inserted at the index findInsertIndex picks, while the icon, frame
				// and parts are appended; updateRows later binds icons by index, so only the
				// counts must match.
				int index = findInsertIndex(attrCP, rows, attrs);
				if (index >= 0) {
					rows.add(index, attr);
					iconFigures.add(icon);
					iconRects.add(iconRect);
					createRowParts(attr);
				}
				addChild(attr);
				attr.setLineWidth(0.0f);
				attr.setDrawOrder(1);
				attr.setLineStyle(2);
				attr.setFillStyle(2);
				attr.setDrawFlags(layer);
				// selectedIndex is the position before this insertion; the selected row and the
				// next one are hidden, and a third when at least three rows remain from
				// selectedIndex, e.g. size 5 and index 2 hide 2, 3 and 4.
				if (selectedIndex >= 0) {
					((SelectableItem) rows.get(selectedIndex)).setVisible(false);
					((SelectableItem) rows.get(selectedIndex + 1)).setVisible(false);
					// Under this size check, rows.size() - selectedIndex counts the rows from
					// selectedIndex to the end, including the selected one.
					if (rows.size() - selectedIndex >= 3) {
						((SelectableItem) rows.get(selectedIndex + 2)).setVisible(false);
					}
				}
				// Because && binds tighter than ||, a new row is hidden and locked either when
				// public attributes are not shown, or when nothing in the entity is selected and
				// the entity was empty before or the attribute is a foreign key.
				if (!isPublicAttributeShown()
						|| !figure.isSelected() && !nameText.isSelected()
								&& selectedIndex < 0
								&& (wasEmpty || attrCP.isForeignKey())) {
					attr.setVisible(false);
					attr.setEditable(false);
				}
				// Evaluated after the hiding test, so any current selection makes the new row
				// visible and editable again whenever public attributes are shown.
				if (isPublicAttributeShown()
						&& (getSelection().size() > 0 || selectedIndex > -1)) {
					attr.setVisible(true);
					attr.setEditable(true);
				}
			}
		} else if (selectedIndex >= 0 && countChanged) {
			((SelectableItem) rows.get(selectedIndex)).setVisible(false);
		}
	}

	private boolean attributeCountChanged() {
		// On the first initialize rows is empty, so this is true unless the entity has no visible
		// attributes.
		return this.rows.size() != getVisibleAttributes().size();
	}

	// 追加する属性のインデクスを返す
	private int findInsertIndex(ERAttribute attrCP, List rows, List attrs) {
		// Gathers the attributes already bound to rows that still appear in attrs.
		List draws = new ArrayList(0);
		for (Iterator iter = rows.iterator(); iter.hasNext();) {
			SelectableItem sc = (SelectableItem) iter.next();
			ElementReference mc = (ElementReference) sc
					.getReference();
			// Rows with no reference are skipped and count as showing nothing.
			if (mc == null) {
				continue;
			}
			UElement dn = mc.getElement();
			if (attrs.contains(dn)) {
				draws.add(dn);
			}
		}
		// An attribute not yet shown goes to its own index in attrs. Example: rows show [A,C],
		// attrs [A,B,C], attrCP B gives 1.
		if (!draws.contains(attrCP)) {
			return attrs.indexOf(attrCP);
		} else {
			// If attrCP is already shown, the first attribute in attrs that no row shows is used
			// instead; -1 results when every attribute has a row.
			for (Iterator iter = attrs.iterator(); iter.hasNext();) {
				UFeature attr = (UFeature) iter.next();
				if (!draws.contains(attr)) {
					return attrs.indexOf(attr);
				}
			}
		}
		return -1;
	}

	private int findSelectedIndex(List rows) {
		// Returns the lowest selected index, so with several selected rows only the first counts.
		for (int i = 0; i < rows.size(); i++) {
			if (((SelectableItem) rows.get(i)).isSelected()) {
				return i;
			}
		}
		return -1;
	}

	// AttributesとRowsを同期する
	// Rowsの属性とリスト上の属性が対応するようにデータをセットする
	private void updateRows(List rows, List attributes,
			List icons, List iconRects) {
		// 表示設定を取得
		boolean showIcons = SystemSettings.getBoolean("hyperlink.diagram_icon_visibility");
		// Needs rows.size() no larger than attributes.size(), which syncRows ensures; every row is
		// rebound on each pass, so a row may end up showing a different attribute than before.
		for (int i = 0; i < rows.size(); i++) {
			TextItem row = (TextItem) rows.get(i);
			UModelElement attr = (UModelElement) attributes.get(i);

			// The holder's key is "PK" or "NON-PK"; layoutAttributes reads it back to decide which
			// rows to hide when not laying out row by row.
			ElementReference mc = new PresentationHolder(
					attr, presentation, ((ERAttribute) attr).isPrimaryKey() ? PK_TEXT
					: NON_PK_TEXT);
			row.setReference(mc);

			// Every row must have a partsMap entry; createRowParts adds it when the row is
			// inserted.
			List parts = (List) partsMap.get(row);

			((TextItem) parts.get(0)).setReference(mc);
			((TextItem) parts.get(1)).setReference(mc);
			((TextItem) parts.get(2)).setReference(mc);
			((TextItem) parts.get(3)).setReference(mc);

			// ハイパーリンクが設定されている場合、アイコン図形を表示
			List hyperlinks = HyperlinkUtil.getHyperlinks(attr);
			// The icon and its frame get their own holders with a null presentation, bound to the
			// same attribute as the row.
			IconShape icon = (IconShape) icons.get(i);
			mc = new PresentationHolder(attr, null);
			icon.setReference(mc);
			RectFigure iconRect = (RectFigure) iconRects.get(i);
			mc = new PresentationHolder(attr, null);
			iconRect.setReference(mc);
			// Icons show only when the attribute has at least one hyperlink and the diagram icon
			// setting is on.
			if (hyperlinks.size() > 0 && showIcons) {
				icon.setShown(true);
				iconRect.setShown(true);
			} else {
				icon.setShown(false);
				iconRect.setShown(false);
			}
		}
	}

	//ヘッダの作成
	private void createHeaderLine() {
		// Created once with two zeroed points; layoutHeader gives them their coordinates.
		if (headerLine == null) {
			headerLine = new LineFigure();
			Pnt2d vs[] = new Pnt2d[2];
			vs[0] = new Pnt2d();
			vs[1] = new Pnt2d();
			headerLine.setPoints(vs);
			addChild(headerLine);
		}
	}

	// NAME テキストの作成
	private void createNameText() {
		// Created once with alignment 1 and a zero line width, bound to the view's own reference.
		if (nameText == null) {
			nameText = FigureFactory.createTextItem();
			nameText.setAlignment(1);
			nameText.setReference(getReference());
			nameText.setLineWidth(0.0f);
			int layer = 0;
			layer = layer | 0x40;
			layer = layer | 0x80;
			nameText.setDrawFlags(layer);
			// Needs figure to be non-null, which is why initialize calls createFigure first.
			figure.addModelListener((ModelEventListener) nameText);
			addChild(nameText);
		}
	}

	private void createFigure() {
		// A frame is only replaced when needsNewFigure reports a shape mismatch, so an unchanged
		// entity keeps its frame and listeners.
		ElementReference mc = (ElementReference) getReference();
		if (needsNewFigure()) {
			// The old frame's listeners are detached before it is removed, so it stops notifying
			// itself, this view and the name text.
			if (figure != null) {
				figure.removeModelListener((ModelEventListener) figure);
				figure.removeModelListener((ModelEventListener) this);
				if (nameText != null) {
					figure.removeModelListener((ModelEventListener) nameText);
				}
				removeChild(figure);
			}

			// The frame's draw flags come out as 4 | 1, that is 5.
			int layer = (0);
			layer = layer | 4;
			layer = layer | 1;

			// 依存関係の場合やサブタイプエンティティの場合は角丸にする。それ以外は四角形
			if (((IEREntityPresentation) presentation).isDependency()
					|| isSubtypeEntity((IEREntityPresentation) presentation)) {
				// Dependency and subtype entities get a rounded frame; all other entities a plain
				// rectangle.
				figure = new RoundRectFigure();
			} else {
				figure = new RectFigure();
			}

			figure.setDrawFlags(layer);
			figure.setAutoSize(true);
			figure.setReference(mc);
			figure.setConnectMode(2);
			figure.addModelListener((ModelEventListener) figure);
			figure.addModelListener((ModelEventListener) this);
			if (nameText != null) {
				figure.addModelListener((ModelEventListener) nameText);
			}
			addChild(figure);
		}
	}

	/**
	 * True when there is no figure yet, or when the RectFigure or RoundRectFigure kind disagrees
	 * with whether the entity is a dependency or a subtype.
	 */
	private boolean needsNewFigure() {
		// The first call always builds a frame.
		if (figure == null) {
			return true;
		}
		IEREntityPresentation entity = ((IEREntityPresentation) presentation);
		// Uses the same rounding test as createFigure, so a frame made there never mismatches
		// until the entity's dependency or subtype state changes.
		boolean round = entity.isDependency() || isSubtypeEntity(entity);
		if (round && (figure instanceof RectFigure)
				|| !round
				&& (figure instanceof RoundRectFigure)) {
			return true;
		}
		return false;
	}

	@Override
	public void applyStyle() {
		// figure
		figure.setLineStyle(2);
		// Fill color is read from the presentation on every pass, so a style change shows on the
		// next update.
		figure.setFillColor(PresentationStyleUtil.getFillColor(presentation));
		figure.setFillStyle(2);
		figure.setShapeType(7);
		// name
		nameText.setLineStyle(2);
		// A null name color leaves the name text's current color unchanged.
		PresentationColor fc = PresentationStyleUtil.getNameColor(presentation);
		if (fc != null) {
			nameText.setColor(fc);
		}
		nameText.setFillStyle(2);
		// Each row's color depends on its own attribute and is copied to its four parts; shape
		// type 7 is set on the parts even when no color is found.
		for (int i = 0; i < rows.size(); i++) {
			TextItem sc = (TextItem) rows.get(i);
			sc.setLineStyle(2);
			UElement attr = ((ElementReference) sc
					.getReference()).getElement();
			fc = PresentationStyleUtil.getAttributeColor(presentation,
					attr);
			if (fc != null) {
				sc.setColor(fc);
			}
			sc.setFillStyle(2);

			// Requires a partsMap entry for every row, as for all per-row loops here.
			List parts = (List) partsMap.get(sc);
			if (fc != null) {
				((TextItem) parts.get(0)).setColor(fc);
				((TextItem) parts.get(1)).setColor(fc);
				((TextItem) parts.get(2)).setColor(fc);
				((TextItem) parts.get(3)).setColor(fc);
			}

			((TextItem) parts.get(0)).setShapeType(7);
			((TextItem) parts.get(1)).setShapeType(7);
			((TextItem) parts.get(2)).setShapeType(7);
			((TextItem) parts.get(3)).setShapeType(7);

		}

		headerLine.setLineStyle(2);
	}

	@Override
	public void setZOrder() {
		// The frame gets draw order 3 and the name and rows 1; parts and icons are not touched
		// here.
		int layer = 0;
		layer += 3;
		figure.setDrawOrder(layer);
		layer = 0 + 1;
		nameText.setDrawOrder(layer);
		for (int i = 0; i < rows.size(); i++) {
			TextItem tp = (TextItem) rows.get(i);
			tp.setDrawOrder(layer);
		}
	}

	public void arrangeLayers() {
		// The frame sits one level below the view's layer depth; name, divider, rows, icons and
		// parts sit two below.
		int layer = getLayerDepth();
		figure.setDepth(layer - 1);
		nameText.setDepth(layer - 2);
		setHeaderDepth(layer - 2);
		setRowsDepth(layer - 2);
		setLayerDepth(layer);

	}

	private void setRowsDepth(int layer) {
		// Indexes iconFigures and iconRects with the row index, relying on the three lists having
		// the same length.
		for (int j = 0; j < rows.size(); j++) {
			TextItem ap = (TextItem) rows.get(j);
			ap.setDepth(layer);
			IconShape icon = (IconShape) iconFigures.get(j);
			icon.setDepth(layer);
			RectFigure iconRect = (RectFigure) iconRects.get(j);
			iconRect.setDepth(layer);

			List parts = (List) partsMap.get(ap);
			((TextItem) parts.get(0)).setDepth(layer);
			((TextItem) parts.get(1)).setDepth(layer);
			((TextItem) parts.get(2)).setDepth(layer);
			((TextItem) parts.get(3)).setDepth(layer);
		}
	}

	private void setHeaderDepth(int layer) {
		headerLine.setDepth(layer);
	}

	// 現在の属性数に応じてテキスト(属性)、長方形のサイズを変更する
	private void layoutParts() {
		// setAllVisible(true) runs first: it drops the handle and alternate figures and re-shows
		// frame, divider and rows before they are positioned.
		this.setAllVisible(true);
		layoutFigure();
		layoutNameText();
		layoutHeader();
	}

	// 現在の属性数に応じて長方形にサイズを変更する
	private void layoutFigure() {
		// The frame's size comes from the presentation, not from the rows; the rows are fitted
		// inside it afterwards.
		Pnt2d l = presentation.getLocation();
		double w = presentation.getWidth(), h = presentation.getHeight();
		IEREntityPresentation entity = ((IEREntityPresentation) presentation);
		double ly = l.y;
		// Except at entity level the frame starts below the header. Example: y 100 and label
		// height 12 give a header height of 16, so the frame starts at 116 and is 16 shorter.
		if (!entity.isEntityLevel()) {
			ly += getHeaderHeight();
			h -= getHeaderHeight();
		}
		// The rounded frame takes CORNER_RADIUS for both corner radii.
		if (figure instanceof RoundRectFigure) {
			((RoundRectFigure) figure).setBounds(l.x, ly, w, h, CORNER_RADIUS,
					CORNER_RADIUS);
		} else {
			((RectFigure) figure).setBounds(l.x, ly, w, h);
		}
	}

	// 現在の属性数に応じて仕切り線のサイズを変更する
	private void layoutHeader() {
		// Lays out the primary-key rows, moves the divider below them, then lays out the non-key
		// rows from there.
		Pnt2d l = presentation.getLocation();
		double w = presentation.getWidth();

		// Example: y 100 and label height 12 give a header height of 16, so the divider starts at
		// 124.
		double headerlineY = presentation.getLocation().y
				+ 4.0
				+ 4.0 + getHeaderHeight();
		Pnt2d vs[] = headerLine.getPoints();
		vs[0].set(l.x, headerlineY);
		vs[1].set(l.x + w, headerlineY);
		headerLine.setPoints(vs);
		headerLine.setShown(true);

		// NON-PKエリアの開始y座標
		double beginNonkeyAreaY = presentation.getLocation().y
				+ 4.0 + getHeaderHeight();

		// The first pass lays key rows out individually unless at entity level, where the hiding
		// branch runs instead; it returns the y after the last key row.
		IEREntityPresentation entity = ((IEREntityPresentation) presentation);
		// 主キー属性を配置し、その末尾のy座標を得る
		double preEndHeight = layoutAttributes(!entity.isEntityLevel(), true,
				beginNonkeyAreaY);

		// 主キーがあり、エンティティレベル表示でないときのみ処理
		if (!((EREntity) entity.getModel()).getPrimaryKeys().isEmpty()
				&& !entity.isEntityLevel()) {
			// The divider sits at least 19 below the top even when there are few key rows.
			double headerlineY2 = presentation.getLocation().y
					+ 4.0
					+ 15.0;
			// Example: two key rows of height 14 starting at 120 end at 148, so the divider goes
			// to max(152, 119) = 152 and non-key rows start at 156.
			double maxEndHeight = Math.max(preEndHeight
					+ 4.0, headerlineY2);
			// PKエリアの最大値が決まったので、NON-PKエリア始点決定
			Pnt2d vs2[] = headerLine.getPoints();
			vs2[0].set(l.x, maxEndHeight);
			vs2[1].set(l.x + w, maxEndHeight);
			headerLine.setPoints(vs2);
			headerLine.setShown(true);
			preEndHeight = maxEndHeight + 4.0;
		}

		// 主キーがなく、属性レベル表示のとき
		if (((EREntity) entity.getModel()).getPrimaryKeys().isEmpty()
				&& entity.isAttributeLevel()) {
			// With no key rows at attribute level, the 8 added keeps non-key rows clear of the
			// divider, e.g. from 120 to 128.
			preEndHeight += (2 * 4.0);
		}
		// Non-key rows are laid out only at attribute level; otherwise the hiding branch runs and
		// also hides the divider.
		layoutAttributes(entity.isAttributeLevel(), false, preEndHeight);
		// エンティティレベル表示では仕切り線を表示しない
		if (entity.isEntityLevel()) {
			headerLine.setShown(false);
		}
	}

	private TextItem createRowPart() {
		// Parts are left-aligned, with the same draw flags as rows, and added as children at once.
		TextItem part = FigureFactory.createTextItem();
		part.setAlignment(0);
		part.setLineWidth(0.0f);
		part.setDrawFlags(0 | 0x40);
		addChild(part);
		return part;
	}

	// 属性ごとにPART作成
	private void createRowParts(final TextItem row) {
		// Always four parts in a fixed order, matching the indexes used in layoutAttributes,
		// applyStyle and removeRowParts.
		List parts = new ArrayList();
		parts.add(createRowPart());
		parts.add(createRowPart());
		parts.add(createRowPart());
		parts.add(createRowPart());
		partsMap.put(row, parts);
	}

	// 現在の属性数に応じて属性のサイズを変更する
	// 配置後の末尾のy座標を返す
	private double layoutAttributes(boolean forEntity, boolean doPK,
			double PDoffset) {

		// Lays out either the key rows (doPK true) or the non-key rows starting at PDoffset and
		// returns the y below the last one laid out; with forEntity false it hides rows instead.
		EREntityPresentation entity = (EREntityPresentation) presentation;
		Pnt2d location = entity.getLocation();
		double width = presentation.getWidth();

		// Running height of the rows placed so far; each row and its parts are placed at PDoffset
		// plus this.
		double offset = 0;
		if (forEntity) {
			UERDiagram ddpa = (UERDiagram) entity.getDiagram();
			// Rows and parts are inset 10 from the frame's left edge.
			int ERRowsStart = 10;
			// At attribute level both key and non-key rows share one name column width, so their
			// columns line up.
			double titleWidth = ERColumnWidthUtil.getNameWidth(entity,
					doPK);
			if (entity.isAttributeLevel()) {
				titleWidth = Math.max(titleWidth, ERColumnWidthUtil
						.getNameWidth(entity, !doPK));
			}
			double typeWidth = 0;
			double lengthWidth = 0;
			double nullWidth = 0;
			// 「開始位置を合わせる」が選択されている場合のみ
			if (ddpa.isAlignStartPos()) {
				// Start-aligned mode computes column widths; each column starts where the previous
				// ones end, starting at the name width.
				double ftcPosition = ERColumnWidthUtil
						.getNameWidth(entity, doPK);
				if (entity.isAttributeLevel()) {
					ftcPosition = Math.max(ftcPosition, ERColumnWidthUtil
							.getNameWidth(entity, !doPK));
				}
				// typeWidth here is the offset of the type column, equal to the name column width.
				typeWidth = ftcPosition;
				// 属性のデータ型と桁数が表示される場合
				if (entity.getTypeAndLengthVisibility()) {
					lengthWidth = ERColumnWidthUtil
							.getTypeWidth(entity, doPK);
					if (entity.isAttributeLevel()) {
						lengthWidth = Math.max(lengthWidth, ERColumnWidthUtil
								.getTypeWidth(entity, !doPK));
					}
				}
				if (entity.getNullOptionVisibility()) {
					nullWidth = ERColumnWidthUtil
							.getNullWidth(entity, doPK);
					if (entity.isAttributeLevel()) {
						nullWidth = Math.max(nullWidth, ERColumnWidthUtil
								.getNullWidth(entity, !doPK));
					}
				}
			}
			// attrs is the visible list; allAttrInfo is taken to be index-aligned with rows,
			// iconFigures and iconRects.
			List attrs = entity.getVisibleERAttributes();
			List allAttrInfo = entity.getAttributeInfos();
			// Each info is a String array whose slots feed the columns: 0 the name text in aligned
			// mode, 2 and 3 type and length, 5 null, 6 foreign key, 7, 11 or 12 the AK/IE text.
			for (int i = 0; i < allAttrInfo.size(); i++) {
				String[] attrInfo = (String[]) allAttrInfo.get(i);
				TextItem attr = (TextItem) rows.get(i);
				ERAttribute attrCP = (ERAttribute) ((ElementReference) attr
						.getReference()).getElement();
				// Despite its name, isAttributeShown returns true for attributes outside this
				// pass, so they are skipped and take no height.
				if (isAttributeShown(attrCP, doPK)) {
					continue;
				}
				String drawStr = null;
				// Aligned mode puts only slot 0 in the row and the rest in parts; otherwise the
				// whole line comes from getDummyDrawingAttrStr and all parts are hidden.
				if (ddpa.isAlignStartPos()) {
					StringBuffer drawStrBuffer = new StringBuffer();
					appendPart(drawStrBuffer, attrInfo,
							0);
					drawStr = drawStrBuffer.toString();
				} else {
					drawStr = entity.getDummyDrawingAttrStr(attrInfo);
				}
				attr.setText(drawStr);

				// Row height is measured from the actual text, so rows with taller text push later
				// rows down.
				double attrHeight = TextMetrics.getTextHeight(presentation.getFont(), drawStr);
				attr.setName(getAttributeText(attrCP));
				attr.setFont(presentation.getFont());
				attr.setShown(true);
				attr.setActivatable(true);
				attr.setSelectable(true);
				attr.setBounds(location.x + ERRowsStart, PDoffset + offset, titleWidth,
						attrHeight);
				// offset already includes this row below, which is why the icon and parts subtract
				// the row height again.
				offset += attrHeight;
				// A row whose attribute is not visible is hidden but its height has already been
				// added, so it still leaves a gap.
				if (!attrs.contains(attrCP)) {
					attr.setSelectable(false);
					attr.setVisible(false);
				}

				boolean showIcons = SystemSettings.getBoolean("hyperlink.diagram_icon_visibility");
				if (HyperlinkUtil.getHyperlinks(((ElementReference) attr.getReference())
						.getElement()).size() > 0 && showIcons) {
					IconShape icon = (IconShape) iconFigures.get(i);
					// The icon sits 20 from the frame's right edge, ending at the row bottom.
					// Example: x 50 and width 200 put it at x 230.
					icon.setLocation(location.x + width - 15.0 - 5.0, PDoffset + offset
							- 15.0);
					icon.setWidth(15.0);
					icon.setHeight(15.0);
					icon.setDrawFlags(512);
					RectFigure iconRect = (RectFigure) iconRects.get(i);
					iconRect.setLocation(location.x + width - 15.0 - 5.0, PDoffset + offset
							- 15.0);
					iconRect.setWidth(15.0);
					iconRect.setHeight(15.0);
					iconRect.setLineWidth(0.0F);
					iconRect.setDrawFlags(512);
					iconRect.setActivatable(true);
					iconRect.setSelectable(true);
				}

				// Parts share the row's y and height; their x positions add the column widths in
				// order.
				List parts = (List) partsMap.get(attr);
				// 「開始位置を合わせる」が選択されている場合のみ
				if (ddpa.isAlignStartPos()) {
					// 属性のデータ型と桁数が表示される場合
					if (entity.getTypeAndLengthVisibility()) {
						// Type and length are joined with trailing spaces, e.g. "CHAR" and "(10)"
						// give "CHAR (10) ".
						StringBuffer dataAndLengthBuffer = new StringBuffer();
						appendPart(dataAndLengthBuffer, attrInfo,
								2);
						appendPart(dataAndLengthBuffer, attrInfo,
								3);
						// An empty buffer means both slots were empty, so the part is hidden
						// rather than left with old text.
						if (dataAndLengthBuffer.length() > 0) {
							TextItem dataAndLength = (TextItem) parts.get(0);
							dataAndLength.setText(dataAndLengthBuffer
									.toString());
							setTextStyle(dataAndLength);
							// Example: x 50 and a name width of 80 place this part at 140; with a
							// length width of 40 and a null width of 30 the null part goes to 180
							// and the foreign-key part to 210.
							dataAndLength
									.setBounds(location.x + ERRowsStart + typeWidth,
											PDoffset + offset - attrHeight,
											lengthWidth, attrHeight);
						} else {
							hidePart((TextItem) parts.get(0));
						}
					} else {
						hidePart((TextItem) parts.get(0));
					}

					// 「開始位置を合わせる」が選択されていて、NULLが表示される場合のみ
					if (entity.getNullOptionVisibility()) {
						// Only slot 5 goes into the null column.
						StringBuffer notNullBuffer = new StringBuffer();
						appendPart(notNullBuffer, attrInfo,
								5);
						if (notNullBuffer.length() > 0) {
							TextItem notNull = (TextItem) parts.get(1);
							notNull.setText(notNullBuffer.toString());
							setTextStyle(notNull);
							notNull.setBounds(location.x + ERRowsStart + typeWidth
									+ lengthWidth,
									PDoffset + offset - attrHeight, nullWidth,
									attrHeight);
						} else {
							hidePart((TextItem) parts.get(1));
						}
					} else {
						hidePart((TextItem) parts.get(1));
					}

					// 「開始位置を合わせる」が選択されていて、外部キー記号が表示される場合のみ
					double keyWidth = 0;
					// keyWidth stays 0 when foreign-key signs are hidden, so the AK/IE part then
					// moves left by that column.
					if (entity.getForeignKeySignVisibility()) {
						keyWidth = ERColumnWidthUtil.getForeignKeyWidth(
								entity, doPK);
						if (entity.isAttributeLevel()) {
							keyWidth = Math.max(keyWidth, ERColumnWidthUtil
									.getForeignKeyWidth(entity, !doPK));
						}
						// The foreign-key part's own width is the measured text width, while the
						// column offset uses keyWidth.
						StringBuffer foreignKeyBuffer = new StringBuffer();
						appendPart(foreignKeyBuffer, attrInfo,
								6);
						if (foreignKeyBuffer.length() > 0) {
							TextItem foreignKey = (TextItem) parts.get(2);
							double foreignKeyWidth = TextMetrics
									.getStringWidth(presentation.getFont(),
											foreignKeyBuffer.toString());
							foreignKey.setText(foreignKeyBuffer.toString());
							setTextStyle(foreignKey);
							foreignKey
									.setBounds(location.x + ERRowsStart + typeWidth
											+ lengthWidth + nullWidth,
											PDoffset + offset - attrHeight,
											foreignKeyWidth, attrHeight);
						} else {
							hidePart((TextItem) parts.get(2));
						}
					} else {
						hidePart((TextItem) parts.get(2));
					}

					// 「開始位置を合わせる」が選択されていて、AKまたはIEが表示される場合のみ
					if (entity.getAlternateKeyVisibility()
							|| entity.getInversionEntryVisibility()) {
						// Slot 7 is used when both AK and IE are shown, slot 11 for AK only and
						// slot 12 for IE only.
						StringBuffer keyAttrBuffer = new StringBuffer();
						if (entity.getAlternateKeyVisibility()
								&& entity.getInversionEntryVisibility()) {
							appendPart(keyAttrBuffer, attrInfo,
									7);
						} else if (entity.getAlternateKeyVisibility()) {
							appendPart(keyAttrBuffer, attrInfo,
									11);
						} else if (entity.getInversionEntryVisibility()) {
							appendPart(keyAttrBuffer, attrInfo,
									12);
						}

						// Width is measured from the text, as for the foreign-key part.
						if (keyAttrBuffer.length() > 0) {
							TextItem keyAttr = (TextItem) parts.get(3);
							double keyAttrWidth = TextMetrics
									.getStringWidth(presentation.getFont(), keyAttrBuffer
											.toString());
							keyAttr.setText(keyAttrBuffer.toString());
							setTextStyle(keyAttr);
							keyAttr.setBounds(location.x + ERRowsStart + typeWidth
									+ lengthWidth + nullWidth + keyWidth,
									PDoffset + offset - attrHeight,
									keyAttrWidth, attrHeight);
						} else {
							hidePart((TextItem) parts.get(3));
						}
					} else {
						hidePart((TextItem) parts.get(3));
					}
				} else {
					hidePart((TextItem) parts.get(0));
					hidePart((TextItem) parts.get(1));
					hidePart((TextItem) parts.get(2));
					hidePart((TextItem) parts.get(3));
				}
			}
		} else {
			// This hiding branch also hides the divider, which is why layoutHeader's divider
			// disappears whenever a pass is not laid out row by row.
			headerLine.setShown(false);
			// Iterates rows directly and reads the key stored by updateRows.
			for (int i = 0; i < rows.size(); i++) {
				SelectableItem sc = (SelectableItem) rows.get(i);
				// keyStringは"PK"か"NON-PK"
				String keyString = (String) ((ElementReference) ((TextItem) sc)
						.getReference()).getKey();
				// In the key pass every row is hidden; in the non-key pass only rows not marked
				// "PK" are hidden, so key rows laid out earlier stay.
				if (doPK || !PK_TEXT.equals(keyString)) {
					sc.setShown(false);
					sc.setActive(false);
					sc.setSelectable(false);
					sc.setVisible(false);

					SelectableItem iconRect = (SelectableItem) iconRects.get(i);
					iconRect.setShown(false);
					iconRect.setActive(false);
					iconRect.setSelectable(false);
					iconRect.setVisible(false);

					SelectableItem icon = (SelectableItem) iconFigures.get(i);
					icon.setShown(false);
					icon.setActive(false);
					icon.setSelectable(false);
					icon.setVisible(false);

					List parts = (List) partsMap.get(sc);
					hidePart((TextItem) parts.get(0));
					hidePart((TextItem) parts.get(1));
					hidePart((TextItem) parts.get(2));
					hidePart((TextItem) parts.get(3));
				}
			}
		}
		// With no rows laid out, offset is 0 and PDoffset is returned unchanged.
		return PDoffset + offset;
	}

	/**
	 * Parts are shown and activatable but not selectable, with auto size off so the bounds set
	 * right after stay fixed.
	 */
	private void setTextStyle(final TextItem text) {
		text.setFont(presentation.getFont());
		text.setShown(true);
		text.setActivatable(true);
		text.setSelectable(false);
		text.setAutoSize(false);
	}

	/**
	 * Appends the slot and one space only when it is non-null and non-empty, so an empty slot adds
	 * nothing.
	 */
	private void appendPart(final StringBuffer buffer,
			final String[] attrInfo, final int part) {
		// attrInfo must have at least part + 1 slots.
		if (attrInfo[part] != null && !"".equals(attrInfo[part])) {
			buffer.append(attrInfo[part]);
			buffer.append(" ");
		}
	}

	/**
	 * Clears all four flags, so a hidden part can neither draw nor be picked.
	 */
	private void hidePart(final TextItem part) {
		part.setShown(false);
		part.setActive(false);
		part.setSelectable(false);
		part.setVisible(false);
	}

	/**
	 * Removes the four parts from this view's children; the row must still have its partsMap
	 * entry.
	 */
	private void removeRowParts(final SelectableItem attrRow) {
		List parts = (List) partsMap.get(attrRow);
		removeChild((TextItem) parts.get(0));
		removeChild((TextItem) parts.get(1));
		removeChild((TextItem) parts.get(2));
		removeChild((TextItem) parts.get(3));
	}

	private boolean isAttributeShown(final ERAttribute attrCP,
			final boolean doPK) {
		// True in the key pass means the attribute is not a key, and in the non-key pass that it
		// is one; callers skip it in both cases.
		if (doPK) {
			// PKでないものを表記しない
			return !attrCP.isPrimaryKey();
		}
		// 主キーを表記しない
		return attrCP.isPrimaryKey();
	}

	// 名前テキストの内容と位置を設定する
	private void layoutNameText() {
		// Reads the presentation through the reference, as getVisibleAttributes does.
		IEREntityPresentation entity = ((EREntityPresentation) ((ElementReference) getReference())
				.getPresentation());
		Pnt2d location = entity.getLocation();
		double height = entity.getHeight(), width = entity.getWidth();
		nameText.setShown(true);
		nameText.setText(entity.getLabel());
		nameText.setName(entity.getName());
		Font font = entity.getNameFont();
		nameText.setFont(font);
		// ERエリアの幅と位置を設定
		if (entity.isEntityLevel()) {
			// At entity level the name is centered vertically and inset 10 on each side. Example:
			// height 60 and label height 12 put it 24 below the top, with width w - 20.
			double labelWidth = location.x + 10;
			double labelHeight = location.y + height / 2
					- entity.getLabelHeight() / 2;
			double labelW = width - 20;
			double sy = entity.getLabelHeight();
			nameText.setBounds(labelWidth, labelHeight, labelW, sy);
		} else {
			// Otherwise the name sits at the top-left corner, as wide as its measured label, above
			// the frame that layoutFigure pushed down.
			double labelWidth = location.x;
			double labelHeight = location.y;
			double labelW = TextMetrics
					.getStringWidth(entity.getNameFont(), entity
							.getLabel());
			double sy = entity.getLabelHeight();
			nameText.setBounds(labelWidth, labelHeight, labelW, sy);
		}
	}

	private double getHeaderHeight() {
		// The header is the label height plus 4, e.g. 16 for a label height of 12.
		return 4.0
				+ this.presentation.getLabelHeight();
	}

	private void setAllVisible(boolean value) {
		// Showing drops the handle and alternate figures for good; hiding keeps them.
		if (value && handleFigure != null) {
			removeChild(handleFigure);
			handleFigure = null;
		}
		if (value && alternateFigure != null) {
			removeChild(alternateFigure);
			alternateFigure = null;
		}

		// Hiding also deactivates the frame and rows; showing leaves their active state alone. The
		// name text, parts and icons are not touched.
		figure.setShown(value);
		if (!value) { figure.setActive(false); }
		figure.setSelectable(value);

		headerLine.setShown(value);
		for (int i = 0; i < rows.size(); i++) {
			SelectableItem sc = (SelectableItem) rows.get(i);
			sc.setShown(value);
			if (!value) { sc.setActive(false); }
			sc.setSelectable(value);
		}
	}

	@Override
	protected void hideAll() {
		// Hides the frame, divider and rows, keeping handle and alternate figures.
		setAllVisible(false);
		clearHandle(false);
	}

	private void clearHandle(boolean invalidate) {
		// Removes and forgets the handle figure only when invalidate is true and one exists.
		if (invalidate && handleFigure != null) {
			removeChild(handleFigure);
			handleFigure = null;
		}
	}

	/**
	 * 矩形領域と交わっているか判定する。
	 *
	 * @param r
	 *            矩形領域
	 * @return エリアに交っているときtrue
	 */
	@Override
	public boolean intersectsRect(final Rectangle2d r) {
		// An empty rectangle counts as touching every entity view.
		if (r.isEmpty()) {
			return true;
		}
		// A hidden frame makes the view not intersect, even where the name text lies.
		if (figure.isShown()) {
			// Both shapes are tested by their bounding box, so a rounded frame's corners still
			// count; the name text is tested as well.
			if (figure instanceof RectFigure) {
				RectFigure rect = (RectFigure) figure;
				return intersectsBox(r, rect) || r.intersects(nameText.x,
						nameText.y, nameText.width, nameText.height);
			} else {
				RoundRectFigure rrect = (RoundRectFigure) figure;
				return intersectsFigure(r, rrect) || r.intersects(nameText.x,
						nameText.y, nameText.width, nameText.height);
			}
		} else {
			return false;
		}
	}

	private boolean intersectsFigure(Rectangle2d r, RoundRectFigure rrect) {
		return r.intersects(rrect.getX(), rrect.getY(),
				rrect.getWidth(), rrect.getHeight());
	}

	private boolean intersectsBox(Rectangle2d r, RectFigure rect) {
		return r.intersects(rect.getX(), rect.getY(),
				rect.getWidth(), rect.getHeight());
	}

	private String getAttributeText(ERAttribute attribute) {
		// Other model types on an ER diagram leave the text empty.
		String attributeString = "";
		UDiagram diagram = ((ElementReference) getReference()).getPresentation()
				.getDiagram();

		UERDiagram erDiagram = null;
		// A diagram that is not a UERDiagram falls back to the plain name string.
		if (diagram instanceof UERDiagram) {
			erDiagram = (UERDiagram) diagram;
		}
		if (erDiagram != null) {
			// The logical model shows the attribute name, the physical model the physical name
			// from PhysicalNameUtil.
			if ("Logical Model".equals(erDiagram.getModelType())) {

				attributeString = attribute.getNameString();
			} else if ("Physical Model".equals(erDiagram.getModelType())) {
				attributeString = PhysicalNameUtil.getPhysicalName(attribute);
			}
		} else {
			attributeString = attribute.getNameString();
		}

		return attributeString;
	}

	/**
	 * シェイプと同じ位置にアイコンをレイアウトします。
	 *
	 */
	@Override
	protected void layoutIcons() {
		// Nothing is placed unless both the link icon and its frame exist.
		if (linkIcon == null || linkIconRect == null) {
			return;
		}
		double w = presentation.getWidth();
		// Example with x 50, y 100 and width 200: the offset variant puts the icon at (245, 90),
		// entity level at (250, 85), and other levels at (250, 104), beside the header.
		if (isIconOffset()) {
			linkIcon.setLocation(presentation.getLocation().x + w - 5.0, presentation.getLocation().y
					- 15.0 + 5.0);
		} else if (((IEREntityPresentation) presentation).isEntityLevel()) {
			linkIcon.setLocation(presentation.getLocation().x + w, presentation.getLocation().y - 15.0);
		} else {
			linkIcon.setLocation(presentation.getLocation().x + w, presentation.getLocation().y + 4d);
		}
		linkIcon.setWidth(15.0);
		linkIcon.setHeight(15.0);
		linkIcon.setDrawFlags(512);
		if (isIconOffset()) {
			linkIconRect.setLocation(presentation.getLocation().x + w - 5.0, presentation.getLocation().y
					- 15.0 + 5.0);
		} else if (((IEREntityPresentation) presentation).isEntityLevel()) {
			linkIconRect.setLocation(presentation.getLocation().x + w, presentation.getLocation().y - 15.0);
		} else {
			linkIconRect.setLocation(presentation.getLocation().x + w, presentation.getLocation().y + 4d);
		}
		linkIconRect.setWidth(15.0);
		linkIconRect.setHeight(15.0);
		linkIconRect.setLineWidth(0.0F);
		linkIconRect.setDrawFlags(512);
		linkIconRect.setActivatable(true);
		linkIconRect.setSelectable(true);
		linkIconRect.setReference(getReference());
	}

	public Map getPartsMap() {
		// Returns the map field itself, so callers see later changes made by syncRows.
		return partsMap;
	}

	private boolean isSubtypeEntity(IEREntityPresentation er) {
		// The presentation's model must be an EREntity.
		EREntity model = (EREntity) er.getModel();
		// Only generalizations that are ER subtype relationships count.
		for (Iterator iter = model.getGeneralizations().iterator(); iter
				.hasNext();) {
			UGeneralization generalization = (UGeneralization) iter.next();

			if (generalization instanceof ERSubtypeRelationship) {
				ERSubtypeRelationship subtype = (ERSubtypeRelationship) generalization;
				// Uses identity comparison; a relationship where this entity is only the supertype
				// does not make it a subtype.
				if (model == subtype.getSubtype()) {
					return true;
				}
			}
		}
		return false;
	}
}
