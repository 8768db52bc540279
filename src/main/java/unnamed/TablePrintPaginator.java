package unnamed;

import java.awt.print.PageFormat;
import java.awt.print.Printable;

import javax.swing.JTable;

/**
 * テーブルコンポーネントの印刷を制御するクラスです。
 */
public abstract class TablePrintPaginator {

    /** マージンを表すスケール */
    protected static final double MARGIN = 6.0;

    /**
     * 印刷用のインスタンスを生成して取得します。
     *
     * @return 印刷用インスタンス
     */
    public abstract Printable createPrintable();

    /**
     * 用紙形式を元に計算されたページ数を取得します。
     *
     * @param pageFormat 用紙形式
     * @return 印刷ページ数
     */
    public abstract int getPageCount(PageFormat pageFormat);

    /**
     * 印刷プレビュー用のインスタンスを生成して取得します。
     *
     * @return 印刷プレビュー用インスタンス
     */
    public abstract Printable createPreviewPrintable();

    /**
     * 印刷ページ数を計算するためのテーブルの行の高さ一覧を取得します。
     *
     * @param table テーブル
     * @return テーブルの行の高さ一覧
     */
    protected int[] getRowHeights(JTable table) {
        // One entry per table row, taken from the table's unscaled row heights. An empty table
        // gives an empty array.
        int[] rowHeights = new int[table.getRowCount()];
        for (int i = 0; i < rowHeights.length; i ++) {
            int height = table.getRowHeight(i);
            rowHeights[i] = height;
        }
        return rowHeights;
    }

    /**
     * 印刷ページ数に基づいて計算されたページ単位ごとのテーブルの高さ一覧を取得します。
     *
     * @param table テーブル
     * @param printableHeight 印刷可能領域の高さ
     * @param pageHeights ページ単位のテーブルの高さ一覧
     * @param scale スケール
     * @param rowHeights 行の高さ一覧
     * @return ページ単位のテーブルの高さ一覧
     */
    protected double[] paginateRows(
            JTable table, double printableHeight, double[] pageHeights, double scale, int[] rowHeights) {

        // index is the next page slot to fill. carry is the height already placed on the page in
        // progress.
        int index = 0;
        double carry = 0;

        for (int i = 0; i < rowHeights.length; i ++) {

            // Row heights are scaled here, so printableHeight must be in the same scaled units.
            double scaledHeight = rowHeights[i] * scale;

            // 行が1ページに収まらない場合
            if (scaledHeight > printableHeight) {

                // 前の行に使用していた残りも考慮する
                scaledHeight += carry;

                // 1ページ分を差し引いた残りの高さ
                double dividedHeight = scaledHeight - printableHeight;

                // 行が収まるのに必要なページ数
                int pageNum = ceilDivide(dividedHeight, printableHeight);

                // 1ページからはみ出した高さ (0からpageHeight)
                carry = remainder(dividedHeight, printableHeight);
                
                 // 必要なページ数分繰り返す
                for (int j = 0; j < pageNum; j ++) {
                    if (index == pageHeights.length - 1) {
                        // 最終ページはドキュメントの高さから過去のページの高さを引く
                        pageHeights[index] = table.getHeight() * scale - sumHeights(index, pageHeights);
                        return pageHeights;
                    }
                    // Full pages get exactly printableHeight. Example with page 100, carry 30 and
                    // row 250: height 280 leaves 180, so 2 full pages are written and carry
                    // becomes 80. The previous carry is folded into the tall row instead of
                    // getting its own slot.
                    pageHeights[index ++] = printableHeight;
                }

            } else {

                // 行が1ページに収まる場合

                // 行の高さと余白を足して1ページを超えるかどうかで判断する
                if (carry + scaledHeight < printableHeight) {
                    // 収まる場合は余白に加えて次の行に進む
                    carry += scaledHeight;
                } else {
                    // 収まらない場合はページ単位の高さ一覧にセットし、余白部分をリセット
                    pageHeights[index ++] = carry;
                    // The row that did not fit starts the next page. Equality counts as not
                    // fitting: carry 60 plus row 40 on a 100 page closes the page at 60.
                    carry = scaledHeight;
                }

            }

        }

        // 余白部分を最後のデータに含める
        if (index < pageHeights.length) {
            // The caller must size pageHeights for every page. Besides this final write, only the
            // pages of a row taller than a page are bounds-checked.
            pageHeights[index] = carry;
        }

        return pageHeights;
    }

    /**
     * 被除数に対する除数のページ数の数を取得します。
     * ページ数は必ず少数点以下の数値を全て1ページに換算して繰り上げられます。
     *
     * @param dividend 被除数
     * @param divisor 除数
     * @return ページ数
     */
    protected int ceilDivide(double dividend, double divisor) {
        // Any fraction becomes a whole page: 180 / 100 gives 2, and 200 / 100 also gives 2.
        return (int) Math.ceil(dividend / divisor);
    }

    /**
     * 被除数に対する除数の余りを取得します。
     *
     * @param dividend 被除数
     * @param divisor 除数
     * @return 余り
     */
    protected double remainder(double dividend, double divisor) {
        // Truncating remainder, the same as % for positive values: 180 - 100 * 1 = 80. An exact
        // multiple gives 0.
        return dividend - divisor * (int) (dividend / divisor);
    }

    /**
     * 指定したインデックス数までの値の合計を取得します。
     *
     * @param endIndex インデックス番号
     * @param array 対象配列
     * @return 合計
     */
    private double sumHeights(int endIndex, double[] array) {
        if (endIndex == 0) {
            return 0;
        }
        double sum = 0;
        // Sums entries 0 to endIndex - 1. The entry at endIndex itself is excluded.
        for (int i = 0; i < endIndex; i ++) {
            sum += array[i];
        }
        return sum;
    }
}
