/*
 * Builds and keeps the figures that draw one classifier on a diagram, and places them around the
 * classifier box from the presentation's location and size. The figures are a bordered box, a name
 * label and an ID label, one text view for each visible attribute and operation with a hyperlink
 * icon and a small box beside it, three separator lines, and a dashed box holding
 * template-parameter labels. A change reaches update, which calls refresh. refresh runs
 * updateState first, which creates missing figures and resizes the per-member view lists to match
 * the filtered model, and then picks one of three layouts by notation type. Attribute and
 * operation views are kept index-aligned with their icon and box lists and with the model lists,
 * and the layout methods read them by that same index.
 */
package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.golf.util.ListUtil;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.FeatureTextUtil;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ModelHelper;
import JP.co.obnevio.caddies.jomt.jmodel.NotationUtil;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationStyles;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jutil.JomtUtil;
import JP.co.obnevio.caddies.jomt.jutil.TextMetrics;
import JP.co.obnevio.caddies.jomt.jview.IconSet;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifierTemplateParameter;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UFeature;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralizableElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralization;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UTemplateSignature;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;

import java.awt.Font;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;

import javax.swing.ImageIcon;

import unnamed.DiagramObject;
import unnamed.ElementIconHolder;
import unnamed.IconShape;
import unnamed.ModelEventListener;
import unnamed.PolylineFigure;
import unnamed.PresentationColor;
import unnamed.RectFigure;

/**
 * ClassifierView クラスは、分類子の図を構成するオブジェクト群を塊単位で作成／管理する機能、
 * 分類子枠を中心とした同一分類子中のオブジェクトの配置機能を提供する。
 */
public class ClassifierView extends ClassifierViewBase {

    /**
     * 親クラス決定.
     * 
     * @param presentation ClassifierPresentation
     */
    public ClassifierView(IClassifierPresentation presentation) {
        // Passes the presentation to the base class; this constructor creates no figures itself,
        // since the ensure methods called from updateState build them on demand.
        super(presentation);
    }

    /**
     * 選択状態のセット.
     * 
     * @param selected 選択状態
     */
    @Override
    public void setSelected(boolean selected) {
        // Selection is stored on the class box, and refresh follows so labels and member views are
        // rebuilt and placed with the new state.
        classShape.setSelected(selected);
        refresh();
    }

    /**
     * 表示非表示の切り替えを行う。
     */
    @Override
    public void refresh() {
        setDepth(presentation.getDepth());
        // Must run before any layout branch: it creates classShape, nameLabel, idLabel, the
        // separators and the template box, which every branch below uses.
        updateState();
        // Notations 1 and 3 switch to the icon layout only when NotationUtil says the model
        // supports it; otherwise they fall through to the full box layout in the last branch.
        if ((presentation.getNotationType() == 1
            || presentation.getNotationType() == 3)
            && NotationUtil.isIconNotationAvailable(presentation.getModel())) {
            setSeparatorsVisible(false);
            layoutNameLabelMode();
            setIconsVisible(false);
            updateTemplateParamLayout(false);
        } else if (presentation.getNotationType() == 2
            && isEmptyClassifier()) {
            // Notation 2 with no members drops the separators, member rows and hyperlink icons,
            // leaving a bare box.
            setSeparatorsVisible(false);
            hideMembers();
            setIconsVisible(false);
            updateTemplateParamLayout(false);
        } else {
            // Full box layout: separators shown, every compartment placed, and template parameters
            // allowed if the presentation also asks for them.
            setSeparatorsVisible(true);
            layoutAll();
            updateTemplateParamLayout(true);
        }
        // Runs after every branch so listeners see the final geometry whichever layout was chosen.
        notifyLayoutChanged();
    }

    /**
     * Tolerates a null array so it can be called before ensureSeparators has created the three
     * lines.
     */
    private void setSeparatorsVisible(boolean visible) {
        if (compartmentSeparators != null) {
            for (int i = 0; i < compartmentSeparators.length; i++) {
                compartmentSeparators[i].setVisible(visible);
            }
        }
    }

    /**
     * 更新通知
     * 
     * @param ob
     *            更新されたオブジェクト
     * @param arg 引数
     */
    @Override
    public void update(Observable ob, Object arg) {
        // An invalid presentation gets no refresh, so its figures keep their last state.
        if (!presentation.isValid()) {
            return;
        } else {
            // Selection is captured before refresh because refresh can rebuild figures; when
            // nameShape exists its selection counts, otherwise the class box's does.
            boolean isSelected = false;
            if (nameShape != null && nameShape.isSelected()) {
                isSelected = true;
            } else if (nameShape == null && classShape.isSelected()) {
                isSelected = true;
            }
            refresh();
            if (isSelected) {
                restoreSelection();
            }
        }
    }

    /**
     * If the name label or any inherited, operation or attribute view is already selected, that
     * selection wins and nothing changes. Otherwise the active frame is selected: the class box
     * when there is no nameShape, else nameShape, with the class box cleared so only one frame is
     * selected.
     */
    private void restoreSelection() {
        if (nameLabel.isSelected() || hasSelectedInherited() || hasSelectedOperation()
            || hasSelectedAttribute()) {
            return;
        } else if (nameShape == null) {
            classShape.setSelected(true);
        } else {
            nameShape.setSelected(true);
            classShape.setSelected(false);
        }
    }

    /**
     * Returns on the first selected attribute view; an empty list gives false.
     */
    private boolean hasSelectedAttribute() {
        for (int i = 0; i < attributeViews.size(); i++) {
            AbstractTextView view = (AbstractTextView) attributeViews.get(i);
            if (view.isSelected()) {
                return true;
            }
        }
        return false;
    }

    private boolean hasSelectedOperation() {
        for (int i = 0; i < operationViews.size(); i++) {
            AbstractTextView view = (AbstractTextView) operationViews.get(i);
            if (view.isSelected()) {
                return true;
            }
        }
        return false;
    }

    private boolean hasSelectedInherited() {
        for (int i = 0; i < inheritedViews.size(); i++) {
            AbstractTextView view = (AbstractTextView) inheritedViews.get(i);
            if (view.isSelected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 見た目を直す前にデータと合わせる
     */
    @Override
    protected void updateState() {

        // The lists are created empty on the first call so hasMemberCountChanged and the loops
        // further on never see null.
        if (attributeViews == null) {
            attributeViews = new ArrayList(0);
        }
        if (operationViews == null) {
            operationViews = new ArrayList(0);
        }
        if (templateParamViews == null) {
            templateParamViews = new ArrayList();
        }

        // Both flags are taken before the lists are synced. membersChanged compares current view
        // counts with the freshly filtered model counts, and hasNoMembers reflects the old views,
        // so on the very first call it is true.
        membersChanged = hasMemberCountChanged();
        hasNoMembers = attributeViews.isEmpty() && operationViews.isEmpty();

        if (attributeBoxes == null) {
            attributeBoxes = new ArrayList();
        }
        if (attributeIconShapes == null) {
            attributeIconShapes = new ArrayList();
        }
        if (operationBoxes == null) {
            operationBoxes = new ArrayList();
        }
        if (operationIconShapes == null) {
            operationIconShapes = new ArrayList();
        }

        // classShape must exist before ensureNameShape, which registers the name label as a
        // listener on it.
        ensureClassShape();
        ensureNameShape();
        ensureIdLabel();

        prepareFigures();
        // Template parameter views are synced before the dashed box is ensured; the box is placed
        // later by updateTemplateParamLayout.
        updateTemplateParams();
        ensureTemplateParamShape();
        ensureSeparators();

        // 属性の一つ一つに対してテキストビューを生成する
        updateAttributeShapes();

        // 操作の一つ一つに対してテキストビューを生成する
        updateOperationShapes();
        updateLabels();

        // Styles, layers and z-orders come last so views created during this pass receive them
        // too.
        applyStyles();
        setFigureLayers();
        updateZOrders();
    }

    /**
     * Created once and reused. The ID label is set non-editable, non-resizable and non-selectable,
     * with the presentation's font and no line width.
     */
    private void ensureIdLabel() {
        PresentationHolder holder = (PresentationHolder) getPresentationHolder();
        if (idLabel == null) {
            idLabel =
                ProjectContext.utilContext.createLabel(holder);
            attachFigure(idLabel);
            idLabel.setMoveMode(1);
            idLabel.setLineWidth((float) 0);

            idLabel.setEditable(false);
            idLabel.setSelectionFlags(0 | 0x40 | 0x40000000);
            idLabel.setFont(presentation.getFont());
            idLabel.setResizable(false);
            idLabel.setSelectable(false);
        }
    }

    /**
     * Collects the visible attributes, grows or shrinks the view, icon and box lists to that
     * count, then binds view i, icon i and box i to attribute i.
     */
    private void updateAttributeShapes() {
        List atts = collectVisibleAttributes();
        syncAttributeShapes(attributeViews, atts, attributeIconShapes, attributeBoxes);
        bindAttributeModels(attributeViews, atts, attributeIconShapes, attributeBoxes);
    }

    /**
     * Result order: visible structural features in model order, then any primary-key attributes
     * not already present, appended at the end; these may belong to a supertype.
     */
    private List collectVisibleAttributes() {
        UClassifier clazz =
            (UClassifier) ((PresentationHolder) getPresentationHolder()).getElement();
        List atts = filterVisibleFeatures(clazz.getStructuralFeatures());
        if (((ClassifierPresentation) presentation).getPrimaryKeyVisibility()) {
            List primaryKeyAttributes = getPrimaryKeyAttributes();
            for (Object att : primaryKeyAttributes) {
                if (!atts.contains(att)) {
                    atts.add(att);
                }
            }
        }
        return atts;
    }

    /**
     * Reads the "primarykey" tagged value of the model, splits its body at commas into attribute
     * ids, and looks each id up in the classifier and then in all its supertypes. Ids that match
     * nothing are skipped. For example, body "a1,a2" with a2 declared in a parent gives classes =
     * [element, parent] and returns [a1, a2]. No tag or a null body yields an empty list.
     */
    private List getPrimaryKeyAttributes() {
        List result = new ArrayList();
        UModelElement element = presentation.getModel();
        UTaggedValue taggedVal =
            SimpleModelElement.getTaggedValue(element, "primarykey");
        if (taggedVal != null) {
            String body =
                taggedVal
                    .getValue()
                    .getBody();
            String[] keys = null;
            if (body != null) {
                keys = ListUtil.split(body, ",");
            }
            if (keys == null) {
                return result;
            } else if (keys.length > 0) {
                List classes = new ArrayList();
                classes.add(element);
                collectSupertypes((UClassifier) element, classes);
                for (int i = 0; i < keys.length; i++) {
                    UAttribute attr = findAttributeById(keys[i], classes);
                    if (attr != null) {
                        result.add(attr);
                    }
                }
            }
        }
        return result;
    }

    /**
     * The first match in list order wins, so an attribute on the classifier itself is found before
     * a supertype's. Every structural feature is cast to UAttribute.
     */
    private UAttribute findAttributeById(String id, List classes) {
        for (Iterator iter = classes.iterator(); iter.hasNext();) {
            UClassifier classifier = (UClassifier) iter.next();
            Iterator attributes = classifier.getStructuralFeatures()
                .iterator();
            while (attributes.hasNext()) {
                UAttribute attr = (UAttribute) attributes.next();
                if (attr.getId()
                    .equals(id)) {
                    return attr;
                }
            }
        }
        return null;
    }

    /**
     * Depth-first walk over generalizations. The contains check visits each supertype once, which
     * also makes diamond or cyclic hierarchies terminate. Supertypes that are not classifiers are
     * skipped together with their ancestors.
     */
    private void collectSupertypes(UClassifier element, List result) {
        Iterator gens = element.getGeneralizations()
            .iterator();
        while (gens.hasNext()) {
            UGeneralization gen = (UGeneralization) gens.next();
            UGeneralizableElement supertype = gen.getSupertype();
            if (supertype instanceof UClassifier && !result.contains(supertype)) {
                result.add(supertype);
                collectSupertypes((UClassifier) supertype, result);
            }
        }
    }

    /**
     * 操作の一つ一つに対して、テキストビューを生成する。
     */
    private void updateOperationShapes() {
        // Operations reuse the attribute sync and bind helpers with their own view, icon and box
        // lists.
        List operations = getVisibleOperations();
        syncAttributeShapes(operationViews, operations, operationIconShapes, operationBoxes);
        bindAttributeModels(operationViews, operations, operationIconShapes, operationBoxes);
    }

    /**
     * 型引数の Rect を Figure に接続する。
     */
    private void ensureTemplateParamShape() {
        // Created once. The holder carries the tag "templateParameterRect", which separates this
        // box from the class box that shares the same element and presentation.
        PresentationHolder holder = (PresentationHolder) getPresentationHolder();
        if (templateParamShape == null) {
            int flag = 0 | 4 | 1;
            templateParamShape = new RectFigure();
            templateParamShape.setSelectionFlags(flag);
            templateParamShape.setResizable(true);
            templateParamShape.setPresentationHolder(new PresentationHolder(
                holder.getElement(),
                holder.getPresentation(),
                "templateParameterRect"));
            templateParamShape.setBorderWidth(1);
            templateParamShape.setBorderColor(1);
            templateParamShape.setBorderDash(3);
            attachFigure(templateParamShape);
        }
    }

    /**
     * Behavioral features filtered by the presentation, kept in model order.
     */
    private List getVisibleOperations() {
        UClassifier clazz =
            (UClassifier) ((PresentationHolder) getPresentationHolder()).getElement();
        List vecObj = filterVisibleFeatures(clazz.getBehavioralFeatures());
        return vecObj;
    }

    /**
     * Keeps views sized to elements in three steps. First, if a view is selected and its element
     * now sits at another index, that view is moved there so the selection follows the element.
     * Then views are removed from the tail, or new views are inserted. Icons and boxes are only
     * appended or trimmed to the same count, because bindAttributeModels rebinds every slot by
     * index afterwards.
     */
    private void syncAttributeShapes(List views, List elements, List icons, List boxes) {
        int shapeCount = elements.size();
        int figCount = views.size();
        int selectedIndex = indexOfSelected(views);
        if (selectedIndex > -1) {
            AbstractTextView view = (AbstractTextView) views.get(selectedIndex);
            int newIndex =
                elements.indexOf(
                    ((PresentationHolder) view.getPresentationHolder()).getElement());
            // A selected view whose element is no longer in the list stays where it is.
            if (selectedIndex != newIndex && newIndex > -1) {
                views.remove(selectedIndex);
                // After removal the list may be shorter than newIndex; the view is then appended
                // at the end.
                if (views.size() < newIndex) {
                    views.add(view);
                } else {
                    views.add(
                        newIndex,
                        view);
                }
            }
        }
        // Shrinking: with 3 views and 1 element, the loop removes slot 2 and then slot 1 from the
        // views, icons and boxes, detaching each figure first.
        if (shapeCount < figCount) {
            for (int i = 0; i < figCount - shapeCount; i++) {
                detachFigure((DiagramObject) views.get(figCount - 1 - i));
                views.remove(figCount - 1 - i);
                detachFigure((DiagramObject) icons.get(figCount - i - 1));
                icons.remove(figCount - i - 1);
                detachFigure((DiagramObject) boxes.get(figCount - i - 1));
                boxes.remove(figCount - i - 1);
            }
        } else if (shapeCount > figCount) {
            // All new views go in at the first index whose element has no view yet. For example,
            // views for [a, c] and elements [a, b, c] give newIndex 1. With addCount above 1, each
            // new view is inserted at that same index.
            int newIndex = indexOfNewElement(views, elements);
            int flags = 0 | 0x40;
            int addCount = shapeCount - figCount;
            for (int i = 0; i < addCount; i++) {
                AbstractTextView view = ProjectContext.utilContext.createTextView();
                ElementIconHolder elIcon =
                    new ElementIconHolder((ImageIcon) IconSet.getHyperlinkIcon());
                IconShape icon = new IconShape(elIcon);
                attachFigure(icon);
                RectFigure box = new RectFigure();
                attachFigure(box);
                if (newIndex >= 0) {
                    views.add(newIndex, view);
                    icons.add(icon);
                    boxes.add(box);
                }

                attachFigure(view);
                view.setLineWidth((float) 0);
                view.setDrawLayer(1);
                view.setBorderStyle(2);
                view.setFillStyle(2);
                view.setSelectionFlags(flags);
                // Insertion can shift the previously selected view, so selection is cleared on its
                // old slot and on the one or two slots after it.
                if (selectedIndex >= 0) {
                    ((DiagramObject) views.get(selectedIndex)).setSelected(false);
                    ((DiagramObject) views.get(selectedIndex + 1)).setSelected(false);
                    if (views.size() - selectedIndex >= 3) {
                        ((DiagramObject) views.get(selectedIndex + 2)).setSelected(false);
                    }
                }
                // In an editable view where something is selected, the new row starts selected and
                // highlighted.
                if (isEditable()
                    && (getSelectedItems().size() > 0 || selectedIndex > -1)) {
                    view.setSelected(true);
                    view.setHighlighted(true);
                }
                // This overrides the step above: a non-editable view, or a class with nothing
                // selected that had no members before, leaves the new row unselected.
                if (!isEditable()
                    || (!classShape.isSelected() && !nameLabel.isSelected()
                        && selectedIndex < 0 && hasNoMembers)) {
                    view.setSelected(false);
                    view.setHighlighted(false);
                }
            }
        } else if (selectedIndex >= 0 && membersChanged) {
            ((DiagramObject) views.get(selectedIndex)).setSelected(false);
        }
    }

    /**
     * True when either view list's size differs from its filtered model list. For example, 2
     * attribute views and 3 visible attributes give true.
     */
    private boolean hasMemberCountChanged() {
        boolean attChanged =
            attributeViews.size() != collectVisibleAttributes().size() ? true : false;
        boolean opChanged =
            operationViews.size() != getVisibleOperations().size() ? true : false;
        boolean membersChanged = (attChanged || opChanged);
        return membersChanged;
    }

    /**
     * Gathers the elements that already have a view, then returns the index in elements of the
     * first element without one, or -1 when every element is covered. Each view must already have
     * a PresentationHolder.
     */
    private int indexOfNewElement(List views, List elements) {
        List oldParts = new ArrayList(0);
        int newIndex = -1;
        for (Iterator iter = views.iterator(); iter.hasNext();) {
            DiagramObject view = (DiagramObject) iter.next();
            UElement element =
                ((PresentationHolder) view.getPresentationHolder()).getElement();
            if (elements.contains(element)) {
                oldParts.add(element);
            }
        }
        for (Iterator iter = elements.iterator(); iter.hasNext();) {
            UModelElement element = (UModelElement) iter.next();
            if (!oldParts.contains(element)) {
                newIndex = elements.indexOf(element);
                break;
            }
        }
        return newIndex;
    }

    /**
     * Index of the first selected view, or -1 when none is selected or the list is empty.
     */
    private int indexOfSelected(List views) {
        for (int i = 0; i < views.size(); i++) {
            DiagramObject view = (DiagramObject) views.get(i);
            if (view.isSelected()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Rebinds slot i of views, icons and boxes to element i; icons and boxes get holders with no
     * presentation. The icon and its box are shown only when the element has hyperlinks and the
     * "hyperlink.diagram_icon_visibility" setting is on. This assumes the views are no longer than
     * elements, and the icons and boxes no shorter than views.
     */
    private void bindAttributeModels(List views, List elements, List icons, List boxes) {
        boolean modelIcon = ProjectContext.settings.getBoolean(
            "hyperlink.diagram_icon_visibility");
        for (int i = 0; i < views.size(); i++) {
            AbstractTextView view = (AbstractTextView) views.get(i);
            UModelElement el = (UModelElement) elements.get(i);
            view.setPresentationHolder(new PresentationHolder(el, presentation));
            List links = ModelHelper.getHyperlinks(el);
            IconShape icon = (IconShape) icons.get(i);
            icon.setPresentationHolder(new PresentationHolder(el, null));
            RectFigure box = (RectFigure) boxes.get(i);
            box.setPresentationHolder(new PresentationHolder(el, null));
            if (links.size() > 0 && modelIcon) {
                icon.setVisible(true);
                box.setVisible(true);
            } else {
                icon.setVisible(false);
                box.setVisible(false);
            }
        }
    }

    /**
     * Keeps input order; the presentation decides which features are visible.
     */
    private List filterVisibleFeatures(List features) {
        List vecObj = new ArrayList(features.size());
        for (Iterator iterator = features.iterator(); iterator.hasNext();) {
            UFeature feature =
                (UFeature) iterator.next();
            if (((IClassifierPresentation) presentation).isFeatureVisible(feature)) {
                vecObj.add(feature);
            }
        }
        return vecObj;
    }

    /**
     * 区切り線を Figure に接続する。
     */
    private void ensureSeparators() {
        // Created once, each with two placeholder points. Layout later uses index 0 above the
        // attributes, index 1 above the operations, and index 2 under the name for class type 1.
        if (compartmentSeparators == null) {
            compartmentSeparators = new PolylineFigure[3];
            for (int i = 0; i < 3; i++) { // three separators
                compartmentSeparators[i] = new PolylineFigure();
                Pnt2d[] pts = new Pnt2d[2];
                pts[0] = new Pnt2d();
                pts[1] = new Pnt2d();
                compartmentSeparators[i].setPoints(pts);
                attachFigure(compartmentSeparators[i]);
            }
        }
    }

    /**
     * 型引数の表示更新
     */
    protected void updateTemplateParams() {
        // Without a template signature the views are synced to an empty list, which removes them
        // all, and binding is skipped.
        UClassifier classifier =
            (UClassifier) presentation.getModel();
        UTemplateSignature templateSignature =
            classifier.getOwnedTemplateSignature();
        if (templateSignature == null) {
            syncTemplateParams(templateParamViews, new ArrayList());
            return;
        }
        List parameters = templateSignature.getOwnedParameters();
        syncTemplateParams(templateParamViews, parameters);
        bindTemplateParams(templateParamViews, parameters);
    }

    /**
     * 型引数のViewをモデルと同期させる
     * 
     * @param views
     *            型引数のView List
     * @param elements
     *            分類子の型引数 List
     */
    private void syncTemplateParams(List views, List elements) {
        // Same selection-follow step as syncAttributeShapes, but parameters have no icon or box
        // lists to keep aligned.
        int selectedIndex = indexOfSelected(views);
        if (selectedIndex > -1) {
            AbstractTextView view = (AbstractTextView) views.get(selectedIndex);
            int newIndex =
                elements.indexOf(
                    ((PresentationHolder) view.getPresentationHolder()).getElement());
            if (selectedIndex != newIndex && newIndex > -1) {
                views.remove(selectedIndex);
                if (views.size() < newIndex) {
                    views.add(view);
                } else {
                    views.add(newIndex, view);
                }
            }
        }
        int mSize = elements.size();
        int vSize = views.size();
        // Views are removed from the tail and detached; bindTemplateParams then rebinds the
        // remaining slots by index.
        if (mSize < vSize) { // 型引数の減少
            for (int i = 0; i < vSize - mSize; i++) {
                detachFigure((DiagramObject) views.get(vSize - 1 - i));
                views.remove(vSize - 1 - i);
            }

        } else if (mSize > vSize) { // 型引数の増加
            // New parameter views are inserted at the first parameter lacking a view, get the
            // presentation font, and are selected when something in the editable view is selected.
            int newIndex = indexOfNewElement(views, elements);
            int flags = 0 | 0x40;
            int addCount = mSize - vSize;
            for (int i = 0; i < addCount; i++) {
                AbstractTextView view = ProjectContext.utilContext.createTextView();
                if (newIndex >= 0) {
                    views.add(newIndex, view);
                }

                attachFigure(view);
                view.setLineWidth((float) 0);
                view.setDrawLayer(1);
                view.setBorderStyle(2);
                view.setFillStyle(2);
                view.setSelectionFlags(flags);
                view.setFont(presentation.getFont());
                if (selectedIndex >= 0) {
                    ((DiagramObject) views.get(selectedIndex)).setSelected(false);
                    ((DiagramObject) views.get(selectedIndex + 1)).setSelected(false);
                    if (views.size() - selectedIndex >= 3) {
                        ((DiagramObject) views.get(selectedIndex + 2)).setSelected(false);
                    }
                }
                if (isEditable()
                    && (getSelectedItems().size() > 0 || selectedIndex > -1)) {
                    view.setSelected(true);
                    view.setHighlighted(true);
                }

            }
        }
        // Shows every parameter view here; updateTemplateParamLayout later in refresh hides them
        // again when the parameter box is not wanted.
        setTemplateParamsVisible(true);
    }

    private void bindTemplateParams(List views, List elements) {
        // Binds view i to parameter i; views must not outnumber parameters, which the preceding
        // sync ensures.
        for (int i = 0; i < views.size(); i++) {
            AbstractTextView view = (AbstractTextView) views.get(i);
            UModelElement modelElement = (UModelElement) elements.get(i);
            view.setPresentationHolder(new PresentationHolder(
                modelElement,
                presentation));
        }
    }

    /**
     * 型引数を取得する
     * 
     * @param classifier
     *            対象分類子
     * @return 型引数
     */
    protected List getTemplateParameters(UClassifier classifier) {
        UTemplateSignature templateSignature =
            classifier.getOwnedTemplateSignature();
        // With no signature, returns a new empty list; otherwise returns the signature's own
        // parameter list.
        if (templateSignature == null) {
            List parameters = new ArrayList();
            return parameters;
        }
        List parameters = templateSignature.getOwnedParameters();
        return parameters;
    }

    /**
     * 型引数の表示.
     */
    protected void setTemplateParamsVisible(boolean b) {
        // Visibility, printability and selectability are switched together so hidden labels can't
        // be printed or clicked.
        for (int i = 0; i < templateParamViews.size(); i++) {
            AbstractTextView view = (AbstractTextView) templateParamViews.get(i);
            view.setVisible(b);
            view.setPrintable(b);
            view.setSelectable(b);
        }
    }

    /**
     * Created once and shares the classifier's holder. It is registered as a listener on
     * classShape so it receives the box's model events.
     */
    private void ensureNameShape() {
        if (nameLabel == null) {
            nameLabel = ProjectContext.utilContext.createTextView();
            nameLabel.setMoveMode(1);
            nameLabel.setPresentationHolder(getPresentationHolder());
            nameLabel.setLineWidth((float) 0);
            nameLabel.setSelectionFlags(0 | 0x40 | 0x80);
            classShape.addListener((ModelEventListener) nameLabel);
            attachFigure(nameLabel);
        }
    }

    /**
     * The box is registered as a listener on itself and on this view, so its events also reach
     * this ClassifierView.
     */
    private void ensureClassShape() {
        PresentationHolder holder = (PresentationHolder) getPresentationHolder();
        if (classShape == null) {
            int flag = 0 | 4 | 1;
            classShape = new RectFigure();
            classShape.setSelectionFlags(flag);
            classShape.setResizable(true);
            classShape.setPresentationHolder(holder);
            classShape.setBorderWidth(2);
            classShape.addListener((ModelEventListener) classShape);
            classShape.addListener((ModelEventListener) this);
            attachFigure(classShape);
        }
    }

    /**
     * Drops the current stereotype view when its class no longer matches the stereotype and
     * notation, then creates one under notation 1 or 3 if none is left. Styles, draw layers and
     * z-order are applied after that.
     */
    private void updateStereotypeView() {
        clearStereotypeFigure();
        PresentationHolder holder = (PresentationHolder) getPresentationHolder();
        if (!isStereotypeViewMatching() && stereotypeView != null) {
            detachFigure(stereotypeView);
            stereotypeView = null;
        }
        if ((1 == presentation.getNotationType()
            || 3 == presentation.getNotationType()) && stereotypeView == null) {
            stereotypeView = createStereotypeView();
            stereotypeView.setBorderStyle(2);
            stereotypeView.setPresentationHolder(holder);
            stereotypeView.setResizable(true);
            nameShape.addListener((ModelEventListener) stereotypeView);
            attachFigure(stereotypeView);
        }
        applyStereotypeStyles();
        updateNameOrder();
        updateStereotypeZOrder();
    }

    /**
     * Compares presentation.getStereotype() with the class of the existing view. Under notation 1,
     * six names have a matching class; under notation 3, only "interface" does. Any other name,
     * such as "process", returns false, so that view is recreated on each call.
     */
    private boolean isStereotypeViewMatching() {
        String stereotypeName = presentation.getStereotype();
        if (stereotypeName != null
            && presentation.getNotationType() == 1) {
            if (stereotypeName.equals("interface")
                && stereotypeView instanceof InterfaceLifeline
                || stereotypeName.equals("actor")
                    && stereotypeView instanceof CompartmentRectViewElement
                || stereotypeName.equals("control")
                    && stereotypeView instanceof DividedRectFigure
                || stereotypeName.equals("boundary")
                    && stereotypeView instanceof BoundaryLifeline
                || stereotypeName.equals("entity")
                    && stereotypeView instanceof RectPresentationView
                || stereotypeName.equals("information")
                    && stereotypeView instanceof ParallelogramLabelView) {
                return true;
            }
        } else if (stereotypeName != null
            && 3 == presentation.getNotationType()) {
            if (stereotypeName.equals("interface")
                && stereotypeView instanceof InterfaceSimpleView) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the first stereotype on the model element. "interface" picks a class by notation, and
     * "information" and "process" both use ParallelogramLabelView. The result is null when there
     * is no stereotype, the name is unknown, or the notation is neither 1 nor 3.
     */
    private AbstractViewElement createStereotypeView() {
        AbstractViewElement view = null;
        UClassifier clazz =
            (UClassifier) ((PresentationHolder) getPresentationHolder()).getElement();
        List stereos = clazz.getStereotypes();
        if (stereos != null && stereos.size() != 0) {
            String stereotypeName =
                ((UStereotype) stereos.get(0)).getNameString();
            if (stereotypeName != null
                && (presentation.getNotationType() == 1
                    || presentation.getNotationType() == 3)) {
                if (stereotypeName.equals("interface")) {
                    if (presentation.getNotationType() == 1) {
                        view = new InterfaceLifeline(presentation);
                    } else {
                        view = new InterfaceSimpleView(presentation);
                    }
                } else if (stereotypeName.equals("actor")) {
                    view = new CompartmentRectViewElement(presentation);
                } else if (stereotypeName.equals("control")) {
                    view = new DividedRectFigure(presentation);
                } else if (stereotypeName.equals("boundary")) {
                    view = new BoundaryLifeline(presentation);
                } else if (stereotypeName.equals("entity")) {
                    view = new RectPresentationView(presentation);
                } else if (stereotypeName.equals("information")) {
                    view = new ParallelogramLabelView(presentation);
                } else if (stereotypeName.equals("process")) {
                    view = new ParallelogramLabelView(presentation);
                }
            }
        }
        return view;
    }

    /**
     * スタイルを適用する。
     */
    @Override
    public void applyStyles() {
        // The class box and the template box take the same fill color from the presentation.
        classShape.setBorderStyle(2);
        classShape.setFillColor(PresentationStyles.getFillColorValue(presentation));
        classShape.setFillStyle(2);
        classShape.setClipMode(7);

        templateParamShape.setBorderStyle(2);
        templateParamShape.setFillColor(PresentationStyles.getFillColorValue(presentation));

        setDepthAndLayer(2, 2);

        nameLabel.setBorderStyle(2);
        // A null font color leaves the name label's current color unchanged.
        PresentationColor color1 =
            PresentationStyles.getFontColorValue(presentation);
        if (color1 != null) {
            nameLabel.setColor(color1);
        }
        nameLabel.setFillStyle(2);

        // Each attribute and operation row takes a font color resolved for its own element; a null
        // result keeps the view's current color.
        for (int i = 0; i < attributeViews.size(); i++) {
            AbstractTextView view = (AbstractTextView) attributeViews.get(i);
            view.setBorderStyle(2);
            UElement el =
                ((PresentationHolder) view.getPresentationHolder()).getElement();
            PresentationColor color =
                PresentationStyles.getSubItemFontColor(presentation, el);
            if (color != null) {
                view.setColor(color);
            }
            view.setFillStyle(2);
        }
        for (int i = 0; i < operationViews.size(); i++) {
            AbstractTextView view = (AbstractTextView) operationViews.get(i);
            view.setBorderStyle(2);
            UElement el =
                ((PresentationHolder) view.getPresentationHolder()).getElement();
            PresentationColor color =
                PresentationStyles.getSubItemFontColor(presentation, el);
            if (color != null) {
                view.setColor(color);
            }
            view.setFillStyle(2);
        }
        for (int i = 0; i < templateParamViews.size(); i++) {
            AbstractTextView view = (AbstractTextView) templateParamViews.get(i);
            view.setBorderStyle(2);
            view.setFillStyle(2);
        }
        for (int i = 0; i < compartmentSeparators.length; i++) {
            compartmentSeparators[i].setBorderStyle(2);
        }

    }

    private void applyStereotypeStyles() {
        // The stereotype view takes the presentation fill color as its drawing color.
        stereotypeView.setFillStyle(7);
        stereotypeView.setOutlineStyle(2);
        stereotypeView.setColor(PresentationStyles.getFillColorValue(presentation));
        nameShape.setFillStyle(2);

    }

    /**
     * 前後関係を設定する。
     */
    @Override
    public void setFigureLayers() {
        // The class box draws on layer 3 and every text label on layer 1.
        classShape.setDrawLayer(3);
        setLayer(1);
        nameLabel.setDrawLayer(1);
        for (int i = 0; i < attributeViews.size(); i++) {
            ((AbstractTextView) attributeViews.get(i)).setDrawLayer(1);
        }
        for (int i = 0; i < operationViews.size(); i++) {
            ((AbstractTextView) operationViews.get(i)).setDrawLayer(1);
        }

        for (int i = 0; i < templateParamViews.size(); i++) {
            ((AbstractTextView) templateParamViews.get(i)).setDrawLayer(1);
        }
    }

    private void updateNameOrder() {
        // Either branch ends with nameShape on layer 1 and stereotypeView on layer 2.
        if (NotationUtil.isNameInFront(presentation.getModel())) {
            nameShape.setDrawLayer(1);
            stereotypeView.setDrawLayer(2);
        } else {
            stereotypeView.setDrawLayer(2);
            nameShape.setDrawLayer(1);
        }
    }

    /**
     * 重なり優先度を更新する。
     */
    public void updateZOrders() {
        // Z-orders are set relative to the base. With a base of 100: the class box is 99, the name
        // label, template box, separators and member rows are 98, the template parameter labels
        // are 97, and the overlay is 100.
        int maxZOrder = getBaseZOrder();
        classShape.setZOrder(maxZOrder - 1);
        templateParamShape.setZOrder(maxZOrder - 2);
        nameLabel.setZOrder(maxZOrder - 2);
        setDecorationZOrder(maxZOrder - 2);
        setSeparatorZOrder(maxZOrder - 2);
        setAttributeZOrder(maxZOrder - 2);
        setTemplateZOrder(maxZOrder - 3);
        setOperationZOrder(maxZOrder - 2);
        setOverlayZOrder(maxZOrder);
    }

    private void setTemplateZOrder(int maxZOrder) {
        for (int i = 0; i < templateParamViews.size(); i++) {
            ((AbstractTextView) templateParamViews.get(i)).setZOrder(maxZOrder);
        }
    }

    /**
     * Index i is read from all three operation lists, which the sync step keeps the same length.
     */
    private void setOperationZOrder(int maxZOrder) {
        for (int i = 0; i < operationViews.size(); i++) {
            ((AbstractTextView) operationViews.get(i)).setZOrder(maxZOrder);
            ((IconShape) operationIconShapes.get(i)).setZOrder(maxZOrder);
            ((RectFigure) operationBoxes.get(i)).setZOrder(maxZOrder);
        }
    }

    private void setAttributeZOrder(int maxZOrder) {
        for (int i = 0; i < attributeViews.size(); i++) {
            ((AbstractTextView) attributeViews.get(i)).setZOrder(maxZOrder);
            ((IconShape) attributeIconShapes.get(i)).setZOrder(maxZOrder);
            ((RectFigure) attributeBoxes.get(i)).setZOrder(maxZOrder);
        }
    }

    /**
     * Touches all three separators, including the one only shown for class type 1.
     */
    private void setSeparatorZOrder(int maxZOrder) {
        for (int i = 0; i < compartmentSeparators.length; i++) {
            compartmentSeparators[i].setZOrder(maxZOrder);
        }
    }

    private void updateStereotypeZOrder() {
        nameShape.setZOrder(getBaseZOrder() - 1);
        stereotypeView.setZOrder(getBaseZOrder() - 2);
    }

    // Geometry
    private void layoutAll() {
        setContentVisible(true);
        layoutClassBox();
        layoutDecorations();
        layoutNameLabel();
        layoutIdLabel();
        layoutAttributes();
        layoutOperations();
        layoutInterfaceSeparator();
    }

    /**
     * Active classifiers get a border width of 3, others 2.
     */
    private void layoutClassBox() {
        Pnt2d position = presentation.getLocation();
        double width = presentation.getWidth();
        double height = presentation.getHeight();
        classShape.setBounds(position.x, position.y, width, height);
        if (((UClassifier) presentation.getModel()).isActive()) {
            classShape.setBorderWidth(3);
        } else {
            classShape.setBorderWidth(2);
        }
    }

    /**
     * Operation rows start 4 below the attribute section bottom, sit 10 in from the left edge, and
     * are getMethodMaxWidth wide and one label height tall. The whole compartment is hidden when
     * operation visibility is off or for class type 1. Entry i of getOperationInfos must line up
     * with operation view i.
     */
    private void layoutOperations() {
        Pnt2d position = presentation.getLocation();
        double width = presentation.getWidth();
        double yPos = getAttributesBottomY();
        final double space = 4;

        double top = yPos + space;
        final double item_left = position.x + 10;
        double methodborder = ((IClassifierPresentation) presentation).getMethodMaxWidth();

        double methodTop = top;
        final double methodHeight = presentation.getLabelHeight();
        if (!((IClassifierPresentation) presentation).getAllOperationVisibility()
            || ((IClassifierPresentation) presentation).getClassType() == 1) {
            compartmentSeparators[1].setVisible(false);
            hideShapes(operationViews);
            hideShapes(operationBoxes);
            hideShapes(operationIconShapes);
            return;
        }
        Pnt2d[] splitpts = compartmentSeparators[1].getPoints();
        splitpts[0].set(position.x, yPos);
        splitpts[1].set(position.x + width, yPos);
        compartmentSeparators[1].setPoints(splitpts);
        compartmentSeparators[1].setVisible(true);

        List operationInfo =
            ((IClassifierPresentation) presentation).getOperationInfos();
        // The separator is still placed when there are no operation views.
        if (operationViews.size() == 0) {
            return;
        }
        for (int i = 0; i < operationInfo.size(); i++) {
            final List methodinfo = (List) operationInfo.get(i);
            final AbstractTextView view =
                (AbstractTextView) operationViews.get(i);
            String method =
                ((IClassifierPresentation) presentation).getDummyDrawingMethodStr(methodinfo);
            // Element 5 of each operation's info is a Boolean that toggles the font style; a row
            // is underlined when element 4 equals "Classifier".
            boolean active = ((Boolean) methodinfo.get(5)).booleanValue();
            Font font = JomtUtil.toggleFontStyle(presentation, active);
            view.setText(method);
            view.setToolTip(FeatureTextUtil.getOperationText(methodinfo, true));
            view.setFont(font);
            view.setVisible(true);
            view.setPrintable(true);
            view.setSelectable(true);
            view.setBounds(item_left, methodTop, methodborder, methodHeight);
            methodTop += methodHeight;
            if (((String) methodinfo.get(4)).equals("Classifier")) {
                view.setUnderline(true);
            } else {
                view.setUnderline(false);
            }
            top += 0;

            boolean modelIcon = ProjectContext.settings.getBoolean(
                "hyperlink.diagram_icon_visibility");
            List links =
                ModelHelper.getHyperlinks(
                    ((PresentationHolder) view.getPresentationHolder()).getElement());

            // The icon and box sit 5 in from the right edge with their bottom on the row's bottom,
            // since methodTop has already moved down. For example, x=100 and width=200 give an
            // icon x of 280.
            if (links.size() > 0 && modelIcon) {
                IconShape icon = (IconShape) operationIconShapes.get(i);
                final double iconWidth = 15;
                icon.setLocation((position.x + width) - iconWidth - 5, methodTop - iconWidth);
                icon.setWidth(iconWidth);
                icon.setHeight(iconWidth);
                icon.setSelectionFlags(512);
                RectFigure box = (RectFigure) operationBoxes.get(i);
                box.setLocation((position.x + width) - iconWidth - 5, methodTop - iconWidth);
                box.setWidth(iconWidth);
                box.setHeight(iconWidth);
                box.setLineWidth((float) 0);
                box.setSelectionFlags(512);
                box.setPrintable(true);
                box.setSelectable(true);
            }
        }

    }

    /**
     * Returns a y coordinate. When attributes are shown it is getAttributesHeight plus 4. For
     * example, a name bottom of 40 with 3 rows of 16 gives 40+4+48 = 92, and then 96.
     */
    private double getAttributesBottomY() {
        double result = 0;
        if (((IClassifierPresentation) presentation).getAllAttributeVisibility()) {
            result = getAttributesHeight() + 4;
        } else {
            result = getNameSectionBottomY();
        }
        return result;
    }

    /**
     * Returns an absolute y: the name section bottom plus 4, plus one label height for each
     * attribute info.
     */
    private double getAttributesHeight() {
        double nameBottomY = getNameSectionBottomY();
        double space = 4;
        double result = nameBottomY + space;
        if (((IClassifierPresentation) presentation).getAllAttributeVisibility()) {
            double attHeight = presentation.getLabelHeight();
            List attributeInfo =
                ((IClassifierPresentation) presentation).getAttributeInfos();
            for (int i = 0; i < attributeInfo.size(); i++) {
                result += attHeight;
            }
        }
        return result;
    }

    /**
     * The attribute separator sits at the name section bottom, and rows start 4 below it with a 10
     * inset. The compartment is hidden when attribute visibility is off or for class type 1.
     */
    private void layoutAttributes() {
        Pnt2d position = presentation.getLocation();
        double width = presentation.getWidth();
        double yPos = getNameSectionBottomY();

        final double space = 4;
        double top = yPos + space;
        final double item_left = position.x + 10;
        double attborder = ((IClassifierPresentation) presentation).getAttrMaxWidth();

        double attTop = top;
        final double attHeight = presentation.getLabelHeight();
        if (!((IClassifierPresentation) presentation).getAllAttributeVisibility()
            || ((IClassifierPresentation) presentation).getClassType() == 1) {
            compartmentSeparators[0].setVisible(false);
            hideShapes(attributeViews);
            hideShapes(attributeBoxes);
            hideShapes(attributeIconShapes);
            return;
        }
        Pnt2d[] splitpts = compartmentSeparators[0].getPoints();
        splitpts[0].set(position.x, yPos);
        splitpts[1].set(position.x + width, yPos);
        compartmentSeparators[0].setPoints(splitpts);
        compartmentSeparators[0].setVisible(true);

        List attInfo = ((IClassifierPresentation) presentation).getAttributeInfos();
        List classifiedAtt =
            ((UClassifier) ((PresentationHolder) getPresentationHolder()).getElement())
                .getStructuralFeatures();
        for (int i = 0; i < attInfo.size(); i++) {
            String[] info = (String[]) attInfo.get(i);
            AbstractTextView view = (AbstractTextView) attributeViews.get(i);
            view.setText(((IClassifierPresentation) presentation).getDummyDrawingAttrStr(info));
            view.setToolTip(FeatureTextUtil.getAttributeText(info, true));
            view.setFont(presentation.getFont());
            view.setVisible(true);
            view.setPrintable(true);
            view.setSelectable(true);
            view.setBounds(item_left, attTop, attborder, attHeight);
            attTop += attHeight;
            if (info[4].equals("Classifier")) {
                view.setUnderline(true);
            } else {
                view.setUnderline(false);
            }
            top += presentation.getLabelHeight() + 0;

            // A row whose element is not a structural feature of this classifier itself, such as a
            // primary key from a supertype, is made unselectable and deselected.
            if (!classifiedAtt.contains(
                ((PresentationHolder) view.getPresentationHolder()).getElement())) {
                view.setSelectable(false);
                view.setSelected(false);
            }
            boolean modelIcon = ProjectContext.settings.getBoolean(
                "hyperlink.diagram_icon_visibility");
            List links =
                ModelHelper.getHyperlinks(
                    ((PresentationHolder) view.getPresentationHolder()).getElement());
            if (links.size() > 0 && modelIcon) {
                IconShape icon = (IconShape) attributeIconShapes.get(i);
                final double iconWidth = 15;
                icon.setLocation((position.x + width) - iconWidth - 5, attTop - iconWidth);
                icon.setWidth(iconWidth);
                icon.setHeight(iconWidth);
                icon.setSelectionFlags(512);
                RectFigure box = (RectFigure) attributeBoxes.get(i);
                box.setLocation((position.x + width) - iconWidth - 5, attTop - iconWidth);
                box.setWidth(iconWidth);
                box.setHeight(iconWidth);
                box.setLineWidth((float) 0);
                box.setSelectionFlags(512);
                box.setPrintable(true);
                box.setSelectable(true);
            }
        }

    }

    /**
     * Hidden shapes are also made unprintable, unselectable and deselected, so no stale selection
     * survives.
     */
    private void hideShapes(List shapes) {
        for (int i = 0; i < shapes.size(); i++) {
            DiagramObject shape = (DiagramObject) shapes.get(i);
            shape.setVisible(false);
            shape.setPrintable(false);
            shape.setSelectable(false);
            shape.setSelected(false);
        }
    }

    /**
     * The presentation's y plus 4, the stereotypes height, the label height, and 4 more. For
     * example, y=10, stereotypes 14 and label 16 give 48.
     */
    private double getNameSectionBottomY() {
        ClassifierPresentation info =
            (ClassifierPresentation) ((PresentationHolder) getPresentationHolder()).getPresentation();
        double yPos = info.getLocation().y;
        final double space = 4;
        double top = yPos + space;
        double newTop = top + info.getStereotypesHeight() + info.getLabelHeight();
        return newTop + space;
    }

    /**
     * Separator 2 appears under the name section only for class type 1, the same case in which the
     * attribute and operation compartments are hidden.
     */
    private void layoutInterfaceSeparator() {
        if (((IClassifierPresentation) presentation).getClassType() == 1) {
            Pnt2d position = presentation.getLocation();
            double width = presentation.getWidth();
            double yPos = getNameSectionBottomY();
            Pnt2d[] splitpts2 = compartmentSeparators[2].getPoints();
            splitpts2[0].set(position.x, yPos);
            splitpts2[1].set(position.x + width, yPos);
            compartmentSeparators[2].setPoints(splitpts2);
            compartmentSeparators[2].setVisible(true);
        } else {
            compartmentSeparators[2].setVisible(false);
        }
    }

    /**
     * Detaches the template box when hiding and reattaches it when showing. getContainer is
     * checked so no figure is attached or detached twice. The argument is returned so the caller
     * can branch on it.
     */
    private boolean setTemplateParamVisible(boolean visible) {
        templateParamShape.setVisible(visible);
        if (!visible) {
            if (templateParamShape.getContainer() != null) {
                detachFigure(templateParamShape);
            }
        } else {
            if (templateParamShape.getContainer() == null) {
                attachFigure(templateParamShape);
            }
        }
        for (int i = 0; i < templateParamViews.size(); i++) {
            ((AbstractTextView) templateParamViews.get(i)).setVisible(visible);
        }
        return visible;
    }

    /**
     * The parameters are shown only when the presentation flag is on, the caller allows it, and
     * the model has a signature with at least one parameter. Only then are the labels placed and
     * the box sized from getTemplateParameterRect.
     */
    private void updateTemplateParamLayout(boolean visible) {
        boolean isShown = ((ClassifierPresentation) presentation).isTemplateParameterVisibility();
        if (!setTemplateParamVisible(isShown && visible
            && ((UClassifier) presentation.getModel())
                .getOwnedTemplateSignature() != null
            && !((UClassifier) presentation.getModel())
                .getOwnedTemplateSignature()
                .getOwnedParameters()
                .isEmpty())) {
            return;
        }
        Rectangle2d rect =
            ((IClassifierPresentation) presentation).getTemplateParameterRect();
        layoutTemplateParams(rect);
        setTemplateRect(rect);
    }

    /**
     * 型引数の配置 型引数に、PresentationHolderを接続する
     *
     * @param rect
     *            型引数の枠
     */
    private void layoutTemplateParams(Rectangle2d rect) {
        // A first pass walks the views from last to first, builds each label text and adds up a
        // width. Multiline mode keeps a running maximum plus a margin of 4. Single-line mode sums
        // each text plus 4 and appends ", " to every text except the last view's. Texts are
        // collected in reverse order, so the second pass reads index size-i-1 to match view i.
        final int BETWEEN_SPACE = 2;
        final int DEFAULT_MARGIN = 4;
        boolean isMulti =
            ((IClassifierPresentation) presentation).isTemplateParameterMultiline();
        List list = new ArrayList();
        double rectWidth = 0;

        for (int i = templateParamViews.size() - 1; i > -1; i--) {
            AbstractTextView view =
                (AbstractTextView) templateParamViews.get(i);
            String str =
                ClassifierPresentation.getTemplateParameterFullName(
                    (UClassifierTemplateParameter) ((PresentationHolder) view
                        .getPresentationHolder()
                        )
                        .getElement());
            if (isMulti) {
                rectWidth =
                    rectWidth > TextMetrics.getStringWidth(presentation.getFont(), str)
                        ? rectWidth
                        : TextMetrics.getStringWidth(presentation.getFont(), str) + DEFAULT_MARGIN;
            } else {
                str +=
                    (i == templateParamViews.size() - 1) ? ""
                        : ", ";
                rectWidth += TextMetrics.getStringWidth(presentation.getFont(), str) + DEFAULT_MARGIN;
            }
            view.setFont(presentation.getFont());
            JomtUtil.setLabelText(
                view,
                view.getPresentationHolder());
            view.setText(str);
            list.add(str);
        }
        // テンプレート枠になる幅の確定

        Pnt2d startPt = new Pnt2d(rect.x + 4, rect.y + 2);
        // Labels are placed from 4 right of and 2 below the box corner, each one continuing from
        // the point returned by the previous placement.
        for (int i = 0; i < templateParamViews.size(); i++) {
            if (isMulti) {
                startPt = placeTemplateParamVertical(startPt, (AbstractTextView) templateParamViews.get(i), BETWEEN_SPACE, list.get(templateParamViews.size() - i - 1).toString());
            } else {
                startPt = placeTemplateParamHorizontal(startPt, (AbstractTextView) templateParamViews.get(i), DEFAULT_MARGIN, list.get(templateParamViews.size() - i - 1).toString());
            }
        }
    }

    private void setTemplateRect(Rectangle2d rect) {
        templateParamShape.setBounds(rect.x, rect.y, rect.width, rect.height);
    }

    /**
     * 型引数を水平方向に配置.
     * 
     * @param startPt
     *            配置する開始位置
     * @param label
     *            ラベル
     * @param BETWEEN_SPACE
     *            間隔
     * @param str
     *            表示文字列
     * @return startPt 次に配置する開始位置
     */
    private Pnt2d placeTemplateParamHorizontal(Pnt2d startPt, AbstractTextView label, double BETWEEN_SPACE, String str) {
        // Each label is as wide and tall as its measured text, and the next one starts at its
        // right edge; the appended ", " supplies the gap between labels.
        double width = TextMetrics.getStringWidth(presentation.getFont(), str);
        double height = TextMetrics.getStringHeight(presentation.getFont(), str);
        label.setBounds(startPt.x, startPt.y, width, height);
        return new Pnt2d(startPt.x + width, startPt.y);
    }

    /**
     * 型引数を垂直方向に配置.
     * 
     * @param startPt
     *            初めの配置場所
     * @param label
     *            ラベル
     * @param BETWEEN_SPACE
     *            間隔
     * @param str
     *            表示文字列
     * @return startPt 次に配置する座標
     */
    private Pnt2d placeTemplateParamVertical(Pnt2d startPt, AbstractTextView label, double BETWEEN_SPACE, String str) {
        // The next label starts 2 plus the text height below this one, on the same x.
        double width = TextMetrics.getStringWidth(presentation.getFont(), str);
        double height = TextMetrics.getStringHeight(presentation.getFont(), str);
        label.setBounds(startPt.x, startPt.y, width, height);
        return new Pnt2d(startPt.x, startPt.y + BETWEEN_SPACE + TextMetrics.getStringHeight(presentation.getFont(), str));
    }

    private void layoutNameLabel() {
        // When the name setting is off, the label is hidden and its bounds are zeroed so it adds
        // nothing to hit tests.
        if (!isNameShown()) {
            nameLabel.setBounds(0, 0, 0, 0);
            nameLabel.setVisible(false);
            return;
        }

        ClassifierPresentation info =
            (ClassifierPresentation) ((PresentationHolder) getPresentationHolder()).getPresentation();
        Pnt2d position = info.getLocation();
        double width = info.getWidth();
        nameLabel.setVisible(true);
        nameLabel.setText(info.getLabel());
        nameLabel.setToolTip(info.getName());
        Font nameFont = info.getNameFont();
        nameLabel.setFont(nameFont);
        // The name sits 10 in from each side, so it is 20 narrower than the box, and starts 4
        // below the box top plus the stereotypes height.
        double nameX = position.x + 10;
        final double space = 4;
        double nameY = position.y + space + info.getStereotypesHeight();
        double nameWidth = width - 20;
        double nameHeight = info.getLabelHeight();
        nameLabel.setBounds(nameX, nameY, nameWidth, nameHeight);
    }

    private void layoutIdLabel() {
        if (!isIdShown()) {
            idLabel.setBounds(0, 0, 0, 0);
            idLabel.setVisible(false);
            return;
        }

        idLabel.setVisible(true);

        idLabel.setFont(presentation.getFont());
        idLabel.setText(((IClassifierPresentation) presentation).getAliasName());
        // The ID is centred horizontally on the presentation. When the name is shown, the ID sits
        // one label height above the top of the box; otherwise it takes the name's position.
        double xPos = presentation.getCenterX() - ((IClassifierPresentation) presentation).getIDWidth() / 2;
        double yPos = (isNameShown())
            ? (presentation.getMinY() - presentation.getLabelHeight())
                : getIdLabelTop();
        double idWidth = ((IClassifierPresentation) presentation).getIDWidth();
        double idHeight = ((IClassifierPresentation) presentation).getIDHeight();
        idLabel.setBounds(xPos, yPos, idWidth, idHeight);
    }

    private double getIdLabelTop() {
        // The same top the name label uses: 4 below the box top, plus the stereotypes height.
        return presentation.getLocation().y + 4 + presentation.getStereotypesHeight();
    }

    @Override
    protected double getContentTop() {
        Pnt2d location = presentation.getLocation();
        final double space = 4;
        return location.y + space;
    }

    /**
     * Showing the box content detaches and clears the stereotype view, pendingShape and nameShape,
     * so the icon layout has to recreate them. Hiding leaves them attached. Separator 2 is not
     * changed here.
     */
    private void setContentVisible(boolean visible) {
        if (visible && stereotypeView != null) {
            detachFigure(stereotypeView);
            stereotypeView = null;
        }
        if (visible && pendingShape != null) {
            detachFigure(pendingShape);
            pendingShape = null;
        }
        if (visible && nameShape != null) {
            detachFigure(nameShape);
            nameShape = null;
        }
        setIdLabelVisible(visible);
        classShape.setVisible(visible);
        classShape.setPrintable(visible);
        classShape.setSelectable(visible);
        compartmentSeparators[0].setVisible(visible);
        compartmentSeparators[1].setVisible(visible);
        for (int i = 0; i < attributeViews.size(); i++) {
            DiagramObject view = (DiagramObject) attributeViews.get(i);
            view.setVisible(visible);
            view.setPrintable(visible);
            view.setSelectable(visible);
        }
        for (int i = 0; i < operationViews.size(); i++) {
            DiagramObject view = (DiagramObject) operationViews.get(i);
            view.setVisible(visible);
            view.setPrintable(visible);
            view.setSelectable(visible);
        }
        setDecorationsVisible(visible);
    }

    /**
     * 中身の非表示化.
     */
    @Override
    protected void hideContent() {
        // Hides the box content and the stereotype figure together.
        setContentVisible(false);
        setStereotypeVisible(false);
    }

    private void setIdLabelVisible(boolean visible) {
        if (idLabel != null) {
            idLabel.setVisible(visible);
            idLabel.setPrintable(visible);
            idLabel.setSelectable(visible);
        }
    }

    private void setStereotypeVisible(boolean visible) {
        // Only showing discards pendingShape; hiding just turns off the stereotype view.
        if (visible && pendingShape != null) {
            detachFigure(pendingShape);
            pendingShape = null;
        }
        if (stereotypeView != null) {
            stereotypeView.setVisible(visible);
        }
    }

    /**
     * Icon-notation layout. updateStereotypeView runs first so a stereotype view exists, and
     * setContentVisible(false) then hides the box without detaching it. nameShape covers the whole
     * presentation bounds.
     */
    private void layoutNameLabelMode() {
        IClassifierPresentation classInfo = (IClassifierPresentation) presentation;

        updateStereotypeView();
        setStereotypeVisible(true);
        setNameVisible(true);
        setContentVisible(false);

        Pnt2d position = classInfo.getLocation();
        nameShape.setLocation(position.x, position.y);
        nameShape.setWidth(classInfo.getWidth());
        nameShape.setHeight(classInfo.getHeight());
        stereotypeView.refresh();

        if (isNameShown() && isIdShown()) {
            idLabel.setVisible(false);
        }
        double nameWidth =
            TextMetrics.getStringWidth(
                classInfo.getNameFont(),
                classInfo.getLabel());

        nameLabel.setText(classInfo.getLabel());
        nameLabel.setToolTip(classInfo.getName());
        // When the ID is shown but the name is not, the name label shows the alias instead, if the
        // alias is non-empty.
        if (isIdShown() && !isNameShown()) {
            idLabel.setVisible(false);
            if (classInfo.getAliasName() != null && !classInfo.getAliasName().equals("")) {
                nameLabel.setText(classInfo.getAliasName());
            }
            nameLabel.setVisible(true);
        }
        nameLabel.setFont(getNameFont());
        // The label is centred under the shape, with its bottom on the bottom of the combined
        // interface bound. For example, x=100, width=60 and a text width of 40 give labelX 110.
        double labelX = position.x + classInfo.getWidth() / 2 - nameWidth / 2;
        double labelY = classInfo.getCombinedInterfaceBound().getMaxY()
            - presentation.getLabelHeight();
        nameLabel.setBounds(labelX, labelY, nameWidth, presentation.getLabelHeight());

        nameShape.setVisible(presentation.getVisibility());
        stereotypeView.setVisible(presentation.getVisibility());

        // The name label's final visibility comes from the presentation's name flag, overriding
        // the earlier steps.
        nameLabel.setVisible(((IClassifierPresentation) presentation).isNameVisibility());
    }

    /**
     * 名前フォントの取得.
     * 
     * @return フォント
     */
    @Override
    protected Font getNameFont() {
        return ((IClassifierPresentation) presentation).getNameFont();
    }

    /**
     * 四角と文字の交差.
     * 
     * @param rect
     *            矩形
     * @return true 交差、false 非交差
     */
    @Override
    public boolean intersects(Rectangle2d rect) {
        // An empty rectangle always counts as intersecting. Otherwise the visible frame is tested
        // (class box first, then nameShape) together with the name label; with neither frame
        // visible the result is false.
        if (rect.isEmpty()) {
            return true;
        }
        RectFigure selected = null;
        if (classShape.isVisible()) {
            selected = classShape;
        } else if (nameShape != null && nameShape.isVisible()) {
            selected = nameShape;
        }

        return selected != null
            && (rect.intersects(
                selected.getX(),
                selected.getY(),
                selected.getWidth(),
                selected.getHeight())
                || rect.intersects(
                    nameLabel.x,
                    nameLabel.y,
                    nameLabel.width,
                    nameLabel.height));
    }

    /**
     * クラス図におけるクラス名の表示／非表示を返す。
     *
     * @return クラス図におけるクラス名
     */
    private boolean isNameShown() {
        // An unset "view.diagram.show_name" setting counts as shown.
        if (ProjectContext.settings.getValue("view.diagram.show_name")
            == null) {
            return true;
        }
        return ProjectContext.settings.getBoolean("view.diagram.show_name");
    }

    /**
     * クラス図におけるID の表示／非表示を返す。
     *
     * @return クラス図におけるID 非表示設定
     */
    private boolean isIdShown() {
        return ProjectContext.settings.getBoolean("view.diagram.show_id");
    }

    /**
     * Switches both the hyperlink icons and their boxes for attributes and operations.
     */
    private void setIconsVisible(boolean visible) {
        setListVisible(attributeIconShapes, visible);
        setListVisible(attributeBoxes, visible);
        setListVisible(operationBoxes, visible);
        setListVisible(operationIconShapes, visible);
    }

    private void setListVisible(List figures, boolean visible) {
        // A list that has not been created yet is skipped.
        if (figures == null) {
            return;
        }
        for (Iterator iter = figures.iterator(); iter.hasNext();) {
            DiagramObject obj = (DiagramObject) iter.next();
            obj.setVisible(visible);
        }
    }

    /**
     * 型引数の持ち物チェック
     * 
     * @return true 型引数あり、false 型引数なし
     */
    @Override
    protected boolean hasTemplateParameters() {
        UTemplateSignature signature =
            ((UClassifier) presentation.getModel()).getOwnedTemplateSignature();
        // True only for a signature that exists and has at least one parameter.
        return (signature != null && !signature.getOwnedParameters().isEmpty());
    }

    /**
     * アイコン位置の設定
     */
    @Override
    protected void updateIconPositions() {
        // Both icons are placed at the same point: the right edge of the bounds including the
        // template box, 15 above its top.
        IClassifierPresentation presen =
            (IClassifierPresentation) presentation;
        Rectangle2d rect2d = presen.getBoundsRectWithParameter();
        leftIcon.setLocation(
            rect2d.getX() + rect2d.getWidth(),
            rect2d.getY() - 15);
        rightIcon.setLocation(
            rect2d.getX() + rect2d.getWidth(),
            rect2d.getY() - 15);
    }

    /**
     * Label that shows the alias when the ID setting is on; created once in ensureIdLabel.
     */
    private AbstractTextView idLabel;

    // 属性のShape
    private List attributeViews;
    // 操作のShape
    private List operationViews;
    // 属性やオペレーションが変更されたかどうかのフラグ
    private boolean membersChanged = false;
    // クラス内の属性、操作が無いかのフラグ
    private boolean hasNoMembers = true;
    /**
     * Three separator lines: 0 above the attributes, 1 above the operations, 2 under the name for
     * class type 1.
     */
    private PolylineFigure[] compartmentSeparators;
    /**
     * The main classifier box; its selection stands for the whole classifier when there is no
     * nameShape.
     */
    private RectFigure classShape;
    // クラスの型パラメータ表示用Rectエレメント
    private RectFigure templateParamShape;

    // 型引数のView保持List
    private List templateParamViews;
    /**
     * Icon-notation figure chosen by stereotype; null outside the icon layout.
     */
    private AbstractViewElement stereotypeView;

    /**
     * Hyperlink icons, one for each attribute view, at the same index.
     */
    private List attributeIconShapes;

    /**
     * Small boxes behind the attribute hyperlink icons, at the same index as the attribute views.
     */
    private List attributeBoxes;

    /**
     * Hyperlink icons, one for each operation view, at the same index.
     */
    private List operationIconShapes;

    /**
     * Small boxes behind the operation hyperlink icons, at the same index as the operation views.
     */
    private List operationBoxes;
}
