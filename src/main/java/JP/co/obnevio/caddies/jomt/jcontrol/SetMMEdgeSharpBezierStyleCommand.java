package JP.co.obnevio.caddies.jomt.jcontrol;

/**
 * MM エッジのスタイル シャープベジエを設定するコマンドクラス<BR>
 *
 */
public class SetMMEdgeSharpBezierStyleCommand extends SetMMEdgeStyleCommand {

	/**
	 * コンストラクタ<BR>
	 *
	 */
	public SetMMEdgeSharpBezierStyleCommand() {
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
