package JP.co.obnevio.caddies.jomt.jcontrol;

/**
 * MM エッジのスタイル シャープリニアを設定するコマンドクラス<BR>
 *
 */
public class SetMMEdgeSharpLinearStyleCommand extends SetMMEdgeStyleCommand {

	/**
	 * コンストラクタ<BR>
	 *
	 */
	public SetMMEdgeSharpLinearStyleCommand() {
		super();
	}

	/**
	 * スタイルをセットします。
	 * @param style スタイル
	 */
	@Override
	public void setArgument(String style) {
		// Stored unchanged, without checking the value or null.
		this.style = style;
	}
}
