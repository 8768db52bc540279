/*
 * Base Swing panel that shows and edits one UML model element. Subclasses create their widgets
 * once through build() and redraw them through refreshContents(), either when refresh() is called
 * or when the element sends a change notification. A PanelObserver is made in each constructor but
 * is attached to the element only while observing is on. update() drops a repeated Long
 * notification number and ignores changes until the view is built. After each refresh the whole
 * component tree is enabled or disabled from the element's read-only flag. Shared helpers fill
 * combo boxes from the current project's entity store and turn typed names, optionally carrying a
 * namespace path, back into classifiers.
 */
package unnamed;

import JP.co.obnevio.caddies.er.EREntity;
import JP.co.obnevio.caddies.jomt.TypeNameSettings;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierUtil;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.ModelDiagrams;
import JP.co.obnevio.caddies.jomt.jsystem.JudeResources;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jutil.JomtUtil;
import JP.co.obnevio.caddies.jomt.jview.FormBuilder;
import JP.co.obnevio.caddies.jomt.jview.MessageBox;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UClassifierInState;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UProperty;
import JP.co.obnevio.caddies.uml.Foundation.Core.UTemplateParameter;
import JP.co.obnevio.caddies.uml.Foundation.Core.UTemplateableElement;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicityRange;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UParameterDirectionKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;
import JP.co.obnevio.caddies.uml.ModelManagement.USubsystem;
import JP.co.obnevio.caddies.uml.java.JUPrimitive;
import JP.co.obnevio.caddies.uml.util.TypeExpression;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.MissingResourceException;
import java.util.Observable;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.table.DefaultTableModel;

/**
 * モデルエレメント用のパネル抽象クラス。
 *
 */
public abstract class AbstractPropertyPanel extends JPanel {
	/**
	 * Fill modes for fillTypeItems. MODE_ALL adds the base types, then all classifiers including
	 * subsystems. MODE_SIMPLE, like any value other than ALL and LIMITED, also adds void before
	 * the classifiers. MODE_LIMITED adds the base types, then classifiers without subsystems and
	 * no void.
	 */
	protected static final int MODE_ALL = 0;
	protected static final int MODE_SIMPLE = 1;
	protected static final int MODE_LIMITED = 2;

	protected UModelElement modelElement;
	protected PanelObserver observer;

	/**
	 * viewがビルドされているか。
	 */
	private boolean built = false;
	/**
	 * モデルの変化を監視するか。
	 */
	private boolean observing = false;
	/**
	 * Last Long notification number seen by update(), stored as an int; it stays -1 until the
	 * first numbered notification arrives.
	 */
	private int lastStatus=-1;
	protected static final int MIN_WIDTH = 22;
	/**
	 * Outcome flag left by findClassifierByName. It holds the isUnresolved answer for names that
	 * are not found, true when the lookup returned the type label, and false for the placeholder
	 * names; the other branches leave it unchanged.
	 */
	protected boolean changed = false;
	/**
	 * Panel whose contents are refreshed when this panel's element is set to null; it is given
	 * through setParentPanel.
	 */
	private AbstractPropertyPanel parentPanel;
	/**
	 * Minimum width that fixMinimumSize gives a value field, so the form can shrink the field
	 * below its preferred width while keeping its preferred height.
	 */
	private static final int MIN_SIZE = 10;

/**
 * コンストラクタ。
 *
 */
	public AbstractPropertyPanel() {
		super();
		// The observer is created here but attached to the element only by setModel or
		// setObserving while observing is true.
		observer = new PanelObserver(this);
		setLayout(new BorderLayout());
	}
/**
 * コンストラクタ。
 * @param elem モデルエレメント。
 */
	public AbstractPropertyPanel(UModelElement elem) {
		super();
		observer = new PanelObserver(this);
		setLayout(new BorderLayout());
		// Goes through setModel, so the enabled state is applied at once; observing is still false
		// here, so no observer is attached yet.
		setModel(elem);
	}
/**
 * モデルエレメントを設定する。
 * @param elem モデルエレメント。
 */
	void setModel(UModelElement elem) {
		modelElement = elem;
		// A null element makes the parent panel refresh instead, so parentPanel has to be set
		// before the model is cleared.
		if (modelElement != null) {
			// The observer is attached only while observing is on; changing the element here does
			// not detach it from the previous one, which is left to removeObserver or
			// setObserving(false).
			if(observing){
				modelElement.addObserver(observer);
			}
			updateEnabledState();
		}
		else{
			parentPanel.refreshContents();
		}
	}
/**
 * このviewに配属されたモデルエレメントを返す。
 * @return このviewに配属されたモデルエレメントを返す。
 */
 public UModelElement getModel() {
		return modelElement;
	}

	/**
	 * Builds the components at most once; later calls return at once until setBuilt(false) clears
	 * the flag.
	 */
	public void build() {
		if (built) {
			return;
		}
		buildComponents();
		built = true;
	}

	protected abstract void buildComponents();

	/**
	 * The flag is recorded even without an element, so a later setModel attaches the observer;
	 * with an element, the observer is attached or detached immediately.
	 */
	void setObserving(boolean isObserving) {
		observing = isObserving;

		if (modelElement == null) {
			return;
		}

			if(isObserving){
				modelElement.addObserver(observer);
			} else {
				modelElement.deleteObserver(observer);
			}
	}

/**
 * 指定されたモデルエレメントが自分のモデルエレメントかどうかを返す。
 * @param elem モデルエレメント。
 * @return 指定されたモデルエレメントが自分のモデルエレメントであればtrue、そうでなければfalse。
 */
	public boolean isModelOf(UModelElement elem) {
		// Needs an element to be set; compares it with equals, so a null argument gives false.
		return modelElement.equals(elem);
	}

 public abstract List getItems();

 public abstract String getTitle();
/**
 * モデル変化通知を受け取る。
 * @param obs Observaleクラス。
 * @param obj Object。
 */
 public void update(Observable obs, Object obj) {
	 // 前回と同じ通知番号なら無視する。
	 if(obj instanceof Long){
		 // The Long is narrowed to an int before comparing, and non-Long notifications skip this
		 // check. Example: number 7 arriving twice in a row refreshes once, while 7, 8, 7
		 // refreshes three times.
		 int newStatus=((Long)obj).intValue();
		 if(newStatus==lastStatus){
			 return;
		 }
		 // The number is recorded before the built and observing checks, so a number received
		 // while unbuilt still suppresses its repeat later.
		 lastStatus=newStatus;
	 }
	 if (!built){
			return;
	 }
	 if(!observing){
		 return;
	 }
	 // Contents are refreshed first, so any components refreshContents adds are covered by the
	 // enabled-state walk that follows.
	 refreshContents();
	 updateEnabledState();
 }

	/**
	 * Unlike update, this ignores the observing flag but needs an element; unlike refreshIfBuilt,
	 * it also reapplies the enabled state.
	 */
	public void refresh() {
 		if (modelElement == null) {
			return;
 		}
 		if (!built) {
 			return;
 		}
 		refreshContents();
 		updateEnabledState();
	}

/**
 * モデルの編集可否に応じて、このパネル内のコンポーネントのEnabledを
 * 設定します。
 */
 protected void updateEnabledState(){
	 // Needs a non-null element; a read-only element disables every component in the panel tree
	 // except labels.
	 setEnabledRecursive(getComponents(),!modelElement.isReadOnly());
 }

 protected void setEnabledRecursive(Component[] components, boolean enabled){
 	if(components==null){
		 return;
 	}
 	for(int i=0;i<components.length;i++){
 		Component component=components[i];
 		// Labels are never changed, and scroll bars are skipped only when disabling, so read-only
 		// content can still be scrolled. The children of a skipped component are not visited
 		// either.
 		if((component instanceof JLabel)
 			|| (!enabled && (component instanceof JScrollBar))){
 			continue;
 		}
 		component.setEnabled(enabled);
 		if(component instanceof Container){
 			//フラグはそのまま引き継ぐ。
 			setEnabledRecursive(((Container)component).getComponents(),enabled);
 		}
 	}
 }

/**
 * このviewの構成要素を更新する。 <br>
 */
	protected abstract void refreshContents();
/**
 * モデルエレメントの監視を解除する。 <br>
 */
	public void removeObserver() {
		// Needs a non-null element; the observing flag is left as it is, so a later
		// setObserving(true) attaches the observer again.
		modelElement.deleteObserver(observer);
	}

	/**
	 * Refreshes without reapplying the enabled state and without needing an element.
	 */
	public void refreshIfBuilt() {
		if (!built) {
			return;
		}
		refreshContents();
	}

	/**
	 * Linear search by exact column header text; returns -1 when no column matches.
	 */
	protected static int findColumnIndex(DefaultTableModel model, String columnName) {
		for (int i = 0; i < model.getColumnCount(); i++) {
			if (columnName.equals(model.getColumnName(i))) {
				return i;
			}
		}
		return -1;
	}

	public boolean isEditable() {
		return true;
	}

	/////////////////////////////////////////////////
	// JComboBox

	public void fillTypeCombo(JComboBox comboBox, int mode) {
		// clear renderer first.
		comboBox.setRenderer(null);
		// fillClassifiers installs a ModelElementRenderer at the end of a fill, so the renderer is
		// cleared first and the new items are added without the previous one.
		comboBox.removeAllItems();
		comboBox.setRenderer(null);
		fillTypeItems(comboBox, mode);
		comboBox.doLayout();
	}

	/**
	 * Matches by name string only, so two classifiers with the same simple name in different
	 * namespaces count as one; items that are not a TypeExpression are ignored.
	 */
	private boolean containsType(JComboBox comboBox, UClassifier element) {
		int count = comboBox.getItemCount();
		for (int i = 0; i < count; i++) {
			Object obj = comboBox.getItemAt(i);
			if (obj instanceof TypeExpression) {
				TypeExpression ist = (TypeExpression) obj;
				if (ist.getClassifier().getNameString().equals(element.getNameString())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Adds the primary, secondary and tertiary type names in that order. Secondary and tertiary
	 * names already present by name are skipped, but primary names are not checked against each
	 * other. Example: primary {int} and secondary {int, long} give int, long.
	 */
	protected void fillTypeItems(JComboBox comboBox, int mode) {
		TypeNameSettings judeRes = TypeNameSettings.getInstance();
		if (JP.co.obnevio.caddies.jomt.jmodel.DfdChecks.usesPrimaryTypes()) {
			String[] rawPrimitiveTypes = judeRes.getPrimaryTypeNames();
			for (int i = 0; i < rawPrimitiveTypes.length; i++) {
				UClassifier type = JomtUtil.getPrimitiveType(rawPrimitiveTypes[i]);
				TypeExpression ist = new TypeExpression(type, null);
				comboBox.addItem(ist);
			}
		}
		if (JP.co.obnevio.caddies.jomt.jmodel.DfdChecks.usesSecondaryTypes()) {
			String[] rawPrimitiveTypes = judeRes.getSecondaryTypeNames();
			for (int i = 0; i < rawPrimitiveTypes.length; i++) {
				UClassifier type = JomtUtil.getPrimitiveType(rawPrimitiveTypes[i]);
				if (!containsType(comboBox, type)) {
					TypeExpression ist = new TypeExpression(type, null);
					comboBox.addItem(ist);
				}
			}
		}

		if (JP.co.obnevio.caddies.jomt.jmodel.DfdChecks.usesTertiaryTypes()) {
			String[] rawPrimitiveTypes = judeRes.getTertiaryTypeNames();
			for (int i = 0; i < rawPrimitiveTypes.length; i++) {
				UClassifier type = JomtUtil.getPrimitiveType(rawPrimitiveTypes[i]);
				if (!containsType(comboBox, type)) {
					TypeExpression ist = new TypeExpression(type, null);
					comboBox.addItem(ist);
				}
			}
		}

		// Only when none of the three type groups is enabled are the default type names used
		// instead.
		if (!(JP.co.obnevio.caddies.jomt.jmodel.DfdChecks.usesSecondaryTypes())
			&& !(JP.co.obnevio.caddies.jomt.jmodel.DfdChecks.usesTertiaryTypes())
			&& !(JP.co.obnevio.caddies.jomt.jmodel.DfdChecks.usesPrimaryTypes())) {
			String[] rawPrimitiveTypes = judeRes.getDefaultTypeNames();
			for (int i = 0; i < rawPrimitiveTypes.length; i++) {
				TypeExpression ist = new TypeExpression(JomtUtil.getPrimitiveType(rawPrimitiveTypes[i]), null);
				comboBox.addItem(ist);
			}
		}

		if (mode == MODE_LIMITED) {
			fillClassifiers(comboBox, false);
			return;
		}

		// Void is offered in every mode except MODE_ALL, placed after the base types and before
		// the classifiers.
		if (mode != MODE_ALL) {
			TypeExpression ist = new TypeExpression(JUPrimitive.VOID, null);
			comboBox.addItem(ist);
		}

		fillClassifiers(comboBox, true);
	}

	protected void fillDirectionItems(JComboBox comboBox) {
		comboBox.addItem(UParameterDirectionKind.IN);
		comboBox.addItem(UParameterDirectionKind.OUT);
		comboBox.addItem(UParameterDirectionKind.INOUT);
	}

	protected static void fillOwnedElements(JComboBox comboBox) {
		// Adds the current model's owned elements in the order the model returns them, with no
		// renderer installed.
		for (Object elem : ModelDiagrams.getCurrentModel().getAllOwnedElements()) {
			comboBox.addItem(elem);
		}
	}

	protected static void fillRootItems(JComboBox comboBox) {
		for (Object elem : ModelDiagrams.getRootElements()) {
			comboBox.addItem(elem);
		}
	}

	/**
	 * Template parameters of the element's templateable owner come first, then every classifier in
	 * the store. DFD elements, ER entities, classifier-in-state elements and, when not included,
	 * subsystems are dropped; each kept one is wrapped in a TypeExpression.
	 */
	private void fillClassifiers(JComboBox comboBox, boolean includeSubsystem) {
		JomtEntityStore store = getDocument();
		List<UClassifier> elements = new ArrayList<UClassifier>();
		elements.addAll(getTemplateParameterTypes());
		elements.addAll(store.getAllClassifiers());
		for (UClassifier elem : elements) {
			if (
				elem instanceof UClassifierInState
				|| JP.co.obnevio.caddies.jomt.jmodel.DfdChecks.isDfdExternalEntity(elem)
				|| JP.co.obnevio.caddies.jomt.jmodel.DfdChecks.isDfdProcess(elem)
				|| JP.co.obnevio.caddies.jomt.jmodel.DfdChecks.isDfdDataStore(elem)
				|| JP.co.obnevio.caddies.jomt.jmodel.DfdChecks.isDfdFlowObject(elem)
				|| elem instanceof EREntity
				|| !includeSubsystem && elem instanceof USubsystem) {
				continue;
			}
			comboBox.addItem(new TypeExpression(elem, null));
		}
		comboBox.setRenderer(new ModelElementRenderer(comboBox));
	}

	protected List getTemplateParameterTypes() {
		List elements = new ArrayList();
		// Only parameters whose parametered element is a classifier are collected; an element
		// without a templateable owner or without a signature yields an empty list.
		UTemplateableElement ownerElement = JomtUtil.getTemplateableOwner(modelElement);
		if (ownerElement != null && ownerElement.getOwnedTemplateSignature() != null) {
			List<UTemplateParameter> templateParameters = ownerElement.getOwnedTemplateSignature().getOwnedParameters();
			for (UTemplateParameter parameter : templateParameters) {
				// クラシファイアのテンプレートパラメータのみを集める
				if (parameter.getOwnedParameteredElement() instanceof UClassifier) {
					elements.add(parameter.getOwnedParameteredElement());
				}
			}
		}
		return elements;
	}

	/**
	 * Unlike fillClassifiers, the items are raw classifiers rather than TypeExpressions, no
	 * template parameters are added, and subsystems are kept.
	 */
	public void fillClassifierCombo(JComboBox comboBox) {
		List<UClassifier> classifiers = getClassifiers();
		for (UClassifier elem : classifiers) {
			if (
				JP.co.obnevio.caddies.jomt.jmodel.DfdChecks.isDfdExternalEntity(elem)
				|| JP.co.obnevio.caddies.jomt.jmodel.DfdChecks.isDfdProcess(elem)
				|| elem instanceof EREntity
				|| JP.co.obnevio.caddies.jomt.jmodel.DfdChecks.isDfdDataStore(elem)
				|| JP.co.obnevio.caddies.jomt.jmodel.DfdChecks.isDfdFlowObject(elem)
				|| elem instanceof UClassifierInState) {
				continue;
			}

			comboBox.addItem(elem);
		}
		comboBox.setRenderer(new ModelElementRenderer(comboBox));
	}

	/**
	 * Overridable source for fillClassifierCombo; by default every classifier in the current
	 * project's store.
	 */
	protected List getClassifiers() {
		JomtEntityStore store = getDocument();
		return store.getAllClassifiers();
	}

	protected static JomtEntityStore getDocument() {
		// Read at each call, so the helpers always use whichever project is current at that
		// moment.
		return ProjectContext.projectManager.getCurrentProject().doc;
	}

	protected static void fillOperations(JComboBox comboBox, UClassifier elem) {
		JomtEntityStore store = getDocument();
		List<UOperation> allOperations = store.getAllOperations();
		// All operations of the classifier itself are listed. From ancestors, only public and
		// protected ones are listed, plus package ones whose owner has the same namespace object.
		// Example: a private ancestor operation is left out, and so is a package one from another
		// namespace.
		List<UClassifier> ancestors = ClassifierUtil.collectAncestors(elem, new ArrayList<UClassifier>());

		for (UOperation op : allOperations) {
			UClassifier owner = op.getOwner();

			if (owner.equals(elem)) {
				comboBox.addItem(op);
			} else if (ancestors.contains(owner)) {
				UVisibilityKind vis = op.getVisibility();
				if (vis.equals(UVisibilityKind.PUBLIC) ||
					vis.equals(UVisibilityKind.PROTECTED) ||
					(vis.equals(UVisibilityKind.PACKAGE) &&
							owner.getNamespace() == elem.getNamespace())) {
					comboBox.addItem(op);
				}
			}
		}

		comboBox.setRenderer(new ModelElementRenderer(comboBox));
	}

/**
 * 指定されたモデルエレメントの名前空間のパスを "::" 区切りで返す。<br>
 * ルート名前空間は含めない。
 * @return 生成された名前空間のパス。
 * @param element モデルエレメント。
 */
	protected static String getNamespacePath(UModelElement element) {

		// Walks outward from the element's namespace, adding each name in front and stopping at
		// the root. Example: an element in B inside A inside the root builds "A::B::", and the
		// trailing "::" is cut to give "A::B". An element directly in the root gives an empty
		// string.
		UNamespace ns = element.getNamespace();
		StringBuffer name = new StringBuffer();

		while (ns != null) {
			if (ns == ModelDiagrams.getRootNamespace()) {
				break;
			}
			name.insert(0, ns.getNameString() + "::");
			ns = ns.getNamespace();
		}
		if (name.length() > 0) {
			name.setLength(name.length() - 2);
		}
		return name.toString();
	}

	protected static void fillVisibilities(JComboBox comboBox) {
		comboBox.addItem(UVisibilityKind.PUBLIC);
		comboBox.addItem(UVisibilityKind.PROTECTED);
		comboBox.addItem(UVisibilityKind.PACKAGE);
		comboBox.addItem(UVisibilityKind.PRIVATE);
	}

	/**
	 * Acts on the editors returned by the static getInstance and getEnterHandler accessors rather
	 * than on this panel's own components.
	 */
	protected void setControlsEnabled(boolean enabled) {
		NameEditor.getInstance().setEnabled(enabled);
		TypeEditor.getInstance().setEnabled(enabled);
		SingleLineField.getInstance().setEnabled(enabled);
		SingleLineField.getEnterHandler().setActive(enabled);
		MultiLineField.getInstance().setActive(enabled);
	}

	protected static String translate(String key) {
		try {
			// A missing key falls back to the key itself, so an untranslated label still shows its
			// key text.
			return JudeResources.getProjectViewProps().loadFrom(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}
/**
 * このviewがビルドされているかをユーザに返す。
 * @return viewがビルドされていればtrue,そうでなければfalse。
 */
 public boolean isBuilt(){
	 return built;
 }

	/**
	 * Clearing the flag lets build() run buildComponents again.
	 */
	public void setBuilt(boolean isBuilt){
		built=isBuilt;
	}

/**
 * パネル種類別の属性名と属性値を設定する。<br>
 * @param panel 各パネル。
 * @param builder FormBuilder。
 * @param label  表示属性名。
 * @param valueComponent 属性値のエディタ。
 */
 protected void addLabeledField(
		JPanel panel,
		FormBuilder builder,
		String label,
		JComponent valueComponent) {
		JLabel labelComponent = new JLabel(translate(label));
		fixMinimumSize(valueComponent);
		builder.addRow(panel, labelComponent, valueComponent);
		// The raw label, not its translation, becomes the editor's component name, so lookups by
		// name use the resource key.
		if(valueComponent != null && label != null){
			valueComponent.setName(label);
		}
	}

	protected static MultiLineField addTextArea(JPanel panel) {
		MultiLineField textArea = new MultiLineField();
		// Wrapping follows the preference at creation time; a later preference change needs
		// another configureLineWrap call.
		configureLineWrap(textArea);
		panel.add(BorderLayout.CENTER, textArea);
		panel.add(BorderLayout.CENTER,
			new JScrollPane(textArea)
		);

		return textArea;
	}

	protected static void configureLineWrap(MultiLineField textArea){
		// Word wrapping is switched together with line wrapping, so wrapped lines break at word
		// boundaries.
		if(ProjectContext.preferences.getBoolean("basic.allow_line_wrap_in_base_definition")){
			textArea.setLineWrap(true);
			textArea.setWrapStyleWord(true);
		}else{
			textArea.setLineWrap(false);
			textArea.setWrapStyleWord(false);
		}
	}

	protected void performAction(String actionName) {
		// Runs the named command on the calling thread, with this panel as the event source and id
		// 0.
		ActionCommand cmd = new ActionCommand(actionName);
		cmd.actionPerformed(new ActionEvent(this, 0, actionName));
	}

	/**
	 * 指定された型名をもとにtypeクラスを解決します.
	 * @param typeName 型名
	 * @return 解決したTypeExpression。
	 */
	protected TypeExpression resolveTypeExpression(String typeName) {
		// Returns null when the name does not resolve; otherwise the name is parsed again for its
		// array dimension and multiplicity.
		UClassifier classifier = resolveClassifier(typeName);
		if (classifier != null) {
			return createTypeExpression(typeName, classifier);
		}
		return null;
	}

	protected TypeExpression createTypeExpression(String typeName, UClassifier classifier) {
		// Only the name part returned by splitNameAndPath is parsed; parseType gives the base name
		// at index 0 and the dimension count at index 1.
		String typeName2 = JomtUtil.splitNameAndPath(typeName)[0];
		Object[] data = TypeExpression.parseType(typeName2);
		int dim = ((Integer) data[1]).intValue();
		// Multiplicity bounds that contain text are kept as strings; otherwise they become int
		// ranges.
		if (UMultiplicityRange.isContentsAfterParseContainsString(data)) {
		String[][] strRange = UMultiplicityRange.getStringMultiplicityRanges(modelElement, data);
		return new TypeExpression(classifier, dim, strRange);
		}

		int[][] multiplicityRanges = UMultiplicityRange.getMultiplicityRanges(modelElement, data);
		return new TypeExpression(classifier, dim, multiplicityRanges);
	}

	/**
	 * 指定された型名をもとにクラシファイアを解決します。
	 * @param value 解決するクラシファイアの名前。
	 * @return 解決したUClassifier。
	 */
	protected UClassifier resolveClassifier(String value) {
		// Resolves without prompting the user.
		return findClassifier(value, -1);
	}

	protected UClassifier findClassifier(String typeName, int row) {
		return findClassifierByName(typeName, -1, false);
	}

	/**
	 * 指定されたタイプ名と行位置から、指定したタイプクラスを解決します。<br>
	 * @param typeName 解決するタイプ名。
	 * @param row 解決するタイプクラスが存在するテーブルの行。
	 * @param interactive インタラクティブにタイプを設定するか。
	 * @return 解決したUClassifier。
	 */
	protected UClassifier findClassifierByName(String typeName, int row, boolean interactive) {

		// The name is split into type text and namespace path. Association ends parse the type
		// with the false flag; all other elements use the plain parse.
		String[] values = JomtUtil.splitNameAndPath(typeName);

		Object[] data = null;
		if (modelElement instanceof UAssociationEnd) {
			data = TypeExpression.parseType(values[0], false);
		} else {
			data = TypeExpression.parseType(values[0]);
		}

		UClassifier classfier = null;
		Object uuid = null;

		// Without a path, the classifier is searched relative to this element, and the user is
		// asked only when interactive.
		if (values[1] == null || values[1].equals("")) {
			if (interactive) {
				uuid = JomtUtil.findClassifierOrAsk((String) data[0], modelElement, true);
			} else {
				uuid = JomtUtil.findClassifier((String) data[0], modelElement);
			}
			if (uuid == null) {
				// The placeholder names "UnknownType" and "<<Unspecified>>" are accepted without
				// asking; any other unknown name goes to isUnresolved, which by default asks for
				// confirmation of a new class.
				if (!("UnknownType".equals(typeName) || "<<Unspecified>>".equals(typeName))) {
					changed = isUnresolved(data, row, values[1]);
				} else {
					changed = false;
				}
			} else if (uuid instanceof String) {
				// A "cancel" answer leaves changed untouched and returns null; the type-label
				// answer sets changed and also returns null.
				if (uuid.equals("cancel")) {

				} else if (uuid.equals(JomtUtil.TYPE_LABEL)) {
					changed = true;
				}
			} else if (uuid instanceof UClassifier) {
				// A primitive found for an element that already has presentations is refused for
				// properties, which get a message and null; other elements take it.
				if ((uuid instanceof JUPrimitive) && !modelElement.getPresentations().isEmpty()) {
					if (modelElement instanceof UProperty) {
						MessageBox.showMessage("app", "tell_no_changed.message");
					} else {
						classfier = (UClassifier) uuid;
					}
				} else {
					classfier = (UClassifier) uuid;
				}
			}
		} else {
			// With a path, the lookup is by "name - path". A template-parameter classifier counts
			// only when its namespace is this element's templateable owner, so parameters of other
			// templates are not picked up.
			UClassifier classifier = JomtUtil.findClassifierByPath(data[0] + " - " + values[1]);
			if (classifier != null
				&& classifier.getOwningParameter() != null
				&& (classifier.getNamespace() != JomtUtil.getTemplateableOwner(modelElement))) {
				classifier = null;
			}
			if (classifier == null) {
				changed = isUnresolved(data, row, values[1]);
			} else {
				classfier = classifier;
			}
		}
		return classfier;
	}

	/**
	 * By default asks for confirmation of a new class with the parsed name; the row and path are
	 * passed so overrides can use them.
	 */
	protected boolean isUnresolved(Object[] data, int row, String nspath) {
		return JomtUtil.confirmNewClass((String) data[0]);
	}

	/**
	 * Returns the store entries for elements with this exact name, not the elements themselves.
	 */
	List findElementsByName(String name) {
		List ret = new ArrayList();
		JomtEntityStore store = ProjectContext.projectManager.getCurrentProject().doc;
		Iterator ite = store.iterateElementsByName(name);
		while (ite.hasNext()) {
			ret.add(store.getEntry((UModelElement) ite.next()));
		}
		return ret;
	}

	/**
	 * True when no classifier is given, or when at most one element carries the name and either
	 * the classifier's namespace name differs from str or, for a primitive without a namespace,
	 * str is non-empty. Example: two elements named Foo give false.
	 */
	boolean isUnique(UClassifier classifier, String value, String str) {
		if (classifier == null) {
			return true;
		}
		if (classifier.getNamespace() != null) {
			if (classifier.getNamespace().getNameString().equals(str) == false) {
				if (findElementsByName(value).size() < 2) {
					return true;
				}
			}
		} else if (classifier instanceof JUPrimitive) {
			if (str != null && str.length() > 0) {
				if (findElementsByName(value).size() < 2) {
					return true;
				}
			}
		}
		return false;
	}

/**
 * 親パネルを設定する。
 * @param parentPanel 親パネル。
 */
	public void setParentPanel(AbstractPropertyPanel parentPanel){
		this.parentPanel = parentPanel;
	}
/**
 * 通知中か否かを返す。
 * @return 通知中ならtrue,そうでなければfalse。
 */
	public boolean isObserving(){
		return observing;
	}

/**
 * コンポーネントの最小サイズ(minimumPreferredSize)を設定する。
 * @param component コンポーネント。
 */
	protected void fixMinimumSize(JComponent component) {
		if (component != null && component.getPreferredSize() != null) {
			// Example: a field with preferred size 200x24 gets a minimum size of 10x24.
			Dimension minSize = new Dimension(MIN_SIZE, component.getPreferredSize().height);
			component.setMinimumSize(minSize);
		}
	}
}
