package JP.co.obnevio.caddies.jomt.jcontrol;

import java.util.Comparator;

/**
 * 配置位置クラスを比較するためのクラスです。<br>
 * 
 * @see PositionKey 比較対象のクラス
 */
class PositionComparator implements Comparator {

	/**
	 * 比較を行います。 比較は以下の優先順位となります。 1.第一キー<br>
	 * 2.第二キー
	 * 
	 * @param oo1
	 *            比較オブジェクト1つ目
	 * @param oo2
	 *            比較オブジェクト2つ目
	 * @return int -1:oo1のキーが小さい 1:oo1のキーが大きい 0:等しい
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	public int compare(Object oo1, Object oo2) {

		// Both arguments must be non-null PositionKey instances.
		int ii1 = ((PositionKey) oo1).getPrimaryKey();
		int ii2 = ((PositionKey) oo2).getPrimaryKey();

		// Compared explicitly rather than by subtraction, which could overflow int for keys of
		// opposite sign.
		if (ii1 < ii2) {
			return -1;
		} else if (ii1 > ii2) {
			return 1;
		} else if (ii1 == ii2) {
			// 第一キーが同じ。第二キーを比較。
			ii1 = ((PositionKey) oo1).getSecondaryKey();
			ii2 = ((PositionKey) oo2).getSecondaryKey();

			if (ii1 < ii2) {
				return -1;
			} else if (ii1 > ii2) {
				return 1;
			}
		}
		return 0;
	}
}
