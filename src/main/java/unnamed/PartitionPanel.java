/*
 * Property panel for a partition: it shows the partition's name in a text field and its dimension
 * flag in a false/true combo box, and turns the edits back into model parameters. The fields are
 * built only when getPartition returns a partition, and here it always returns null, so subclasses
 * override it to supply one. refreshContents rebuilds the panel, then copies the partition's name
 * and flag into the fields or blanks them; getItems reads them back through createParameters.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;
import JP.co.obnevio.caddies.jomt.jview.GridFieldLayout;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UPartition;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UName;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * 縦横令パネルクラス
 */

public class PartitionPanel extends AbstractPropertyPanel {

	/**
	 * 縦横令名前欄
	 */
	protected SingleLineField nameField = null;

	/**
	 * 縦横令Dimension欄
	 */
	protected PropertyComboBox dimensionCombo = null;

	/**
	 * 各項目欄を配置するためのパネル
	 */
	JPanel fieldsPanel = new JPanel();

	/**
	 * fieldsPanel のレイアウト
	 */
	GridFieldLayout gridLayout = new GridFieldLayout();

	/**
	 * このパネルを構築します.<BR>
	 */
	@Override
	protected void buildComponents() {

		// Controls stay disabled while the fields are built and are enabled again once the panel
		// is assembled.
		setControlsEnabled(false);

		// 部品の構築
		JPanel p = new JPanel(new BorderLayout());
		fieldsPanel.setLayout(gridLayout);	
		buildFields();
		
		//部品の組立
		p.add("North", fieldsPanel);			
		add(p);

		// コントロールを使用可能にします
		setControlsEnabled(true);
	}


	/**
	 * このパネルの手動で配置した部品を構築します。
	 */
	protected void buildFields() {
		UPartition partition = null;
		// getPartition is only consulted once a model element is set, so the fields stay unbuilt
		// before then.
		if(modelElement != null){
			partition = getPartition();
		}
		if(partition != null){
			buildNameField();
			buildDimensionField();	
		}
	}


	/**
	 * このパネルの名前欄を構築します.
	 */
	private void buildNameField() {
		// 部品の構築
		nameField = new SingleLineField();
		nameField.setBackground(Color.white);
		
		// 部品の組立
		addLabeledField(
			fieldsPanel,
			gridLayout,
			"projectview.item.name.label",
			nameField);
	}

	/**
	 * このパネルが持つ縦横令を返す.
	 * @return 縦横令
	 */
	protected UPartition getPartition(){
		// Base version has no partition; subclasses return the real one.
		return null;
	}

	/**
	 * このパネルのDimension欄を構築する.
	 */
	private void buildDimensionField () {
		//部品の構築
		dimensionCombo =  new PropertyComboBox();
		// The items are the Boolean values false and true, so refreshContents can select them with
		// Boolean.valueOf.
		dimensionCombo.addItem(Boolean.valueOf(false));
		dimensionCombo.addItem(Boolean.valueOf(true));
		dimensionCombo.setBackground(Color.WHITE);

		//部品の組立
		addLabeledField(
			fieldsPanel,
			gridLayout,
			"projectview.item.dimension.label",
			dimensionCombo);
	}

	/**
	 * このパネルの内容をModelManagerに保存する際に呼び出されます。
	 * 
	 * @return 変更対象となるクラスのパラメータリスト。
	 */
	@Override
	public List getItems() {
		List list = new ArrayList();
		     	
		// A null partition yields null parameters, so the returned list is then empty.
		ModelParameters parameters = createParameters(getPartition());
		if(parameters != null){
			list.add(parameters);
		}
		return list;
	}

	/**
	 * 引数の縦令に応じたパラメータを返す.
	 * @param partition  縦横令
	 * @return 変更対象となるパラメータ
	 */
	protected ModelParameters createParameters(UPartition partition){
		ModelParameters parameters = null;
		if(partition != null){
			// The parameters target this partition; the name goes under "n0" and the combo's
			// Boolean under "i50".
			parameters = new ModelParameters(partition, 1, UPartition.class);
			//縦横令名を手に入れる
			String name = nameField.getText();
			if(name != null){
				parameters.put("n0", name);
			}
			//Dimension(縦横令)を手に入れる
			parameters.put("i50", dimensionCombo.getSelectedItem());
		}
		return parameters;
	}
	
	/**
	 * このパネルのタイトルを返します。
	 * 
	 * @return タイトル
	 */
	@Override
	public String getTitle() {	
		return null;
	}

	/**
	 * このパネルの内容を更新します。
	 */
	@Override
	protected void refreshContents() {

		//部品の構築
		build();

		setControlsEnabled(false);

		UPartition _partition = getPartition();
		//縦横令がnullでない場合
		if(_partition != null){

			//名前を表示する
			String name = _partition.getName().getName();
			if(name != null){
				nameField.setText(name);
			}

			//縦横令だったらtrueを、そうでなかったらfalseを
			//Dimension(縦横令)にセットする
			if(_partition.isDimension()){
				dimensionCombo.setSelectedItem(Boolean.valueOf(true));
			}
			else{
				dimensionCombo.setSelectedItem(Boolean.valueOf(false));
			}
		}
		// 縦横令がnullの場合
		// 名前欄を空にし、DimensionパネルをfalseにしSelectedItemに
		else{
			// With no partition, the name field receives the name of a new UName built from an
			// empty string.
			String name = (new UName("")).getName();
			if(name != null){
				nameField.setText(name);
			}
			dimensionCombo.setSelectedItem(Boolean.valueOf(false));
		}
		setControlsEnabled(true);
	}
}
