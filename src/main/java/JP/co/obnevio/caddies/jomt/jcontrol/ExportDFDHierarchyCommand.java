/*
 * Exports the subactivity hierarchy of the current activity diagram to a single-sheet Excel
 * workbook through Apache POI, then saves it and offers to open it. export builds the workbook and
 * calls writeHierarchy, which recurses into the submachine diagrams and writes an ID and name
 * column pair per level. writeLevelHeaders adds the header rows the first time each level is
 * reached. After that, column widths, borders and merges are applied, the save dialog runs and the
 * file is written. The fields wb, sheet, maxLevel and diagram are set during export and read by
 * every helper, so writeHierarchy must finish before the layout steps run.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jview.MessageBox;
import JP.co.obnevio.caddies.jomt.jmodel.DataFlowUtil;
import JP.co.obnevio.caddies.jomt.jsystem.JudeResources;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.USubactivityState;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;

import java.awt.font.FontRenderContext;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.text.AttributedString;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.hssf.util.Region;

import unnamed.FileDialog;
import unnamed.BaseCommand;

public class ExportDFDHierarchyCommand extends BaseCommand {

	/**
	 * Workbook and sheet are created in export and shared by every helper; none of them creates
	 * its own.
	 */
	private HSSFWorkbook wb;
	private HSSFSheet sheet;
	/**
	 * Deepest level reached by writeHierarchy; fitColumnWidth, applyTableBorders and mergeCells
	 * all loop over levels 0 to maxLevel.
	 */
	private int maxLevel;
	private static final String levelLabel = JudeResources.getDfdHierarchyHierarchyHeader();
	private static final String subLabel = JudeResources.getDfdHierarchyIdHeader();
	private static final String itemLabel = JudeResources.getDfdHierarchyNameHeader();
	/**
	 * Row 1 holds the merged level headers and row 2 the ID/name field headers, so data starts at
	 * row 3.
	 */
	private static final int LEVEL_ROW = 1;
	private static final int COLUMN_START = 1;
	/**
	 * Each level takes two columns, ID at COLUMN_OFFSET * level + 1 and name one to the right;
	 * level 0 uses columns 1 and 2, level 1 uses 3 and 4.
	 */
	private static final short COLUMN_OFFSET = 2;

	private UActivityDiagram diagram;

	/**
	 * subactivity階層をExcelに出力します（マルチDFD）
	 * 
	 */
	@Override
	public void export() {

		// The cast throws ClassCastException if the current diagram is not an activity diagram.
		diagram = (UActivityDiagram) ProjectContext.diagramEditor.getCurrentDiagram();
		int rowNum;

		try {
			//HSSFWorkbook作成
			wb = new HSSFWorkbook();

			//シートを作成
			sheet = wb.createSheet(JudeResources.getDfdHierarchyReportSheetLabel());

			// A value of 1 means nothing was written; applyTableBorders and mergeCells both return
			// early on it.
			rowNum = 1;
			if(DataFlowUtil.getSubactivityStates(diagram).size() > 0) {
				// Starts at row LEVEL_ROW + 2 = 3 at level 0; the null list is replaced per
				// top-level state inside writeHierarchy.
				rowNum = writeHierarchy(null,diagram,LEVEL_ROW + 2,0);
			}

			//階層で循環参照が起きていた場合、エラーメッセージを表示して終了
			if(rowNum == -1) {
    			MessageBox.showWarning("app", "fail_to_export_dfd_loop_hierarchy.message");
				return;
			}

			//Excelの最大列数を超えるデータは書き出さない
			if(rowNum == -2) {
				MessageBox.showWarning("app", "fail_to_export_dfd_more_than_excel_column.message");
				return;
			}

			//ダイアグラム名を出力
			HSSFRow row;
			HSSFCell cell;
			row = sheet.createRow(0);
			cell = row.createCell((short) 0);
			cell.setCellValue(new HSSFRichTextString(diagram.getNameString()));
			// The diagram name in row 0 is merged across columns 0 to 2.
			sheet.addMergedRegion(new Region(0,(short)0 ,0 ,(short)(COLUMN_OFFSET)));

			// For level i this sizes columns 1 + 2i and 2 + 2i, the ID and name pair; with
			// maxLevel 1 that is columns 1, 2, 3 and 4.
			for (int i = 0; i < maxLevel + 1; i++) {
				fitColumnWidth((short)(COLUMN_OFFSET - 1 + i * 2));
				fitColumnWidth((short)(COLUMN_OFFSET - 1 + i * 2 + 1));
			}
			// Borders must come before merges: applyTableBorders creates the ID and name cell of
			// every level on every data row, and mergeCells reads those cells without checking for
			// null.
			applyTableBorders(rowNum);
			mergeCells(rowNum);

			// dialog作成
			FileDialog dialog = createSaveDialog();
			if (!dialog.showDialog()) {
				// cancel 押下
				return;
			}

			File file = dialog.getSelectedFile();
			if (file == null) {
				return;
			}
			String fileName = file.getAbsolutePath();
			// 最終参照したフォルダーを更新
			ProjectContext.setLastDirectory(file.getParent());
            // 拡張子を調整する
            if (!fileName.endsWith(getFileExtension())) {
                fileName += getFileExtension();
            }

            //ファイルが存在する場合
            if (new File(fileName).exists()) {
            	//上書きの確認ダイアログを表示
            	int ret = MessageBox.showConfirm("app", "confirm_cover_existed_dfd_excel.message");
            	// A result of 1 from the confirm dialog declines the overwrite and nothing is
            	// written.
            	if (ret == 1) {
            		return;
            	}
        	}
            //ファイル出力
            FileOutputStream out = new FileOutputStream(fileName);
            wb.write(out);
            out.close();

            //DFD Excel出力ファイルの確認ダイアログを表示
        	int ret = MessageBox.showConfirm("app", "confirm_open_dfd_excel.message");
        	// A result of 0 accepts, and the saved file is opened through its file URL.
        	if (ret == 0) {
        		// リンクを起動
        		OpenURLCommand openURLCommand = new OpenURLCommand();
        		File f = new File(fileName);
				try {
					openURLCommand.setURL(f.toURI().toURL());
	        		openURLCommand.execute();
				} catch (MalformedURLException e) {
            		MessageBox.showError("app", "tell_open_fail.message");
				}
        	}

		} catch (FileNotFoundException e) {
			MessageBox.showError("app", "fail_to_export_dfd_hierarchy.message");
			return;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes the ID and name of each subactivity state of diagram in the column pair for level,
	 * starting at rowNum. It returns the next free row, -1 when a sub-diagram repeats, or -2 when
	 * the level would pass the sheet's column limit. A child diagram starts on its parent's row,
	 * so a parent's first child sits beside it. For example, if a parent at row 3 has a child with
	 * two states, the child fills rows 3 and 4 and the parent continues at row 5.
	 */
	private int writeHierarchy(List scannedList , UActivityDiagram diagram , int rowNum , int level) {

		// maxLevel is raised before the column check, so it can record a level that is then
		// rejected.
		if(level > maxLevel) {
			maxLevel = level;
		}

		//POIの最大列数(256列)を超える場合エラーなので処理しない
		if(COLUMN_OFFSET * (level +1) + 1 >= 256) {
			return -2;
		}

		List list = DataFlowUtil.getSubactivityStates(diagram);

		//書き出しを行う場合はHeaderを書き出す
		writeLevelHeaders(list.size(),level);

		//ダイアグラムに含まれるSubactivityをループ
		for (int i = 0; i < list.size(); i++) {
			// Each top-level state starts a fresh list, so the same sub-diagram may appear under
			// different top-level states. Under one top-level state the list is shared by all
			// descendants and is never shrunk, so reaching any sub-diagram twice there returns -1.
			if(level == 0) {
				scannedList = new ArrayList();
			}

			//Subactivityを取得
			USubactivityState state = (USubactivityState) list.get(i);
			// The row may already exist because a parent level wrote to it first.
			HSSFRow row = sheet.getRow(rowNum);
			if(row == null) {
				row = sheet.createRow(rowNum);
			}

			//ID
			UTaggedValue t = state.getTaggedValue("jude.dfd.id");
			// A state without the ID tagged value gets an empty ID cell.
			String dfdId = t == null ? "" : t.getValue().getBody();

			HSSFCell cell = row.createCell((short)(COLUMN_OFFSET * level + 1));
			cell.setEncoding(HSSFCell.ENCODING_UTF_16);
			cell.setCellValue(new HSSFRichTextString(dfdId));

			//State名を書き込み
			HSSFCell cell2 = row.createCell((short)(COLUMN_OFFSET * level + 1 + 1));
			cell2.setEncoding(HSSFCell.ENCODING_UTF_16);
			cell2.setCellValue(new HSSFRichTextString(getStateText(state)));

			// A state with no submachine, or whose submachine has no data flows, takes exactly one
			// row.
			if(state.getSubmachine() != null) {
				//SubactivityにリンクされたSubmachineを取得
				UActivityDiagram subDfd = (UActivityDiagram) state.getSubmachine().getDiagram();

				//同一Composite階層にある場合、無限ループになるのでエラー扱い
				if(scannedList.contains(subDfd)) {
	    			return -1;
				}

				//そのSubmachineにデータフローが含まれている場合は再帰的に処理
				if(DataFlowUtil.getDataFlows(subDfd).size() > 0) {
					// Added before the recursive call so that a cycle back to this diagram is
					// caught deeper down.
					scannedList.add(subDfd);
					int nextRow = writeHierarchy(scannedList, subDfd,rowNum,level+1);
					// -1 (loop) or -2 (too many columns) from a deeper level ends the export
					if(nextRow < 0) {
						return nextRow;
					}
					// A child with no subactivity states writes no rows, so the parent takes one row.
					rowNum = nextRow == rowNum ? rowNum + 1 : nextRow;
				} else {//ない場合は次の行へ
					rowNum++;
				}
			} else {//ない場合は次の行へ
			    rowNum++;
			}
		}
		return rowNum;
	}

	/**
	 * Writes the two header rows for one level. If the diagram has no states (subNum is 0),
	 * nothing is written, so a level reached only through empty diagrams gets no header.
	 */
	private void writeLevelHeaders(int subNum , int level) {

		if(subNum == 0) {
			return;
		}

		HSSFRow row1 = sheet.getRow(LEVEL_ROW);
		HSSFRow row2 = sheet.getRow(LEVEL_ROW + 1);

		// Rows 1 and 2 are always created together, so checking row 1 alone is enough.
		if(sheet.getRow(LEVEL_ROW) == null) {
			row1 = sheet.createRow(LEVEL_ROW);
			row2 = sheet.createRow(LEVEL_ROW + 1);
		}

		// An existing level header cell means this level's headers were already written by an
		// earlier diagram.
		if(row1.getCell((short)(COLUMN_OFFSET * level + 1)) == null) {

			//レベルヘッダを書き込み
			HSSFCell cell = row1.createCell((short)(COLUMN_OFFSET * level + 1));

			HSSFCellStyle style = wb.createCellStyle();
			style.setFillForegroundColor(HSSFColor.PALE_BLUE.index);
			style.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
			style.setBorderLeft(HSSFCellStyle.BORDER_MEDIUM);
			style.setBorderTop(HSSFCellStyle.BORDER_MEDIUM);
			style.setVerticalAlignment(HSSFCellStyle.VERTICAL_TOP);
			// The header text is the label followed by the level number, starting at 0.
			cell.setCellValue(new HSSFRichTextString(levelLabel + level));
			cell.setCellStyle(style);

			//レベルヘッダを書き込み
			HSSFCell cell2 = row1.createCell((short)(COLUMN_OFFSET * level + 1 + 1));
			HSSFCellStyle style2 = wb.createCellStyle();
			style2.setFillForegroundColor(HSSFColor.PALE_BLUE.index);
			style2.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
			style2.setBorderTop(HSSFCellStyle.BORDER_MEDIUM);
    		style2.setBorderRight(HSSFCellStyle.BORDER_MEDIUM);
			style2.setVerticalAlignment(HSSFCellStyle.VERTICAL_TOP);
			cell2.setCellValue(new HSSFRichTextString(""));
			cell2.setCellStyle(style2);

    		//ヘッダ項目 を書き込み
			HSSFCell cellHeader = row2.createCell((short)(COLUMN_OFFSET * level + 1));
			HSSFCellStyle style3 = wb.createCellStyle();
			style3.setFillForegroundColor(HSSFColor.PALE_BLUE.index);
			style3.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
			style3.setBorderLeft(HSSFCellStyle.BORDER_MEDIUM);
			style3.setBorderRight(HSSFCellStyle.BORDER_DASHED);
			style3.setBorderTop(HSSFCellStyle.BORDER_THIN);
			style3.setBorderBottom(HSSFCellStyle.BORDER_MEDIUM);
			style3.setVerticalAlignment(HSSFCellStyle.VERTICAL_TOP);
			cellHeader.setCellValue(new HSSFRichTextString(subLabel));
			cellHeader.setCellStyle(style3);

    		//ヘッダ項目 を書き込み
			HSSFCell cellHeader2 = row2.createCell((short)(COLUMN_OFFSET * level + 1 + 1));
			HSSFCellStyle style4 = wb.createCellStyle();
			style4.setFillForegroundColor(HSSFColor.PALE_BLUE.index);
			style4.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
			style4.setBorderTop(HSSFCellStyle.BORDER_THIN);
			style4.setBorderBottom(HSSFCellStyle.BORDER_MEDIUM);
			style4.setBorderRight(HSSFCellStyle.BORDER_MEDIUM);
			style4.setVerticalAlignment(HSSFCellStyle.VERTICAL_TOP);
			cellHeader2.setCellValue(new HSSFRichTextString(itemLabel));
			cellHeader2.setCellStyle(style4);

			//レベルヘッダヘのみセルマージ
			sheet.addMergedRegion(new Region(LEVEL_ROW,(short)(COLUMN_OFFSET * level + 1) ,LEVEL_ROW ,(short)(COLUMN_OFFSET * level + 1 + 1)));
		}

		return;

	}

	private FileDialog createSaveDialog() {
        String basedir = ProjectContext.getLastDirectory();
        FileDialog dialog = ProjectContext.dialogFactory.createFileDialog(basedir, "Save Dialog");
        dialog.setFileFilter(getFormatName(), getFileDescription());
        // Preselects a file named after the diagram in the last used folder; export appends the
        // extension if it is missing.
        dialog.setSelectedFile(new File(basedir + File.separator + diagram.getNameString()));
        return dialog;
    }

	/**
	 * Draws the table borders. rowNum is one past the last data row, so rows 3 to rowNum - 1 are
	 * styled: the first row, then the middle rows 4 to rowNum - 2, then the last row, which adds a
	 * medium bottom border. With a single data row (rowNum 4), the first and last row are both row
	 * 3 and the last-row styles are applied second. Missing cells are created so that the borders
	 * run unbroken across levels with no content on that row.
	 */
	private void applyTableBorders(int rowNum) {

		if(rowNum == 1) {
			return;
		}

		HSSFCellStyle style1 = wb.createCellStyle();
		style1.setBorderLeft(HSSFCellStyle.BORDER_MEDIUM);
		style1.setVerticalAlignment(HSSFCellStyle.VERTICAL_TOP);

		HSSFCellStyle style2 = wb.createCellStyle();
		style2.setBorderLeft(HSSFCellStyle.BORDER_DASHED);
		style2.setBorderRight(HSSFCellStyle.BORDER_MEDIUM);
		style2.setVerticalAlignment(HSSFCellStyle.VERTICAL_TOP);

		//先頭行に罫線
		HSSFRow row1 = sheet.getRow(LEVEL_ROW + 2);
		for(int i = 0 ; i <= maxLevel; i ++) {
			HSSFCell cell1 = row1.getCell((short)(COLUMN_OFFSET * i + 1));
			if(cell1 == null) {
				cell1 = row1.createCell((short)(COLUMN_OFFSET * i + 1));
			}
			cell1.setCellStyle(style1);
			HSSFCell cell2 = row1.getCell((short)(COLUMN_OFFSET * i + 1 + 1));
			if(cell2 == null) {
				cell2 = row1.createCell((short)(COLUMN_OFFSET * i + 1 + 1));
			}
			cell2.setCellStyle(style2);
		}


		HSSFCellStyle style3 = wb.createCellStyle();
		style3.setBorderLeft(HSSFCellStyle.BORDER_MEDIUM);
		style3.setBorderTop(HSSFCellStyle.BORDER_THIN);
		style3.setVerticalAlignment(HSSFCellStyle.VERTICAL_TOP);

		HSSFCellStyle style4 = wb.createCellStyle();
		style4.setBorderLeft(HSSFCellStyle.BORDER_DASHED);
		style4.setBorderRight(HSSFCellStyle.BORDER_MEDIUM);
		style4.setBorderTop(HSSFCellStyle.BORDER_THIN);
		style4.setVerticalAlignment(HSSFCellStyle.VERTICAL_TOP);

		//中間行に罫線
		for(int i = LEVEL_ROW + 3; i < rowNum - 1 ; i ++) {
			for(int j = 0 ; j <= maxLevel; j ++) {
				HSSFRow sub_row1 = sheet.getRow(i);
				HSSFCell sub_cell1 = sub_row1.getCell((short)(COLUMN_OFFSET * j + 1));
				if(sub_cell1 == null) {
					sub_cell1 = sub_row1.createCell((short)(COLUMN_OFFSET * j + 1));
				}
				sub_cell1.setCellStyle(style3);
				HSSFCell sub_cell2 = sub_row1.getCell((short)(COLUMN_OFFSET * j + 1 + 1));
				if(sub_cell2 == null) {
					sub_cell2 = sub_row1.createCell((short)(COLUMN_OFFSET * j + 1 + 1));
				}
				sub_cell2.setCellStyle(style4);
			}
		}

		HSSFCellStyle style5 = wb.createCellStyle();
		style5.setBorderLeft(HSSFCellStyle.BORDER_MEDIUM);
		style5.setBorderTop(HSSFCellStyle.BORDER_THIN);
		style5.setBorderBottom(HSSFCellStyle.BORDER_MEDIUM);
		style5.setVerticalAlignment(HSSFCellStyle.VERTICAL_TOP);

		HSSFCellStyle style6 = wb.createCellStyle();
		style6.setBorderLeft(HSSFCellStyle.BORDER_DASHED);
		style6.setBorderRight(HSSFCellStyle.BORDER_MEDIUM);
		style6.setBorderTop(HSSFCellStyle.BORDER_THIN);
		style6.setBorderBottom(HSSFCellStyle.BORDER_MEDIUM);
		style6.setVerticalAlignment(HSSFCellStyle.VERTICAL_TOP);

		//最終行に罫線
		HSSFRow row3 = sheet.getRow(rowNum - 1);
		for(int i = 0 ; i <= maxLevel; i ++) {
			HSSFCell cell3 = row3.getCell((short)(COLUMN_OFFSET * i + 1));
			if(cell3 == null) {
				cell3 = row3.createCell((short)(COLUMN_OFFSET * i + 1));
			}
			cell3.setCellStyle(style5);
			HSSFCell cell4 = row3.getCell((short)(COLUMN_OFFSET * i + 1 + 1));
			if(cell4 == null) {
				cell4 = row3.createCell((short)(COLUMN_OFFSET * i + 1 + 1));
			}
			cell4.setCellStyle(style6);
		}

	}

	/**
	 * Merges a non-empty name cell, and the ID cell beside it, down over the following blank rows
	 * of the same level. At level 0 the merge stops at the next name. At deeper levels a blank row
	 * is only absorbed when every shallower level from 0 to level - 1 is also blank on that row.
	 */
	private void mergeCells(int rowNum) {

		if(rowNum == 1) {
			return;
		}

		for (int i = 0; i <= maxLevel; i++) {
			for (int j = LEVEL_ROW + 2; j < rowNum ; j++) {

				//名前セルのみをチェック
				HSSFCell cellNeedCheck = sheet.getRow(j).getCell((short)(COLUMN_OFFSET * i + 1 + 1));
				// Only a non-empty name can start a merge; blank rows below it are absorbed.
				if ((!cellNeedCheck.getRichStringCellValue().equals(new HSSFRichTextString("")))) {
					//セルマージする
					int k = j + 1;
					while (k < rowNum) {
						HSSFRow checkLine = sheet.getRow(k);
						HSSFCell cellCheck = checkLine.getCell((short) (COLUMN_OFFSET * i + 1 + 1));

						//0列目は次の名前があるまでマージ
						if (i == 0) {
							if (cellCheck.getRichStringCellValue().equals(
									new HSSFRichTextString(""))) {
								k++;
							} else {
								break;
							}
						} else {
							//ブランク かつ 親がブランク（子ダイアグラムに内容なし）の場合のみマージ
							if (cellCheck.getRichStringCellValue().equals(
									new HSSFRichTextString(""))
									&& isEmptyLevel(checkLine, i)) {
								k++;
							} else {
								break;
							}
						}
					}
					// A gap of more than 1 means at least one row was absorbed. For example, a
					// name at row 3, blank rows 4 and 5 and a name at row 6 give k = 6, so rows 3
					// to 5 are merged in both the ID and the name column.
					if ((k-j) > 1) {
						sheet.addMergedRegion(new Region(j, (short) (COLUMN_OFFSET * i + 1),
								(k-1), (short) (COLUMN_OFFSET * i + 1)));
						sheet.addMergedRegion(new Region(j, (short) (COLUMN_OFFSET * i + 1 + 1),
								(k - 1), (short) (COLUMN_OFFSET * i + 1 + 1)));
					}
				}
			}
		}
	}

	/**
	 * Checks levels level-1 down to 0: true when every parent level is blank on the row.
	 */
	private boolean isEmptyLevel(HSSFRow row,int level) {

		for(int i = 1; i <= level; i ++) {
			// For level 2, i = 1 reads column 4 (the level 1 name) and i = 2 reads column 2 (the
			// level 0 name).
			HSSFCell checkCell = row.getCell((short)(COLUMN_OFFSET * (level-i) + 1 + 1));
			if(!checkCell.getRichStringCellValue().equals(new HSSFRichTextString(""))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * ファイルの拡張子を返します。
	 *
	 * @return ファイルの拡張子(.xls)
	 */
	protected String getFileExtension() {
		return ".xls";
	}

    /**
     * フォーマット名を返します。
     * @return フォーマット名
     */
    protected String getFormatName() {
		return "xls";
	}

    /**
     * ファイルの説明を返します。
     * @return ファイルの説明
     */
    protected String getFileDescription(){
        return "Excel of Microsoft Office 1997-2002";
    }

    /**
     * Sets a column's width to fit its widest cell text. Widths are measured in multiples of the
     * width of the character '0' (code 48) in the workbook's font at index 0, then scaled by 256
     * for POI's column width unit.
     */
    private void fitColumnWidth(short col) {

		int ZERO = 48;

		// initialize variables
		FontRenderContext frc = new FontRenderContext(null,true,true);
		HSSFWorkbook wb = this.wb;
		// symbol width
		HSSFFont symbol = wb.getFontAt((short)0);

		AttributedString as = new AttributedString((char)ZERO+"");
        as.addAttribute(TextAttribute.FAMILY, symbol.getFontName());
		as.addAttribute(TextAttribute.SIZE, new Float(symbol.getFontHeightInPoints()));

		// Every text width is divided by this, so the result is a count of '0' widths.
		int symbolWidth = (int)new TextLayout(as.getIterator(),frc).getAdvance();

		double maxTextWidth = -1;

		Iterator itRow = sheet.rowIterator();

		while(itRow.hasNext()) {
			HSSFRow row = (HSSFRow)itRow.next();
			HSSFCell cell = row.getCell(col);
			if(cell == null) continue;

			HSSFCellStyle style = cell.getCellStyle();
			HSSFFont font = wb.getFontAt(style.getFontIndex());

			if(cell.getCellType() == HSSFCell.CELL_TYPE_STRING){

				HSSFRichTextString text = cell.getRichStringCellValue();
				// Multi-line strings are measured line by line, and the widest line counts.
				String[] lines = text.getString().split("\\n");

				for(int i = 0; i < lines.length; i++){

					// One extra '0' is added to each line as padding.
					String txtLine = lines[i]+"0";

					as = new AttributedString(txtLine);
			        as.addAttribute(TextAttribute.FAMILY, font.getFontName());
					// Lines that take more bytes than characters in the platform charset are
					// measured at 13 points instead of the cell font's size.
					if (hasMultibyteChars(lines[i])) {
						as.addAttribute(TextAttribute.SIZE, new Float(13.0f));
					} else {
						as.addAttribute(TextAttribute.SIZE, new Float(font.getFontHeightInPoints()));
					}

					if(font.getBoldweight() == HSSFFont.BOLDWEIGHT_BOLD){
						as.addAttribute(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD);
					}

					// Rich text runs override family and size per character for any character
					// whose font index is not 0.
					int numFormats = text.numFormattingRuns();
					if(numFormats > 0){
						for(int fmt = 0; fmt < lines[i].length(); fmt++){
							short idx = text.getFontAtIndex(fmt);
							if(idx != 0){
				    			HSSFFont fnt2 = wb.getFontAt((short)idx);
			    				as.addAttribute(TextAttribute.FAMILY, fnt2.getFontName(), fmt, fmt+1);
	    						as.addAttribute(TextAttribute.SIZE, new Float(fnt2.getFontHeightInPoints()), fmt, fmt+1);
							}
						}
					}
					TextLayout layout = new TextLayout(as.getIterator(),frc);
					float txtWidth = layout.getAdvance();
					maxTextWidth = Math.max(maxTextWidth, txtWidth/symbolWidth);
				}
			} else {
				String value = null;

				if(cell.getCellType() == HSSFCell.CELL_TYPE_NUMERIC){
					// Numeric cells are measured as they would be displayed with their data
					// format. "General" uses a default DecimalFormat, and a pattern DecimalFormat
					// rejects falls back to the raw double text.
					String fmt = wb.createDataFormat().getFormat(style.getDataFormat()).replaceAll("\"","");
					double dval = cell.getNumericCellValue();
		            try{
		                NumberFormat format;
		                if("General".equals(fmt)) format = new DecimalFormat();
		                else format = new DecimalFormat(fmt);
		                value = format.format(dval);
		            }catch(Exception ex){
		                value = dval + "";
		            }
				} else if(cell.getCellType() == HSSFCell.CELL_TYPE_BOOLEAN){
					value = String.valueOf(cell.getBooleanCellValue());
				}
	    		as = new AttributedString(value+String.valueOf((char)ZERO));
		        as.addAttribute(TextAttribute.FAMILY, font.getFontName());
				as.addAttribute(TextAttribute.SIZE, new Float(font.getFontHeightInPoints()));
				TextLayout layout = new TextLayout(as.getIterator(),frc);
				float txtWidth = layout.getAdvance();
				maxTextWidth = Math.max(maxTextWidth, txtWidth/symbolWidth);
			}
			if(maxTextWidth != -1){
				int width = (int)(maxTextWidth*(256));
				sheet.setColumnWidth(col,(short)width);
			}
		}
	}

	/**
	 * 引数で与えられた文字列が、2バイト文字列を含むかを返します。
	 * @param str	文字列
	 * @return	true:２バイト文字有り
	 */
	private boolean hasMultibyteChars(String str) {
		if (str == null || "".equals(str)) return false;
		// Compares the byte count in the platform's default charset with the character count. For
		// example, "abc" gives 3 bytes for 3 characters, so the method returns false; the result
		// depends on that default charset.
		if (str.getBytes().length > str.length()) {
			return true;
		} else {
			return false;
		}
	}

	private String getStateText(USubactivityState l) {
    	// Line breaks become spaces so that each state name fills one row.
    	return l.getNameString().replaceAll("\n", " ");
	}
}
