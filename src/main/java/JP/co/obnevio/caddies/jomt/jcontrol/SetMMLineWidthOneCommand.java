/*
 * Stores a non-null argument, parsed as a decimal Integer, in the inherited lineWidth; null keeps
 * it, non-numeric text throws NumberFormatException.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

/**
 * 線幅を設定するコマンドクラス（線幅１）
 *
 */
public class SetMMLineWidthOneCommand extends SetMMLineWidthCommand {

	/**
	 * コンストラクタ<BR>
	 *
	 */
	public SetMMLineWidthOneCommand() {
		super();
	}

	/**
	 * 線幅をセットします。
	 * @param width　線幅
	 */
	@Override
	public void setArgument(String width) {
		if ((width) != null) {
			lineWidth = new Integer(width);
		}

	}

}
