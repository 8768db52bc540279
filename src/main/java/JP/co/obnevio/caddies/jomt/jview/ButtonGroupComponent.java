package JP.co.obnevio.caddies.jomt.jview;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;

/**
 * ButtonGroup を含むコンポーネント
 */
@SuppressWarnings("serial")
public class ButtonGroupComponent extends JComponent {

    private ButtonGroup buttonGroup = new ButtonGroup();

    /**
     * buttonGroup を取得します。
     * 
     * @return buttonGroup
     */
    public ButtonGroup getButtonGroup() {
        return buttonGroup;
    }

    /**
     * buttonGroup を設定します。
     * 
     * @param buttonGroup
     *            設定する buttonGroup
     */
    public void setButtonGroup(ButtonGroup buttonGroup) {
        // Buttons already added stay in the old group. Only later addToGroup calls use the new
        // one.
        this.buttonGroup = buttonGroup;
    }

    /**
     * ボタングループへボタンを追加します。
     * 
     * @param button
     *            追加するボタン
     */
    public void addToGroup(AbstractButton button) {
        buttonGroup.add(button);
    }
}
