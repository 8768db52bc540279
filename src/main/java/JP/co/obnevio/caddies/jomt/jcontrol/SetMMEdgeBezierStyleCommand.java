package JP.co.obnevio.caddies.jomt.jcontrol;

/**
 * MM エッジのスタイル ベジエを設定するコマンドクラス<BR>
 *
 */
public class SetMMEdgeBezierStyleCommand extends SetMMEdgeStyleCommand {

	/**
	 * コンストラクタ<BR>
	 *
	 */
	public SetMMEdgeBezierStyleCommand() {
		super();
	}

	/**
	 * スタイルをセットします。
	 * @param style スタイル
	 */
	@Override
	public void setArgument(String style) {
		// Stored as given, including null, without any check.
		this.style = style;
	}

}
