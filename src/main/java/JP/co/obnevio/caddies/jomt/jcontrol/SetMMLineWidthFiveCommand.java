/*
 * Parses a non-null argument as a decimal Integer into the inherited lineWidth; null keeps it,
 * non-numeric text throws NumberFormatException.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

/**
 * 線幅を設定するコマンドクラス（線幅５）<BR>
 *
 */
public class SetMMLineWidthFiveCommand extends SetMMLineWidthCommand {

	/**
	 * コンストラクタ<BR>
	 *
	 */
	public SetMMLineWidthFiveCommand() {
		super();
	}

	/**
	 * 線幅をセットします。
	 * @param width 線幅
	 */
	@Override
	public void setArgument(String width) {
		if ((width) != null) {
			lineWidth = new Integer(width);
		}

	}

}
