package JP.co.obnevio.caddies.jomt.jcontrol;

/**
 * MM エッジのスタイル リニアを設定するコマンドクラス<BR>
 *
 */
public class SetMMEdgeLinearStyleCommand extends SetMMEdgeStyleCommand {

	/**
	 * コンストラクタ<BR>
	 *
	 */
	public SetMMEdgeLinearStyleCommand() {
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
