/*
 * Draws each model-tree row as a panel that holds this label followed by three gray icon labels:
 * status, version and use-case level. Every call to getTreeCellRendererComponent first clears what
 * the previous row left in those labels. It then picks text and icon from the tree's default text
 * and the node state. Finally it refines both from the element or presentation wrapped in a
 * PresentationHolder user object. Package lock and share markers come from ID arrays set from
 * outside, and the same panel instance is returned for every row.
 */
package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.er.ERAttribute;
import JP.co.obnevio.caddies.er.EREntity;
import JP.co.obnevio.caddies.er.ERRelationshipEnd;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.DfdChecks;
import JP.co.obnevio.caddies.jomt.jmodel.IFramePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMMTopicPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ITextPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ModelHelper;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder;
import JP.co.obnevio.caddies.jomt.jmodel.Template;
import JP.co.obnevio.caddies.jomt.jmodel.TemplateItem;
import JP.co.obnevio.caddies.jomt.jmodel.UCDescriptionProperty;
import JP.co.obnevio.caddies.jomt.jmodel.UCDescriptionTemplate;
import JP.co.obnevio.caddies.jomt.jmodel.UCDescriptionTemplateItem;
import JP.co.obnevio.caddies.jomt.jsystem.JudeResources;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jutil.JomtUtil;
import JP.co.obnevio.caddies.jomt.jmodel.ModifyHistoryManager;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifierTemplateParameter;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UProperty;
import JP.co.obnevio.caddies.uml.Foundation.Core.UTemplateBinding;
import JP.co.obnevio.caddies.uml.Foundation.Core.UTemplateSignature;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UUninterpreted;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleProperty;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;
import JP.co.obnevio.caddies.uml.util.IExObservable;
import JP.co.obnevio.caddies.uml.util.TypeExpression;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

import unnamed.ElementAliases;

/**
 * モデルツリーのセルの表示を担当するクラス。
 */
public class ElementTreeCellRenderer extends DefaultTreeCellRenderer {

	private boolean showIcons = true;

	/**
	 * The component actually returned to the tree, so the tree paints this whole panel rather than
	 * the label alone.
	 */
	protected JPanel panel;

	private JLabel versionLabel = new JLabel();

	protected JLabel statusLabel = new JLabel();

	protected JLabel levelLabel = new JLabel();

	/**
	 * 保護ロックがかかっているパッケージのIDのリストです。
	 */
	private String [] sharedPackageIds = new String [0];

	/**
	 * IDs of packages under exclusive lock, per the setter's description; this array is checked
	 * before the shared one, so a package in both shows only the locked icon. Both arrays start
	 * empty, so nothing is marked until a setter is called.
	 */
	private String [] lockedPackageIds = new String [0];

	/**
	 * Singleton that maps a use-case level value to its icon for levelLabel.
	 */
	private UCDescriptionProperty descriptionProperty = UCDescriptionProperty
			.getInstance();

	public ElementTreeCellRenderer() {
		// Zero horizontal and vertical gaps place the extra icons flush against the row text.
		FlowLayout flow = new FlowLayout(FlowLayout.LEFT, 0, 0);

		panel = new JPanel(flow);
		panel.setOpaque(false);

		setOpaque(false);

		statusLabel.setOpaque(false);
		statusLabel.setForeground(Color.GRAY);

		versionLabel.setOpaque(false);
		versionLabel.setForeground(Color.GRAY);

		levelLabel.setOpaque(false);
		levelLabel.setForeground(Color.GRAY);

		// Insertion order fixes the left-to-right order: row text and icon, then status, version
		// and level icons.
		panel.add(this);
		panel.add(statusLabel);
		panel.add(versionLabel);
		panel.add(levelLabel);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Component getTreeCellRendererComponent(
			JTree tree, Object value, boolean sel, boolean expanded,
			boolean leaf, int row, boolean hasFocus) {
		String stringValue = tree.convertValueToText(
				value, sel, expanded, leaf, row, hasFocus);

		// The labels are shared by every row, so the previous row's icons and version text must be
		// cleared here or they would show on unrelated nodes.
		versionLabel.setIcon(null);
		versionLabel.setText("");

		statusLabel.setIcon(null);

		levelLabel.setIcon(null);

		setEnabled(tree.isEnabled());

		setText(stringValue);
		if (sel) {
			setForeground(getTextSelectionColor());
		} else {
			setForeground(getTextNonSelectionColor());
		}

		// Icon rules are layered: each later applyIcon or setIcon call replaces the earlier one,
		// so the last rule that matches wins.
		applyIcon(IconSet.getDefaultIcon());
		if (leaf) {
			applyIcon(getLeafIcon());
		} else if (expanded) {
			applyIcon(getOpenIcon());
		} else {
			applyIcon(getClosedIcon());
		}

		if (stringValue != null) {
			// Nodes labelled ".." get the closed-folder icon and "Relation" nodes the relation
			// icon, whatever their leaf or expanded state.
			if (stringValue.equals("..")) {
				applyIcon(getClosedIcon());
			}
			if (stringValue.equals("Relation")) {
				applyIcon(IconSet.getRelationIcon());
			}
		}

		if (value instanceof DefaultMutableTreeNode) {
			Object object = ((DefaultMutableTreeNode) value).getUserObject();
			if (object != null && object instanceof PresentationHolder) {
				UElement element = ((PresentationHolder) object).getElement();

				// With no element, the icon follows the presentation type; only mind map topics
				// and text get a presence icon here, and any other presentation falls back to its
				// model, which then drives every check below.
				if (element == null) {
					IUPresentation pre = ((PresentationHolder) object).getPresentation();
					if (pre instanceof IMMTopicPresentation) {
						applyIcon(IconSet.getMindMapTopicIcon());
						showPresenceIcon(pre);
					} else if (pre instanceof ITextPresentation) {
						applyIcon(IconSet.getTextIcon());
						showPresenceIcon(pre);
					} else if (pre instanceof IFramePresentation) {
						applyIcon(IconSet.getFrameIcon());
					}
					else{
						element = pre.getModel();
						applyIcon(IconSet.getIcon(element));
					}
				} else {
					applyIcon(IconSet.getIcon(element));
				}
				// A modified non-DFD package at version 3 gets the version text " [ver.3](*)" and
				// red row text; other modified elements get just "(*)", since getVersionText
				// returns "" for them.
				if (ProjectContext.modifyHistoryEnabled) {
					boolean modified = isModified2(((PresentationHolder) object).getPresentation(),element);
					String mod = (modified) ? "(*)" : "";
					versionLabel.setText(getVersionText(element) + mod);
					if (modified){
						setForeground(Color.RED);
					}
				}

				if (element instanceof UModelElement) {
					showPresenceIcon((IExObservable)element);

					if (element instanceof UUseCase) {
						// Level icons need at least one built-in template; otherwise no applied
						// template is consulted.
						if (UCDescriptionTemplate.getBuiltInTemplates().size() != 0) {
							updateUseCaseLevelIcon((UUseCase) element);
						}
					} else if(element instanceof EREntity
							|| (element instanceof UClassifier
							&& DfdChecks.isDfdClassifier((UClassifier)element))) {
						// ER entities and DFD classifiers keep the tree's text unless the tree is
						// in alias mode; the cast requires the renderer to sit on an ElementTree.
						if (((ElementTree) tree).isAliasMode()) {
							setElementText(element);
						}
					} else if (element instanceof UClassifier) {
						UClassifier classifier = (UClassifier) element;
						buildClassifierText(classifier);
					}
				}

				// Use case description tags are shown with a fixed localized label instead of
				// their own text.
				if (element instanceof UTaggedValue) {
					if (UCDescriptionTemplate.getBuiltInTemplates().size() != 0) {
						setIcon(IconSet.getUseCaseDescriptionIcon());
						setText(JudeResources.getJudeProps()
								.getString("uml.usecase_description.label"));
					}
				}

				// ER attributes show an alias or "name:type". Relationship ends and other
				// properties are relabelled only when they have a type, so untyped ones keep the
				// tree's text.
				if (element instanceof UProperty) {
					UProperty property = (UProperty) element;
					if (property instanceof ERAttribute) {
						if (((ElementTree) tree).isAliasMode()) {
							setElementText(property);
						} else {
							setText(getPropertyText(property));
						}
					} else if (element instanceof ERRelationshipEnd) {
						ERRelationshipEnd end = (ERRelationshipEnd)element;
						if (end.getType() != null) {
							if (((ElementTree) tree).isAliasMode()) {
								setText(getRelationshipEndTypeText(end));
							} else {
								setText(getRelationshipEndText(end));
							}
						}
					} else if (property.getType() != null) {
						setText(getPropertyText(property));
					}
				}

				// The read-only icon shares statusLabel with the presence icon and, being set
				// later, replaces it.
				if (element != null && (element instanceof UDiagram
						|| element instanceof UClassifier)
						&& element.isReadOnly()) {
						showReadOnlyIcon((IExObservable)element);
				}

				if (element instanceof UPackage) {
					if (isLockedPackage((UPackage) element)) {
						versionLabel.setIcon(IconSet.getLockedPackageIcon());
						versionLabel.setEnabled(tree.isEnabled());
					} else if (isSharedPackage((UPackage) element)) {
						versionLabel.setIcon(IconSet.getSharedPackageIcon());
						versionLabel.setEnabled(tree.isEnabled());
					}
				}
			}

			// Checked last so the root always shows the root icon, whatever was applied above.
			if (((DefaultMutableTreeNode) value).isRoot()) {
				applyIcon(IconSet.getRootIcon());
			}
		}

        // The superclass method is never called, so its selected field, which its painting uses
        // for the selection background, has to be set here.
        selected = sel;
        // The panel is laid out explicitly because the tree paints it as a renderer stamp rather
        // than as a live child.
        panel.doLayout();
		return panel;
	}

	/**
	 * A named classifier gets its template parameters appended, so "Map" with parameters K and V
	 * becomes "Map<K,V>". An unnamed classifier instead shows its template bindings, joined by
	 * commas; bindings without a signature are skipped.
	 */
	private void buildClassifierText(UClassifier classifier) {

		StringBuffer name = new StringBuffer();
		name.append(classifier.getNameString());

		if (!classifier.getNameString().equals("")) {
			// テンプレートパラメータを表示する
			UTemplateSignature templateSignature = classifier
					.getOwnedTemplateSignature();
			if (templateSignature != null) {
				List parameters = templateSignature.getOwnedParameters();

				if (!parameters.isEmpty()) {
					name.append("<");
				}

				Iterator i = parameters.iterator();
				while (i.hasNext()) {
					UClassifierTemplateParameter classifierTemplateParameter = (UClassifierTemplateParameter) i
							.next();
					name
							.append(ClassifierPresentation
									.getTemplateParameterFullName(classifierTemplateParameter));
					if (i.hasNext()) {
						name.append(",");
					}
				}

				if (!parameters.isEmpty()) {
					name.append(">");
				}
			}
		} else if (!classifier.getTemplateBinding().isEmpty()) {
			Iterator i = classifier.getTemplateBinding().iterator();
			while (i.hasNext()) {
				UTemplateBinding templateBinding = (UTemplateBinding) i.next();
				if (templateBinding.getSignature() != null) {
					String templateBindingName = JomtUtil
							.formatTemplateBinding(templateBinding, false);

					name.append(templateBindingName);

					if (i.hasNext()) {
						name.append(",");
					}
				}
			}
		}
		setText(name.toString());
	}

	/**
	 * Uses the element's modify history when there is an element, and the presentation's
	 * otherwise. A tagged value whose body is "create_description" is never reported as modified.
	 */
	private boolean isModified2(IUPresentation pre,UElement element){
		boolean modified;
		if(element != null){
			modified = ModifyHistoryManager.getManager().isModified(element);
			if (element instanceof UTaggedValue) {
				UUninterpreted value = ((UTaggedValue) element).getValue();
				if (value != null &&
						value.getBody().equals("create_description")) {
					modified = false;
				}
			}
		}else{
			modified = ModifyHistoryManager.getManager().isModified(pre);
		}
		return modified;
	}

	/**
	 * An empty alias falls back to the element's string in parentheses, so an unaliased "Customer"
	 * shows as "(Customer)". ER attributes also get ":" and their type name.
	 */
	private void setElementText(UElement element) {
		String name = ElementAliases.getAlias3(element);
		name = "".equals(name) ? "(" + element.toString() + ")" : name;
		if (element instanceof ERAttribute) {
			name += ":" + getPropertyTypeName((ERAttribute) element);
		}
		setText(name);
	}

	/**
	 * Builds "name:type", adding a dimension suffix only if the end is also a UAttribute.
	 */
	private String getRelationshipEndText(ERRelationshipEnd relationshipEnd) {
		StringBuffer name = new StringBuffer();
		name.append(relationshipEnd.getNameString());
		name.append(":");
		name.append(getPropertyTypeName(relationshipEnd));
		name.append(getDimensionSuffix((UProperty) relationshipEnd));

		return name.toString();
	}

	/**
	 * Alias-mode form of the relationship end text. The type shows its alias, or its plain name in
	 * parentheses when the alias is empty, and "UnknownType" when the type is undefined.
	 */
	private String getRelationshipEndTypeText(ERRelationshipEnd relationshipEnd) {
		StringBuffer name = new StringBuffer();
		name.append(relationshipEnd.getNameString());
		name.append(":");

		if (((SimpleProperty) SimpleUmlUtil.getSimpleUml(
				relationshipEnd)).isTypeUndefined()) {
			name.append("UnknownType");
		} else {
			String typeName = ElementAliases.getAlias3(relationshipEnd
					.getType());
			name.append("".equals(typeName) 
					? "(" + relationshipEnd.getType().getNameString() +")"
					: typeName);
		}
		name.append(getDimensionSuffix((UProperty) relationshipEnd));

		return name.toString();
	}

	/**
	 * Concatenates name, ":", type name, the type modifier and, for attributes, the dimension text
	 * that TypeExpression derives from the multiplicity.
	 */
	private String getPropertyText(UProperty property) {
		StringBuffer name = new StringBuffer();
		name.append(property.getNameString());
		name.append(":");
		name.append(getPropertyTypeName(property));
		name.append(property.getTypeModifier());
		name.append(getDimensionSuffix(property));

		return name.toString();
	}

	private String getDimensionSuffix(UProperty property) {
		if (property instanceof UAttribute) {
			return TypeExpression.getDimention(property.getMultiplicity());
		}
		return "";
	}

	/**
	 * Only packages that are not DFD packages carry version text: " [ver.N]", or the localized
	 * unsolved marker in brackets when the unsolved flag is set.
	 */
	private String getVersionText(UElement element) {
		String text = "";
		if (element instanceof UPackage
				&& !DfdChecks.isDfdPackage((UPackage)element)) {
			if (!element.isUnsolvedFlag()) {
				text = " [" + "ver." + element.getVersion() + "]";
			} else {
				String value = localize("ui.text.unsolved_indecator.label");
				text = " [" + value + "]";
			}
		}
		return text;
	}

	/**
	 * An undefined type yields "UnknownType"; a type with an empty name falls back to JomtUtil's
	 * display name.
	 */
	private Object getPropertyTypeName(UProperty property) {
		if (((SimpleProperty) SimpleUmlUtil.getSimpleUml(property)).isTypeUndefined()) {
			return "UnknownType";
		}
		String nameString = property.getType().getNameString();
		if (nameString.equals("")) {
			nameString = JomtUtil.getDisplayName(property.getType());
		}
		return nameString;
	}

	/**
	 * Returns the tag of the first item in the applied template whose option marks it as the
	 * use-case level item. A null result makes updateUseCaseLevelIcon do nothing.
	 */
	private String getUseCaseLevelTag() {
		Template template = UCDescriptionTemplate.getAppliedTemplate();

		int size = template.size();
		for (int i = 0; i < size; i++) {
			TemplateItem item = template.getTemplateItem(i);
			if (item.getOption().equals(
					UCDescriptionTemplateItem.USECASE_LEVEL_TYPE)) {
				return item.getTag();
			}
		}
		return null;
	}

	private synchronized void applyIcon(Icon icon) {
			setIcon(icon);
	}

	/**
	 * The presence icon appears only when ModelHelper reports at least one presence for the
	 * element.
	 */
	private void showPresenceIcon(IExObservable element) {
		if (!ModelHelper.getPresences(element).isEmpty()) {
			Icon icon = IconSet.getPresenceIcon();
				statusLabel.setIcon(icon);
		}
	}

	private void updateUseCaseLevelIcon(UUseCase useCase) {
		String levelTag = getUseCaseLevelTag();
		if (levelTag == null) {
			return;
		}
		String[] useCaseLevelOptions = UCDescriptionTemplateItem
				.getUseCaseLevelOptions();

		List tagList = useCase.getTaggedValue();
		Iterator i = tagList.iterator();
		while (i.hasNext()) {
			UTaggedValue tag = (UTaggedValue) i.next();
			// Only tagged values whose definition name equals the template's level tag are
			// considered.
			if (levelTag.equals(tag.getTag().getName())) {
				String value = tag.getValue().getBody();
				// A value equal to the first option is skipped; an empty value is skipped as
				// well. Only the first matching tag sets the icon.
				if (!value.equals(useCaseLevelOptions[0]) && value.length() != 0) {
					Icon icon = descriptionProperty.getUseCaseLevelIcon(value);
					levelLabel.setIcon(icon);
					break;
				}
			}
		}
	}

	/**
	 * The icon is the same for every element; it goes into statusLabel, replacing any presence
	 * icon already there.
	 */
	private void showReadOnlyIcon(IExObservable element) {
		Icon icon = IconSet.getReadOnlyIcon();
		statusLabel.setIcon(icon);
	}

	/**
	 * パッケージIDが保護ロックがかかっているリストに含まれているかどうかを判定します。
	 *
	 * @param obj パッケージ
	 *
	 * @return true:含まれている false:含まれていない
	 *
	 */
	private boolean isSharedPackage(UPackage obj) {
		boolean retBoolean = false;

		if(containsId(obj.getId(), sharedPackageIds)){
			retBoolean = true;
		}

		return retBoolean;
	}

	private boolean isLockedPackage(UPackage obj) {
		boolean retBoolean = false;

		if(containsId(obj.getId(), lockedPackageIds)){
			retBoolean = true;
		}

		return retBoolean;
	}

	/**
	 * Linear scan with equals; an empty array always gives false.
	 */
	private boolean containsId(String targetId, String [] ids){
		for(int k = 0; k < ids.length; k++){
			if(targetId.equals(ids[k])){
				return true;
			}
		}
		return false;
	}

	public boolean isShowIcons() {
		return showIcons;
	}

	public void setShowIcons(boolean showIcons) {
		this.showIcons = showIcons;
	}

	/**
	 * 保護ロックがかかっているパッケージのIDの配列を設定します。
	 *
	 * @param obj 保護ロックがかかっているパッケージのIDの配列
	 *
	 */
	public void setSharedPackageIds(String [] obj) {
		// The array is kept as passed in, and later lookups read whatever it holds at paint time.
		this.sharedPackageIds = obj;
	}

	/**
	 * 排他ロックがかかっているパッケージのIDの配列をセットします。
	 *
	 * @param obj 排他ロックがかかっているパッケージのIDの配列
	 *
	 */
	public void setLockedPackageIds(String [] obj) {
		this.lockedPackageIds = obj;
	}

	/**
	 * Looks the key up in the application's property resources, as the version text does for the
	 * unsolved marker.
	 */
	protected static String localize(String key) {
		return JudeResources.getJudeProps().getString(key);
	}
}
