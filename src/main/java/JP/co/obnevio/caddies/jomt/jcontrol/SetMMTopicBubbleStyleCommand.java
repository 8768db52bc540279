/*
 * Accepts only the styles line and rounded_rectangle, matched ignoring case and stored in lower
 * case, so "LINE" stores "line"; any other argument, null included, keeps the inherited style.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

/**
 * つぶのスタイルを設定するクラス
 *
 */
public class SetMMTopicBubbleStyleCommand extends SetMMTopicStyleCommand {

	/**
	 * コンストラクタ<BR>
	 *
	 */
	public SetMMTopicBubbleStyleCommand() {
		super();
	}

	/**
	 * スタイルをセットします。
	 * @param style スタイル
	 */
	@Override
	public void setArgument(String style) {

		if (style != null && style.equalsIgnoreCase("line")) {
			this.style = "line";
		}

		if (style != null && style.equalsIgnoreCase("rounded_rectangle")) {
			this.style = "rounded_rectangle";
		}

	}

}
