/*
 * Fills an Excel (HSSF) template workbook with ER model data and writes the result to outputPath.
 * execute requires a template path or an injected workbook, plus a non-empty entity list.
 * exportWorkbook then visits each sheet and chooses its handling by sheet name: a per-entity
 * template is cloned once per entity, and the entity report sheet and the attribute template sheet
 * are renamed and filled. Within a sheet, cells whose text equals a JudeResources placeholder are
 * replaced with model values, and repeating placeholders go to fillRows, which copies the template
 * row once per list element and recurses by "each" depth. Name cells written in list rows are
 * recorded in entityCellMap so that setHyperlinks can turn them into links when that entity's
 * sheet is named, which only reaches cells filled on sheets processed earlier.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.er.ERAttribute;
import JP.co.obnevio.caddies.er.EREntity;
import JP.co.obnevio.caddies.er.util.ERUtilities;
import JP.co.obnevio.caddies.jomt.jmodel.ModelDiagrams;
import JP.co.obnevio.caddies.jomt.jsystem.JudeResources;
import JP.co.obnevio.caddies.jomt.jsystem.SystemSettings;
import JP.co.obnevio.caddies.jomt.jutil.TextMetrics;
import JP.co.obnevio.caddies.jomt.jview.MessageBox;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleClassifier;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Set;

import org.apache.poi.hssf.contrib.view.SVTableUtils;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.Region;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

import unnamed.BaseCommand;
import unnamed.ElementAliases;

/**
 *
 * ER定義情報をExcelにエクスポートするコマンドです。
 *
 */
public class ExportEntityReportCommand extends BaseCommand {

    /**
     * Template path. execute does nothing when it is empty and no workbook was injected; otherwise
     * loadWorkbook reads it as an .xls file.
     */
    private String filePath = "";

    /**
     * Destination file. When it is null or empty at save time, exportWorkbook sets it to the
     * default report file name in the user's home directory, and openExportedFile later opens this
     * same path.
     */
    private String outputPath = "";

    /**
     * Entities to export, in order. Each one gets its own copy of a per-entity template sheet and
     * one row in list sheets, and execute returns early when this is null or empty.
     */
    private List entities = null;

    /**
     * Target list handed to fillAttributeSheet when the attribute template sheet is processed.
     */
    private List attributeList = null;

    /**
     * Workbook supplied through setWorkbook. When set, loadWorkbook uses it instead of reading
     * filePath, so the filled data ends up in this same object.
     */
    private HSSFWorkbook workbook = null;

    private static final String ELLIPSIS = "...";

    /**
     * Limit applied to a whole HYPERLINK formula, prefix and suffix included, when
     * buildHyperlinkFormula sizes the link label.
     */
    private static final int MAX_CELL_LENGTH = 255;

    /**
     * Sheet-name length limit. renameSheet cuts names to it and isValidSheetName reports longer
     * names.
     */
    private static final int MAX_SHEET_NAME_LENGTH = 31;

    /**
     * Characters rejected in sheet names, in ASCII and full-width forms. renameSheet replaces each
     * one with '_', and isValidSheetName reports any name that contains one.
     */
    private static final char[] INVALID_SHEET_CHARS =
        {':', '/', '\\', '?', '*', '[', ']', '\'',
        '：', '￥', '／', '？', '＊', '［', '］',
        '‘', '’'};

    /**
     * INDENT and NEWLINE put each name in the notice on its own indented line.
     */
    private static final String INDENT = "    ";

    private static final String NEWLINE = "\n";

    /**
     * Maps each EREntity to the set of cells that show its name in list rows. registerCellLink
     * adds to it and setHyperlinks reads it, and it is kept across all sheets of one export.
     */
    private Map entityCellMap = new HashMap();

    /**
     * Entities whose hyperlink label had to be shortened. buildLongEntityNames lists them in the
     * notice shown before saving.
     */
    private Set hyperlinkEntities = new HashSet();


    @Override
    public void execute() {
        // A FileNotFoundException, raised when the template path cannot be opened, gets a
        // dedicated export-failure message. Any other exception is shown as it is, and in both
        // cases nothing is opened.
        try {
            // Both checks stop the export when there is no template source or nothing to write.
            if (filePath.equals("") && workbook == null) {
                return;
            }
            if (entities == null || entities.isEmpty()) {
                return;
            }

            // ER定義をエクスポートする
            exportWorkbook(filePath);
            // エクスポートしたファイルを自動的に立ち上げる
            openExportedFile();

        } catch (FileNotFoundException e) {
            // テンプレートファイルのロードに失敗
            MessageBox.showErrorMessage("app", "fail_to_export_entity.message");
        } catch (Exception ex) {
            // Exceptions are reported through the UI, so callers of execute never see them.
            MessageBox.showException(ex);
        }
    }

    /**
     * @return filePath を戻します。
     */
    public String getFilePath() {
        return filePath;
    }

    /**
     * @param filePath
     *            filePath を設定します。
     */
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    private boolean exportWorkbook(String path) throws IOException {

        // From here on only the local workbook is used, whether it came from setWorkbook or from
        // the file.
        HSSFWorkbook workbook = loadWorkbook(path);

        // シートを列挙する
        for (int i = 0; i <= workbook.getNumberOfSheets() - 1; i++) {
            // The loop bound is read again on each pass because fillEntitySheets adds sheets while
            // the loop runs.
            String sheetName = workbook.getSheetName(i);
            // A sheet named with one of these placeholders is treated as the per-entity template.
            if (JudeResources.getEachEntityLogicalNameVariable().equals(sheetName)
                    || JudeResources.getEachEntityPhysicalNameVariable().equals(sheetName)
                    || JudeResources.getEntityEachValueVariable().equals(sheetName)) {

                // エンティティ定義書
                i = fillEntitySheets(workbook, i);

            } else if (JudeResources.getEntityReportSheetName().equals(sheetName)) {

                // エンティティシート
                processEntitySheet(workbook, i, sheetName);

            } else if (JudeResources.getAttributeListTemplateSheetName().equals(sheetName)) {

                // アトリビュートシート
                processAttributeSheet(workbook, i, sheetName);
            }
        }

        // エクスポートファイルパスのデフォルトは、ホームディレクトリ
        if (outputPath == null || outputPath.equals("")) {
            // Default destination, used when no output path was set.
            outputPath = System.getProperty("user.home")
                + File.separator
                + JudeResources.getDefaultReportFileName();
        }

        // 省略された名前があれば一覧を通知する
        String longNameMessage = buildLongNameMessage(workbook);
        if (!longNameMessage.equals("")) {
            // The notice only informs the user; the file is written whatever the user answers.
            MessageBox.showMessage(
                "app",
                "ask_export_part_of_name.message",
                longNameMessage);
        }

        FileOutputStream stream;
        // FileOutputStream replaces any file already at outputPath.
        stream = new FileOutputStream(outputPath);
        workbook.write(stream);
        stream.close();

        // Returns true whenever it finishes; failures surface as exceptions instead.
        return true;
    }

    /**
     * Prefers the injected workbook. Otherwise it parses the file through POIFS, and a missing
     * file raises FileNotFoundException from FileInputStream, which execute handles.
     */
    private HSSFWorkbook loadWorkbook(String path) throws IOException {

        HSSFWorkbook workbook = null;
        if (this.workbook != null) {
            // ワークブックが直接指定されている場合
            workbook = this.workbook;
        } else {
            // ファイルパスからワークブックを読み込む場合
            POIFSFileSystem fs = new POIFSFileSystem(new FileInputStream(path));
            workbook = new HSSFWorkbook(fs);
        }

        return workbook;
    }

    /**
     * Builds up to two sections: names that cannot serve as sheet names unchanged, and hyperlink
     * labels that were shortened. Each section is added with its heading label only when it has
     * entries, and an empty result means there is nothing to report.
     */
    private String buildLongNameMessage(HSSFWorkbook workbook) {

        StringBuffer buf = new StringBuffer();
        String names = "";

        // 論理名をシート名にするか
        boolean toSheetName = isSheetMissing(workbook);

        // シート名に長名がある場合
        names = buildEntityNames(toSheetName);
        if (!names.equals("")) {
            buf.append(getMessage("export.er_definition.long_text.dialog.long_sheet_name.label"));
            buf.append(names);
        }

        names = buildLongEntityNames();
        if (!names.equals("")) {
            buf.append(getMessage("export.er_definition.long_text.dialog.long_name.label"));
            buf.append(names);
        }

        return buf.toString();
    }

    /**
     * Lists every entity whose would-be sheet name fails isValidSheetName, which means renameSheet
     * will change it by replacing characters or cutting it.
     */
    private String buildEntityNames(boolean toSheetName) {

        StringBuffer buf = new StringBuffer();
        for (Iterator I = entities.iterator(); I.hasNext(); ) {
            EREntity entity = (EREntity) I.next();
            String name = getEntityName(entity, toSheetName);
            if (!isValidSheetName(name)) {
                buf.append(INDENT);
                buf.append(name);
                buf.append(NEWLINE);
            }
        }
        return buf.toString();
    }

    /**
     * For example, "Order/Line" fails because of '/', a 32-character name fails on length, and a
     * 31-character name without rejected characters passes. An empty string also passes.
     */
    private boolean isValidSheetName(String name) {
        // シート名禁止文字を含む場合は長文とみなす
        for (int i = 0; i < INVALID_SHEET_CHARS.length; i++) {
            if (name.indexOf(INVALID_SHEET_CHARS[i]) != -1) {
                return false;
            }
        }
        // シート名禁止文字を含まない場合でも、最大長を超える場合は長文とみなす
        if (31 < name.length()) {
            return false;
        }
        return true;
    }

    /**
     * hyperlinkEntities is a HashSet, so the order of the listed names is not defined.
     */
    private String buildLongEntityNames() {
        StringBuffer buf = new StringBuffer();
        for (Iterator I = hyperlinkEntities.iterator(); I.hasNext(); ) {
            EREntity entity = (EREntity) I.next();
            buf.append(INDENT);
            buf.append(entity.getNameString());
            buf.append(NEWLINE);
        }
        return buf.toString();
    }

    /**
     * The result is used as the toSheetName flag in getEntityName: true, meaning no sheet starts
     * with the physical-name placeholder, selects logical names.
     */
    private boolean isSheetMissing(HSSFWorkbook workbook) {

        for (int i = 0; i < workbook.getNumberOfSheets(); i++) {
            String name = workbook.getSheetName(i);
            if (name.startsWith(JudeResources.getEachEntityPhysicalNameVariable())) {
                return false;
            }
        }

        return true;
    }

    /**
     * Falls back to the key itself when the resource is missing, so the notice still shows a
     * heading.
     */
    private static String getMessage(String key) {
        try {
            return JudeResources.getJudeProps().getString(key);
        } catch (MissingResourceException ex) {
            return key;
        }
    }

    /**
     * Fills the entity report sheet with the whole entity list, using fillEntitySheet.
     */
    private void processEntitySheet(
        HSSFWorkbook workbook,
        int i,
        String sheetName) {

        // シート名を変更する
        if (JudeResources.getEntityReportSheetName().equals(sheetName)) {
            // The rename goes through renameSheet, so the label is cleaned and, if the name is
            // rejected, given a numbered suffix.
            renameSheet(workbook, i, JudeResources.getEntityReportSheetLabel());
        }

        //データを挿入する
        fillEntitySheet(workbook, workbook.getSheetAt(i), entities);
    }

    /**
     * Renames the attribute template sheet and fills it from attributeList through
     * fillAttributeSheet and fillEntityRow.
     */
    private void processAttributeSheet(
        HSSFWorkbook workbook,
        int i,
        String sheetName) {

        // シート名を変更する
        if (JudeResources.getAttributeListTemplateSheetName().equals(sheetName)) {
            renameSheet(workbook, i, JudeResources.getAttributeListSheetName());
        }

        //データを挿入する
        fillAttributeSheet(workbook, workbook.getSheetAt(i), attributeList);
    }

    /**
     * シート名を変更する
     * @return 変更後のシート名
     */
    private String renameSheet(HSSFWorkbook workbook, int i, String name) {

        // シート名禁止文字を除去、最大長に切り捨て
        name = replaceChars(truncate(name, MAX_SHEET_NAME_LENGTH, ""), INVALID_SHEET_CHARS, '_');

        // 設定できない場合は (0), (1) ... を付けて再試行する
        String newName = name;
        // Each time the name is rejected (for example because another sheet already has it), the
        // next attempt adds "(0)", "(1)" and so on to the cleaned name. The loop ends only once a
        // name is accepted.
        int c = 0;
        while (true) {
            try {
                workbook.setSheetName(i, newName);
                break;
            } catch (IllegalArgumentException e) {
                // Each retry starts from the cleaned name, so suffixes never pile up. For example,
                // a 31-character name becomes its first 28 characters plus "(0)", 31 characters in
                // total.
                newName = truncateToLength(name, MAX_SHEET_NAME_LENGTH, "(" + String.valueOf(c) + ")");
                c++;
            }
        }

        // The accepted name is returned because hyperlinks must point to the exact sheet name.
        return newName;
    }

    /**
     * Applies the replacements one character at a time. For example, "A/B:C" with '_' becomes
     * "A_B_C".
     */
    private String replaceChars(String str, char[] chars, char n) {
        String ret = str;
        for (int i = 0; i < chars.length; i++) {
            ret = ret.replace(chars[i], n);
        }
        return ret;
    }

    /**
     * Gives each entity its own copy of template sheet i. Every entity except the last first
     * clones the sheet and moves the clone to i + 1, so the next entity always finds an unfilled
     * template right after the current one. Returns the index of the last sheet filled.
     */
    private int fillEntitySheets(HSSFWorkbook workbook, int i) {
        // Each entity is wrapped in a one-element list, because fillAttributeRow reads the entity
        // as target.get(0).
        for (Iterator J = entities.iterator(); J.hasNext();) {
            EREntity entity = (EREntity) J.next();
            List target = new ArrayList();
            target.add(entity);
            // cloneSheet appends the copy at the end, so the last sheet is moved to i + 1, right
            // after the sheet about to be filled. The last entity uses the remaining copy without
            // cloning again.
            if (J.hasNext()) {
                // シートのクローンを作る
                workbook.cloneSheet(i);
                // シートの順番を設定する
                workbook.setSheetOrder(workbook.getSheetName(
                                        workbook.getNumberOfSheets() - 1), i + 1);
            }

            // シート名を設定する
            String sheetName = this.getEntityName(entity, isSheetMissing(workbook));
            // The name kind is chosen before this rename, while the unfilled copy still carries
            // its placeholder name. Its outcome depends on whether any sheet still starts with the
            // physical-name placeholder.
            sheetName = renameSheet(workbook, i, sheetName);

            // シートにハイパーリンクを張る
            setHyperlinks(entity, sheetName);

            // シートを埋める
            fillEntitySheet(workbook, workbook.getSheetAt(i), target);
            // Moves on to the unfilled copy placed right after the sheet just filled.
            i++;
        }

        // Example: a template at index 2 with three entities fills sheets 2, 3 and 4, leaves i at
        // 5 and returns 4.
        return i - 1;
    }

    /**
     * With toSheetName set, the logical name is returned. Otherwise the physical name is returned,
     * or the logical name in parentheses when the physical name is empty, for example
     * "(Customer)".
     */
    private String getEntityName(EREntity entity, boolean toSheetName) {

        String logicalName = ERUtilities.getEntityLogicalName(entity);
        String name = logicalName;
        if (!toSheetName) {
            name = ERUtilities.getEntityPhysicalName(entity);
            if (name.length() == 0) {
                name = "(" + logicalName + ")";
            }
        }

        return name;
    }

    private void setHyperlinks(EREntity entity, String sheetName) {

        // Nothing happens for an entity that has no registered name cell, or when the hyperlink
        // preference is off.
        Set cells = (Set) entityCellMap.get(entity);
        if (cells == null) {
            return;
        }

        if (!SystemSettings.preferences.getBoolean("ui.export_entity_report.need_create_hyperlink")) {
            return;
        }

        // 登録済みの全セルが対象
        for (Iterator I = cells.iterator(); I.hasNext();) {
            HSSFCell cell = (HSSFCell) I.next();
            // The cell's current text, the entity name written earlier, becomes the link label,
            // and the formula points to cell A1 of the entity's sheet.
            cell.setCellFormula(buildHyperlinkFormula(entity, sheetName, getCellText(cell)));
        }
    }

    /**
     * Scans the sheet row by row. fillAttributeRow returns the last row it used, so rows inserted
     * for repeats are skipped by the loop's next step.
     */
    private void fillEntitySheet(
            HSSFWorkbook workbook,
            HSSFSheet sheet,
            List target) {

        // すべての行について
        for (int i = 0; i <= sheet.getLastRowNum(); i++) {

            // Rows never created in the template come back null and are skipped.
            HSSFRow row = sheet.getRow(i);
            if (row == null) {
                continue;
            }

            // getLastRowNum is read again on every pass because filling can insert or remove rows.
            i = fillAttributeRow(workbook, sheet, row, target);
        }
    }

    /**
     * Same row scan as fillEntitySheet, but rows are handled by fillEntityRow for the attribute
     * list sheet.
     */
    private void fillAttributeSheet(
            HSSFWorkbook workbook,
            HSSFSheet sheet,
            List target) {

        // すべての行について
        for (int i = 0; i <= sheet.getLastRowNum(); i++) {

            HSSFRow row = sheet.getRow(i);
            if (row == null) {
                continue;
            }

            i = fillEntityRow(workbook, sheet, row, target);
        }
    }

    /**
     * Replaces the system name in place. The first domain placeholder found hands the whole row to
     * fillRows with target, which fills the rest of the row, and its last row number is returned.
     * Otherwise the row's own number is returned.
     */
    private int fillEntityRow(
        HSSFWorkbook workbook,
        HSSFSheet sheet,
        HSSFRow row,
        List target) {

        for (Iterator I = row.cellIterator(); I.hasNext();) {
            HSSFCell cell = (HSSFCell) I.next();
            String text = getCellText(cell);
            if (JudeResources.getSystemNameVariable().equals(text)) {
                // モデル名をセットする
                String modelName = ERUtilities.getERModelName();
                // A null model name leaves the placeholder text in the cell.
                if (modelName != null) {
                    setCellText(cell, modelName);
                }
            } else if (JudeResources.getDomainLogicalNameVariable().equals(text)
                 || JudeResources.getDomainPhysicalNameVariable().equals(text)
                 || JudeResources.getDomainAlias1Variable().equals(text)
                 || JudeResources.getDomainAlias2Variable().equals(text)
                 || JudeResources.getDomainLengthPrecisionVariable().equals(text)
                 || JudeResources.getDomainNotNullVariable().equals(text)
                 || JudeResources.getDomainParentVariable().equals(text)
                 || JudeResources.getDomainTypeVariable().equals(text)
                 || JudeResources.getDomainDefinitionVariable().equals(text)

                ) {
                // The nest level equals the number of "each" segments in the placeholder.
                return fillRows(workbook, sheet, row, target, countEach(text));
            }
        }
        return row.getRowNum();
    }

    /**
     * Handles one row of a sheet filled for a single entity, held as target.get(0). Scalar
     * placeholders are replaced in place. A repeating placeholder hands the row to fillRows and
     * returns the last row filled, so any cells after it are left to that call.
     */
    private int fillAttributeRow(
        HSSFWorkbook workbook,
        HSSFSheet sheet,
        HSSFRow row,
        List target) {

        for (Iterator I = row.cellIterator(); I.hasNext();) {
            HSSFCell cell = (HSSFCell) I.next();
            String text = getCellText(cell);

            if (JudeResources.getSystemNameVariable().equals(text)) {
                // モデル名をセットする
                String modelName = ERUtilities.getERModelName();
                if (modelName != null) {
                    setCellText(cell, modelName);
                }
            } else if (JudeResources.getSystemDefinitionVariable().equals(text)) {
                // モデル定義ヘッダ文字列をセットする
                String modelDefinition = ERUtilities.getERModelDefinition();
                if (modelDefinition != null) {
                    setCellText(cell, modelDefinition);
                }
            } else if (JudeResources.getEntityLogicalNameVariable().equals(text)) {
                // エンティティ論理名をセットする
                setCellText(cell, ERUtilities.getEntityLogicalName((EREntity) target.get(0)));
            } else if (JudeResources.getEntityPhysicalNameVariable().equals(text)) {
                // エンティティ物理名をセットする
                setCellText(cell, ERUtilities.getEntityPhysicalName((EREntity) target.get(0)));
            } else if (JudeResources.getEntityAlias1Variable().equals(text)) {
                // ALIAS1をセットする
                setCellText(cell, ERUtilities.getEntityAlias1((EREntity) target.get(0)));
            } else if (JudeResources.getEntityAlias2Variable().equals(text)) {
                // ALIAS2をセットする
                setCellText(cell, ERUtilities.getEntityAlias2((EREntity) target.get(0)));
            } else if (JudeResources.getEntityKindVariable().equals(text)) {
                // エンティティ種別をセットする
                setCellText(cell, ERUtilities.getEntityKindName((EREntity) target.get(0)));
            } else if (JudeResources.getEntityDefinitionVariable().equals(text)) {

                // 定義をセットする
                setCellText(cell, ERUtilities.getEntityDefinition((EREntity) target.get(0)));
                // Long definitions can wrap, so the row only grows to the estimate and is never
                // shrunk here.
                float estimatedHeight = estimateCellHeight(workbook, sheet, row, cell);
                if (row.getHeightInPoints() < estimatedHeight) {
                    row.setHeightInPoints(estimatedHeight);
                }

            } else if (JudeResources.getDateVariable().equals(text)) {
                // 作成日をセット
                Date source = new Date();
                // The date is taken at export time and written as year/month/day separated by
                // slashes.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
                setCellText(cell, sdf.format(source));

            } else if (
                    JudeResources.getEachEntityLogicalNameVariable().equals(text)
                 || JudeResources.getEachEntityPhysicalNameVariable().equals(text)
                 || JudeResources.getEachEntityAlias1Variable().equals(text)
                 || JudeResources.getEachEntityAlias2Variable().equals(text)
                 || JudeResources.getEachEntityKindVariable().equals(text)
                 || JudeResources.getEachEntityDefinitionVariable().equals(text)) {
                // Repeats over the target list, which on a per-entity sheet is the single entity.
                return fillRows(workbook, sheet, row, target, countEach(text));

            } else if (
                    JudeResources.getAttributeLogicalNameVariable().equals(text)
                 || JudeResources.getAttributePhysicalNameVariable().equals(text)
                 || JudeResources.getAttributeAlias1Variable().equals(text)
                 || JudeResources.getAttributeAlias2Variable().equals(text)
                 || JudeResources.getAttributeDomainVariable().equals(text)
                 || JudeResources.getEachEntityDefinitionVariable().equals(text)) {
                // Repeats over the entity's attributes as returned by
                // getEntityAttributesWithoutIdentifiedInv.
                return fillRows(workbook, sheet, row, ERUtilities.getEntityAttributesWithoutIdentifiedInv((EREntity) target.get(0)), countEach(text));

            } else if (
                    JudeResources.getEntityTaggedValueKeyVariable().equals(text)
                 || JudeResources.getEntityTaggedValueValueVariable().equals(text)) {
                // Repeats over the entity's user-defined tagged values.
                int lastRowNum = fillRows(workbook, sheet, row,
                                    ((SimpleModelElement) SimpleUmlUtil
                                            .getSimpleUml((EREntity) target.get(0))).getUserDefinedTaggedValues(), countEach(text));
                // 項番、カラム名のフリーズ
                if (sheet.getPaneInformation() != null && sheet.getPaneInformation().isFreezePane()) {
                    // Applies only when the template already has a freeze pane. It freezes the
                    // rows above index lastRowNum + 5; for example, lastRowNum 10 keeps the first
                    // 15 rows fixed.
                    sheet.createFreezePane(0, lastRowNum + 3 + 2);
                }
                return lastRowNum;

            }
        }
        // No repeating placeholder was found, so the caller continues with the next row.
        return row.getRowNum();
    }

    /**
     * text の中の"each"の数を数える
     */
    private int countEach(String text) {
        // Null or empty text counts as 0.
        if (text == null || text.length() < 1) {
            return 0;
        }

        // The first character is dropped before splitting on dots, and only tokens equal to "each"
        // count. For example, "#each.x.each.y" gives 2, and "each.x" gives 0 because its first
        // token becomes "ach".
        String[] tokens = text.substring(1).split("\\.");
        int count = 0;
        for (int i = 0; i < tokens.length; i++) {
            if ("each".equals(tokens[i])) {
                count++;
            }
        }
        return count;
    }

    /**
     * 行を繰返しフィルする。
     * List の要素をその説明に従ってフィルする。
     */
    private int fillRows(
            HSSFWorkbook workbook,
            HSSFSheet sheet,
            HSSFRow row,
            List target,
            int nest) {

        // rowNum tracks the last row written and is returned as the point where the caller
        // resumes.
        int rowNum = row.getRowNum();

        // リストが空 かつ トップレベルの繰返しの場合、行を削除

        if (target.isEmpty() && nest == 1) {
            removeRow(sheet, row);
            // それ以降の行は1つ上の行になる。

            shiftRowsDown(sheet, row, -1);

            rowNum--;
        }

        // フィルする
        for (int j = 0; j < target.size(); j++) {
            UElement elem = (UElement) target.get(j);
            // Before filling, a copy of the template row is inserted below, except for the last
            // element. The copy keeps the placeholders for the next element, and the last element
            // uses the final copy. For example, three elements starting at row 5 fill rows 5, 6
            // and 7 and return 7.
            if (j != target.size() - 1) {
                insertRow(sheet, row, 1);
            }
            // fillRowCells may expand nested rows and return a later row, so the next template row
            // is read at rowNum + 1 rather than just below the current row.
            rowNum = fillRowCells(workbook, sheet, row, elem, j, nest);
            row = sheet.getRow(rowNum + 1);
            // Stops when no row follows instead of working on a null row.
            if (row == null) {
                break;
            }

        }
        return rowNum;
    }

    private void removeRow(HSSFSheet sheet, HSSFRow row) {
        sheet.removeRow(row);
    }

    /**
     * Fills one template row for elem. Cells with fewer "each" segments than nest belong to an
     * outer level and are skipped. Cells at exactly this depth take a value from elem.
     * Entity-attribute and tagged-value cells that are deeper expand into nested rows. Every
     * visited cell goes into cells so that mergeCells can stretch the cells visited before an
     * expanding cell down across the rows it added.
     */
    private int fillRowCells(
        HSSFWorkbook workbook,
        HSSFSheet sheet,
        HSSFRow row,
        UElement elem,
        int rowCount,
        int nest) {

        int rowNum = row.getRowNum();
        List cells = new ArrayList();
        float maxHeight = 0;

        for (Iterator I = row.cellIterator(); I.hasNext();) {
            HSSFCell cell = (HSSFCell) I.next();
            cells.add(cell);

            String text = getCellText(cell);
            int depth = countEach(text);

            // For example, in a nest-2 pass a cell with one "each" keeps the value written at the
            // outer level.
            if (depth < nest) {
                continue;
            }

            if (JudeResources.getDomainAlias1Variable().equals(text)) {
                cell.setCellValue(new HSSFRichTextString(ElementAliases.getAlias1(elem)));
            } else if (JudeResources.getDomainAlias2Variable().equals(text)) {
                cell.setCellValue(new HSSFRichTextString(ElementAliases.getAlias2(elem)));
            } else if (JudeResources.getDomainDefinitionVariable().equals(text)) {
                // 定義をセットする
                SimpleClassifier simple = (SimpleClassifier)SimpleUmlUtil.getSimpleUml(elem);
                cell.setCellValue(new HSSFRichTextString(simple.getDefinition()));
            } else if (JudeResources.getDomainLengthPrecisionVariable().equals(text)) {
                SimpleClassifier simple = (SimpleClassifier)SimpleUmlUtil.getSimpleUml(elem);
                cell.setCellValue(new HSSFRichTextString(simple.getERDomainLengthAndPrecision()));
            } else if (JudeResources.getDomainLogicalNameVariable().equals(text)) {
                // 論理名のセット
                cell.setCellValue(new HSSFRichTextString(new SimpleClassifier(null,
                        (UClassifier)elem).getName()));
            } else if (JudeResources.getDomainNotNullVariable().equals(text)) {
                // NOTNULL制約をセットする
                boolean isNotNult = ((UClassifier)elem).getConstraint("Not Null") != null;
                // Not-null means the classifier has a constraint named "Not Null", and the cell
                // shows the yes or no text from resources.
                cell.setCellValue(new HSSFRichTextString(isNotNult ? JudeResources.getDomainNotNullYesText() : JudeResources.getDomainNotNullNoText()));
            } else if (JudeResources.getDomainParentVariable().equals(text)) {
                // 名前空間のセット
                cell.setCellValue(new HSSFRichTextString(getNamespacePath((UClassifier)elem)));
            } else if (JudeResources.getDomainPhysicalNameVariable().equals(text)) {
                cell.setCellValue(new HSSFRichTextString(ElementAliases.getAlias3(elem)));
            } else if (JudeResources.getDomainTypeVariable().equals(text)) {
                // データタイプのセット
                SimpleClassifier simple = new SimpleClassifier(null,
                        (UClassifier)elem);
                cell.setCellValue(new HSSFRichTextString(ERUtilities
                        .getERDataType(simple.getERDomainType())
                        .getNameString()));
            } else if (JudeResources.getAttributeLogicalNameVariable().equals(text)) {
                // アトリビュート論理名をセットする
                String logicalName = ERUtilities.getAttributeLogicalName((ERAttribute) elem);
                cell.setCellValue(new HSSFRichTextString(logicalName));
            } else if (JudeResources.getAttributePhysicalNameVariable().equals(text)) {
                // アトリビュート物理名をセットする
                String physicalName = ERUtilities.getAttributePhysicalName((ERAttribute) elem);
                cell.setCellValue(new HSSFRichTextString(physicalName));
            } else if (JudeResources.getAttributeAlias1Variable().equals(text)) {
                // アトリビュートALIAS1をセットする
                String alias1 = ERUtilities.getAttributeAlias1((ERAttribute) elem);
                cell.setCellValue(new HSSFRichTextString(alias1));
            } else if (JudeResources.getAttributeAlias2Variable().equals(text)) {
                // アトリビュートALIAS2をセットする
                String alias2 = ERUtilities.getAttributeAlias2((ERAttribute) elem);
                cell.setCellValue(new HSSFRichTextString(alias2));
            } else if (JudeResources.getAttributeDomainVariable().equals(text)) {
                // アトリビュートドメインをセットする
                String domain = ERUtilities.getAttributeDomain((ERAttribute) elem);
                cell.setCellValue(new HSSFRichTextString(domain));
            } else if (JudeResources.getAttributePkVariable().equals(text)) {
                // アトリビュート主キーをセットする
                String primaryKey = ERUtilities.getAttributePK((ERAttribute) elem);
                cell.setCellValue(new HSSFRichTextString(primaryKey));
            } else if (JudeResources.getAttributeFkVariable().equals(text)) {
                // アトリビュート外部キーをセットする
                String foreignKey = ERUtilities.getAttributeFK((ERAttribute) elem);
                cell.setCellValue(new HSSFRichTextString(foreignKey));
            } else if (JudeResources.getAttributeAkVariable().equals(text)) {
                // アトリビュート代替キーをセットする
                String altKey = ERUtilities.getAttributeAK((ERAttribute) elem);
                cell.setCellValue(new HSSFRichTextString(altKey));
            } else if (JudeResources.getAttributeIeVariable().equals(text)) {
                // アトリビュート識別子をセットする
                String identifier = ERUtilities.getAttributeIE((ERAttribute) elem);
                cell.setCellValue(new HSSFRichTextString(identifier));
            } else if (JudeResources.getAttributeNotNullVariable().equals(text)) {
                // アトリビュートNotNullをセットする
                String isNotNull = ERUtilities.getAttributeNotNull((ERAttribute) elem);
                cell.setCellValue(new HSSFRichTextString(isNotNull));
            } else if (JudeResources.getAttributeReferenceVariable().equals(text)) {
                // アトリビュート参照先をセットする
                String referTo = ERUtilities.getAttributeReferEntity((ERAttribute) elem);
                cell.setCellValue(new HSSFRichTextString(referTo));
            } else if (JudeResources.getAttributeTypeVariable().equals(text)) {
                // アトリビュートデータタイプをセットする
                String dataType = ERUtilities.getAttributeType((ERAttribute) elem);
                cell.setCellValue(new HSSFRichTextString(dataType));
            } else if (JudeResources.getAttributeLengthPrecisionVariable().equals(text)) {
                // アトリビュート長さ/精度をセットする
                String length = ERUtilities.getAttributeLength((ERAttribute) elem);
                cell.setCellValue(new HSSFRichTextString(length));
            } else if (JudeResources.getAttributeInitialValueVariable().equals(text)) {
                // イニシャルバリューをセットする
                String value = ERUtilities.getAttributeInitialValue((ERAttribute) elem);
                cell.setCellValue(new HSSFRichTextString(value));
            } else if (JudeResources.getAttributeDefinitionVariable().equals(text)) {
                // 定義をセットする
                String definition = ERUtilities.getAttributeDefinition((ERAttribute) elem);
                cell.setCellValue(new HSSFRichTextString(definition));
            } else if (JudeResources.getEachEntityLogicalNameVariable().equals(text)) {
                // エンティティ論理名をセットする
                String logicalName = ERUtilities.getEntityLogicalName((EREntity)elem);
                cell.setCellValue(new HSSFRichTextString(logicalName));
                // The cell is recorded so setHyperlinks can link it once this entity's sheet is
                // named. The same happens for the physical name below.
                registerCellLink(elem, cell, logicalName);
            } else if (JudeResources.getEachEntityPhysicalNameVariable().equals(text)) {
                // エンティティ物理名をセットする
                String physicalName = ERUtilities.getEntityPhysicalName((EREntity)elem);
                cell.setCellValue(new HSSFRichTextString(physicalName));
                registerCellLink(elem, cell, physicalName);
            } else if (JudeResources.getEachEntityAlias1Variable().equals(text)) {
                // エンティティALIAS1をセットする
                String alias1 = ERUtilities.getEntityAlias1((EREntity)elem);
                cell.setCellValue(new HSSFRichTextString(alias1));
            } else if (JudeResources.getEachEntityAlias2Variable().equals(text)) {
                // エンティティALIAS2をセットする
                String alias2 = ERUtilities.getEntityAlias2((EREntity)elem);
                cell.setCellValue(new HSSFRichTextString(alias2));
            } else if (JudeResources.getEachEntityKindVariable().equals(text)) {
                // エンティティ種別をセットする
                String kindName = ERUtilities.getEntityKindName((EREntity)elem);
                cell.setCellValue(new HSSFRichTextString(kindName));
            } else if (JudeResources.getEachEntityDefinitionVariable().equals(text)) {
                // エンティティ定義をセットする
                String definition = ERUtilities.getEntityDefinition((EREntity)elem);
                cell.setCellValue(new HSSFRichTextString(definition));

            } else if (JudeResources.getRowNumberVariable().equals(text)) {
                // Numbering is 1-based by position in the current list, so it starts again at 1 in
                // each nested list.
                cell.setCellValue(new HSSFRichTextString(String.valueOf(rowCount + 1)));
            } else if (JudeResources.getEntityTaggedValueKeyVariable().equals(text)) {
                String name = ((UTaggedValue) elem).getTag().getName();
                cell.setCellValue(new HSSFRichTextString(name));
            } else if (JudeResources.getEntityTaggedValueValueVariable().equals(text)) {
                String value = ((UTaggedValue) elem).getValue().getBody();
                cell.setCellValue(new HSSFRichTextString(value));

            } else if (JudeResources.getEachEntityAttributeLogicalNameVariable().equals(text)) {
                // At the matching depth elem is an attribute and its value is written. Deeper
                // placeholders treat elem as an entity whose attributes fill nested rows. The same
                // pattern repeats for each entity-attribute placeholder below.
                if (depth == nest) {
                    String logicalName = ERUtilities.getAttributeLogicalName((ERAttribute) elem);
                    cell.setCellValue(new HSSFRichTextString(logicalName));
                }  else {
                    rowNum = fillNestedRows(workbook, sheet, row, elem, rowNum, cells, cell, text);
                }
            } else if (JudeResources.getEachEntityAttributePhysicalNameVariable().equals(text)) {
                if (depth == nest) {
                    String physicalName = ERUtilities.getAttributePhysicalName((ERAttribute) elem);
                    cell.setCellValue(new HSSFRichTextString(physicalName));
                }  else {
                    rowNum = fillNestedRows(workbook, sheet, row, elem, rowNum, cells, cell, text);
                }
            } else if (JudeResources.getEachEntityAttributeAlias1Variable().equals(text)) {
                if (depth == nest) {
                    String alias1 = ERUtilities.getAttributeAlias1((ERAttribute) elem);
                    cell.setCellValue(new HSSFRichTextString(alias1));
                }  else {
                    rowNum = fillNestedRows(workbook, sheet, row, elem, rowNum, cells, cell, text);
                }
            } else if (JudeResources.getEachEntityAttributeAlias2Variable().equals(text)) {
                if (depth == nest) {
                    String alias2 = ERUtilities.getAttributeAlias2((ERAttribute) elem);
                    cell.setCellValue(new HSSFRichTextString(alias2));
                }  else {
                    rowNum = fillNestedRows(workbook, sheet, row, elem, rowNum, cells, cell, text);
                }
            } else if (JudeResources.getEachEntityAttributePkVariable().equals(text)) {
                if (depth == nest) {
                    String primaryKey = ERUtilities.getAttributePK((ERAttribute) elem);
                    cell.setCellValue(new HSSFRichTextString(primaryKey));
                }  else {
                    rowNum = fillNestedRows(workbook, sheet, row, elem, rowNum, cells, cell, text);
                }
            } else if (JudeResources.getEachEntityAttributeFkVariable().equals(text)) {
                if (depth == nest) {
                    String foreignKey = ERUtilities.getAttributeFK((ERAttribute) elem);
                    cell.setCellValue(new HSSFRichTextString(foreignKey));
                }  else {
                    rowNum = fillNestedRows(workbook, sheet, row, elem, rowNum, cells, cell, text);
                }
            } else if (JudeResources.getEachEntityAttributeNotNullVariable().equals(text)) {
                if (depth == nest) {
                    String isNotNull = ERUtilities.getAttributeNotNull((ERAttribute) elem);
                    cell.setCellValue(new HSSFRichTextString(isNotNull));
                }  else {
                    rowNum = fillNestedRows(workbook, sheet, row, elem, rowNum, cells, cell, text);
                }
            } else if (JudeResources.getEachEntityAttributeReferenceVariable().equals(text)) {
                if (depth == nest) {
                    String referTo = ERUtilities.getAttributeReferEntity((ERAttribute) elem);
                    cell.setCellValue(new HSSFRichTextString(referTo));
                }  else {
                    rowNum = fillNestedRows(workbook, sheet, row, elem, rowNum, cells, cell, text);
                }
            } else if (JudeResources.getEachEntityAttributeTypeVariable().equals(text)) {
                if (depth == nest) {
                    String dataType = ERUtilities.getAttributeType((ERAttribute) elem);
                    cell.setCellValue(new HSSFRichTextString(dataType));
                }  else {
                    rowNum = fillNestedRows(workbook, sheet, row, elem, rowNum, cells, cell, text);
                }
            } else if (JudeResources.getEachEntityAttributeLengthPrecisionVariable().equals(text)) {
                if (depth == nest) {
                    String length = ERUtilities.getAttributeLength((ERAttribute) elem);
                    cell.setCellValue(new HSSFRichTextString(length));
                }  else {
                    rowNum = fillNestedRows(workbook, sheet, row, elem, rowNum, cells, cell, text);
                }
            } else if (JudeResources.getEachEntityAttributeInitialValueVariable().equals(text)) {
                if (depth == nest) {
                    String initialValue = ERUtilities.getAttributeInitialValue((ERAttribute) elem);
                    cell.setCellValue(new HSSFRichTextString(initialValue));
                }  else {
                    rowNum = fillNestedRows(workbook, sheet, row, elem, rowNum, cells, cell, text);
                }
            } else if (JudeResources.getEachEntityAttributeDefinitionVariable().equals(text)) {
                if (depth == nest) {
                    String definition = ERUtilities.getAttributeDefinition((ERAttribute) elem);
                    cell.setCellValue(new HSSFRichTextString(definition));
                }  else {
                    rowNum = fillNestedRows(workbook, sheet, row, elem, rowNum, cells, cell, text);
                }
            } else if (JudeResources.getEachEntityAttributeDomainVariable().equals(text)) {
            if (depth == nest) {
                String domain = ERUtilities.getAttributeDomain((ERAttribute) elem);
                cell.setCellValue(new HSSFRichTextString(domain));
            }  else {
                rowNum = fillNestedRows(workbook, sheet, row, elem, rowNum, cells, cell, text);
            }
        } else if (JudeResources.getAttributeTaggedValueVariable().equals(text)) {
                // At the matching depth elem itself is written. Otherwise its tagged values expand
                // into rows, and the cells visited earlier are merged down to the returned row.
                rowNum = fillTaggedValueRows(workbook, sheet, row, elem, nest, rowNum, cell, text, depth);
                mergeCells(sheet, row, cells, cell, rowNum);
            } else if (JudeResources.getEachEntityAttributeTaggedValueVariable().equals(text)) {
                rowNum = fillTaggedValueRows(workbook, sheet, row, elem, nest, rowNum, cell, text, depth);
                mergeCells(sheet, row, cells, cell, rowNum);
            }

            // The height is estimated after the value is written. Cells skipped by the depth check
            // do not contribute.
            float cellHeight = estimateCellHeight(workbook, sheet, row, cell);
            if (cellHeight > maxHeight) {
                maxHeight = cellHeight;
            }
        }

        // The row is set to the tallest estimate among the cells handled in this pass.
        row.setHeightInPoints(maxHeight);

        // The returned row is later than this row's number when nested expansion added rows.
        return rowNum;
    }

    /**
     * 名前空間のパスを "::" 区切りで返す
     */
    private String getNamespacePath(UClassifier classifier) {
        // Walks up from the classifier's namespace to the project root, comparing by identity, and
        // puts each name in front. For example, packages A containing B give "A::B", and a
        // classifier directly under the root gives an empty string.
        StringBuffer buf = new StringBuffer();
        UNamespace ns = classifier.getNamespace();

        for (int i = 0; ns != ModelDiagrams.getProjectRoot(); i++) {
            if (i != 0) {
                buf.insert(0, "::");
            }
            buf.insert(0, ns.getName());
            ns = ns.getNamespace();
        }

        return buf.toString();
    }

    /**
     * 再帰的にフィルする。
     */
    private int fillNestedRows(
            HSSFWorkbook workbook,
            HSSFSheet sheet,
            HSSFRow row,
            UElement elem,
            int rowNum,
            List cells,
            HSSFCell cell,
            String text) {
        // elem is treated as an entity. With no attributes the cell is blanked and rowNum is
        // returned unchanged. Otherwise fillRows expands the attributes at the deeper nest
        // starting from this row, and the cells visited earlier are merged down to the last row it
        // filled.
        List attributes = ERUtilities.getEntityAttributesWithoutIdentifiedInv((EREntity) elem);
        if (attributes.isEmpty()) {
            cell.setCellValue(new HSSFRichTextString(""));
        } else {
            //　再帰的にフィルする。
            int lastRowNum = fillRows(workbook, sheet, row, attributes, countEach(text));
            mergeCells(sheet, row, cells, cell, lastRowNum);
            return lastRowNum;
        }
        return rowNum;
    }

    /**
     * 行の高さを推定
     */
    private float estimateCellHeight(HSSFWorkbook workbook, HSSFSheet sheet, HSSFRow row, HSSFCell cell) {

        // The line count is 1, plus each newline that is not the last character, plus the whole
        // number of times the text width exceeds the column width when that ratio is above 1. For
        // example, "a\nb" in a column 2.5 times too narrow gives 1 + 1 + 2 = 4 lines.
        int estimatedRows = 1;

        // セルが何行になるか予測
        // 1. 改行文字
        HSSFRichTextString rich = new HSSFRichTextString(getCellText(cell));
        int strLength = rich.length();
        for (int i = 0; i < strLength; i++) {
            if (rich.getString().charAt(i) == '\n' && !(i == strLength - 1)) {
                estimatedRows++;
            }
        }

        // 2. 1行内に収まりきらない場合
        HSSFFont font = workbook.getFontAt(cell.getCellStyle().getFontIndex());
        double strWidth = TextMetrics.getStringWidth(SVTableUtils.makeFont(font),
                rich.getString());
        double columnWidth = 0;

        // 結合セルの場合、全列分の幅を調べる
        Region mergedRange = findMergedRegion(sheet, row, cell);
        if (mergedRange != null) {
            for (short i = mergedRange.getColumnFrom(); i <= mergedRange.getColumnTo(); i++) {
                columnWidth += sheet.getColumnWidth(i) * 8d;
            }
        } else {
            columnWidth = sheet.getColumnWidth(cell.getCellNum());
        }

        double affectedRows = strWidth / columnWidth;
        if (affectedRows > 1) {
            estimatedRows += (int) affectedRows;
        }

        // With a single line the row keeps its current height.
        if (estimatedRows == 1) {
            return row.getHeightInPoints();
        }

        // セルの高さ：フォントの高さ * 1.5 * 推定行数
        return (float) (font.getFontHeightInPoints() * 1.5
                * estimatedRows);
    }

    /**
     * Matches only regions that span exactly this row and include the cell's column, and returns
     * the first match. Regions covering several rows are ignored.
     */
    private Region findMergedRegion(HSSFSheet sheet, HSSFRow row, HSSFCell cell) {
        // 結合セルチェック
        List regions = new ArrayList();
        for (int i = 0; i < sheet.getNumMergedRegions(); i++) {
            regions.add(sheet.getMergedRegionAt(i));
        }
        for (int i = 0; i < regions.size(); i++) {
            Region range = (Region) regions.get(i);
            if (range.getColumnFrom() <= cell.getCellNum()
                    && cell.getCellNum() <= range.getColumnTo()
                    && row.getRowNum() == range.getRowFrom()
                    && row.getRowNum() == range.getRowTo()) {

                // セルは結合セルである
                return range;
            }
        }

        return null;
    }

    private void registerCellLink(UElement elem, HSSFCell cell, String cellValue) {
        // Only entities get links. The cell set is created on first use and put back into the map
        // each time.
        if (!(elem instanceof EREntity)) {
            return;
        }
        Set cells = (Set) entityCellMap.get(elem);
        if (cells == null) {
            cells = new HashSet();
        }
        cells.add(cell);
        entityCellMap.put(elem, cells);
    }

    private String buildHyperlinkFormula(EREntity entity, String sheetName, String text) {
        // Example: for sheet "Customer" the prefix is 29 characters and the suffix 2, leaving 224,
        // so a longer label becomes its first 221 characters plus "...".
        String prefix = "HYPERLINK(\"#'"
            + sheetName + "'!"
            + "A1"
            + "\", \"";
        String suffix = "\")";

        // 255文字制限を超える部分は省略
        String truncated = truncate(text, MAX_CELL_LENGTH - prefix.length() - suffix.length(), ELLIPSIS);
        // Any shortening puts the entity into the notice list.
        if (!truncated.equals(text)) {
            hyperlinkEntities.add(entity);
        }

        return prefix + truncated + suffix;
    }

    /**
     * For each collected cell other than the given one, merges its own column from this row down
     * to lastRowNum. For example, row 5 and lastRowNum 8 merge rows 5 to 8 in that column.
     */
    private void mergeCells(HSSFSheet sheet, HSSFRow row, List cells, HSSFCell cell, int lastRowNum) {
        for (Iterator J = cells.iterator(); J.hasNext();) {
            HSSFCell target = (HSSFCell) J.next();
            if (target.equals(cell)) {
                continue;
            }
            int beginRow = row.getRowNum();
            short beginColumn = target.getCellNum();
            int lastRow = lastRowNum;
            short lastColumn = target.getCellNum();
            Region range = new Region(
                    beginRow,
                    beginColumn,
                    (short) lastRow,
                    lastColumn);
            sheet.addMergedRegion(range);
        }
    }

    private int fillTaggedValueRows(
            HSSFWorkbook workbook,
            HSSFSheet sheet,
            HSSFRow row,
            UElement elem,
            int nest,
            int rowNum,
            HSSFCell cell,
            String text,
            int depth) {
        // At the matching depth elem is written through toString(). Otherwise its user-defined
        // tagged values expand into rows at the deeper nest, and an empty list blanks the cell and
        // keeps rowNum.
        if (depth == nest) {
            // 同じ深さの場合は要素自体を出力する
            cell.setCellValue(new HSSFRichTextString(elem.toString()));
        } else {
            // タグ付き値の場合
            List tags = ((SimpleModelElement)SimpleUmlUtil.getSimpleUml(elem)).getUserDefinedTaggedValues();
            if (tags.isEmpty()) {
                cell.setCellValue(new HSSFRichTextString(""));
            } else {
                //　再帰的にフィルする。
                return fillRows(workbook, sheet, row, tags, countEach(text));
            }
        }
        return rowNum;
    }

    /**
     * Moves the rows below down and then copies this row into the freed row right after it. The
     * copy is always made at row + 1 whatever add is.
     */
    private void insertRow(HSSFSheet sheet, HSSFRow row, int add) {
        shiftRowsDown(sheet, row, add);
        copyRow(sheet, row);
    }

    /**
     * Shifts every row after this one by add. A negative value moves them up, which fillRows uses
     * after deleting a row.
     */
    private void shiftRowsDown(HSSFSheet sheet, HSSFRow row, int add) {
        sheet.shiftRows(
                row.getRowNum() + 1,
                sheet.getLastRowNum(),
                add);
    }

    /**
     * The copy keeps the placeholder text and styles, so it can act as the next template row.
     * Merged regions that span only this row are repeated one row down; regions covering several
     * rows are not copied.
     */
    private void copyRow(HSSFSheet sheet, HSSFRow row) {

        // 行を作成
        HSSFRow newRow = sheet.createRow(row.getRowNum() + 1);

        // スタイルを設定
        for (Iterator J = row.cellIterator(); J.hasNext();) {
            HSSFCell prevCell = (HSSFCell) J.next();
            HSSFCell newCell = newRow.createCell(prevCell.getCellNum());

            // セルをコピーする
            copyCell(prevCell, newCell);
        }

        // 結合セル
        List regions = new ArrayList();
        for (int i = 0; i < sheet.getNumMergedRegions(); i++) {
            regions.add(sheet.getMergedRegionAt(i));
        }
        for (int i = 0; i < regions.size(); i++) {
            Region range = (Region) regions.get(i);
            if (!(range.getRowFrom() == row.getRowNum() && range.getRowTo() == row.getRowNum())) {
                // 1行にマージされている結合セルのみ拾う
                continue;
            }
            Region newRegion = new Region(row.getRowNum() + 1, range
                    .getColumnFrom(), (short) (row.getRowNum() + 1), range.getColumnTo());
            sheet.addMergedRegion(newRegion);
        }
    }

    /**
     * Copies the style and then the value by cell type. A formula is copied as its formula text
     * and a blank cell becomes an empty string.
     */
    private void copyCell(HSSFCell srcCell, HSSFCell destCell) {
        destCell.setCellStyle(srcCell.getCellStyle());
        if (srcCell.getCellType() == HSSFCell.CELL_TYPE_BLANK) {
            destCell.setCellValue(new HSSFRichTextString(""));
        } else if (srcCell.getCellType() == HSSFCell.CELL_TYPE_BOOLEAN) {
            destCell.setCellValue(srcCell.getBooleanCellValue());
        } else if (srcCell.getCellType() == HSSFCell.CELL_TYPE_NUMERIC) {
            if (HSSFDateUtil.isCellDateFormatted(srcCell)) {
                destCell.setCellValue(srcCell.getDateCellValue());
            } else {
                destCell.setCellValue(srcCell.getNumericCellValue());
            }
        } else if (srcCell.getCellType() == HSSFCell.CELL_TYPE_STRING) {
            destCell.setCellValue(srcCell.getRichStringCellValue());
        } else if (srcCell.getCellType() == HSSFCell.CELL_TYPE_ERROR) {
            destCell.setCellErrorValue(srcCell.getErrorCellValue());
        } else if (srcCell.getCellType() == HSSFCell.CELL_TYPE_FORMULA) {
            destCell.setCellFormula(srcCell.getCellFormula());
        }
    }

    /**
     * Converts any cell to text for placeholder matching and size estimation. Formula cells yield
     * their formula, so a linked cell returns its HYPERLINK text, and numbers use Java's double
     * format, for example "3.0".
     */
    private String getCellText(HSSFCell cell) {
        if (cell.getCellType() == HSSFCell.CELL_TYPE_BLANK) {
            return "";
        } else if (cell.getCellType() == HSSFCell.CELL_TYPE_BOOLEAN) {
            return String.valueOf(cell.getBooleanCellValue());
        } else if (cell.getCellType() == HSSFCell.CELL_TYPE_NUMERIC) {
            if (HSSFDateUtil.isCellDateFormatted(cell)) {
                return cell.getDateCellValue().toString();
            } else {
                return String.valueOf(cell.getNumericCellValue());
            }
        } else if (cell.getCellType() == HSSFCell.CELL_TYPE_STRING) {
            return cell.getRichStringCellValue().getString();
        } else if (cell.getCellType() == HSSFCell.CELL_TYPE_ERROR) {
            return String.valueOf(cell.getErrorCellValue());
        } else if (cell.getCellType() == HSSFCell.CELL_TYPE_FORMULA) {
            return cell.getCellFormula();
        }

        return "";
    }

    private void setCellText(HSSFCell cell, String text) {
        cell.setCellValue(new HSSFRichTextString(text));
    }

    /**
     * maxLen includes the suffix, and any string longer than maxLen minus the suffix length is
     * cut. For example, ("abcdef", 5, "...") gives "ab...", and with an empty suffix a string is
     * cut to exactly maxLen.
     */
    private String truncate(String str, int maxLen, String suffix) {
        String ret = str;
        maxLen -= suffix.length();
        if (str.length() > maxLen) {
            ret = str.substring(0, Math.min(str.length(), maxLen)) + suffix;
        }
        return ret;
    }

    /**
     * Always appends the suffix, cutting first only when needed. For example, ("Customer", 31,
     * "(0)") gives "Customer(0)".
     */
    private String truncateToLength(String str, int maxLen, String suffix) {
        String ret;
        maxLen -= suffix.length();
        if (str.length() > maxLen) {
            ret = str.substring(0, Math.min(str.length(), maxLen)) + suffix;
        } else {
            ret = str + suffix;
        }
        return ret;
    }

    /**
     * @param entities Set to entities.
     */
    public void setEntities(List entities) {
        this.entities = entities;
    }

    private void openExportedFile() {
        // The export stops here unless the open-after-export preference is on.
        if (!SystemSettings.preferences.getBoolean("ui.export_entity_report.open_document_after_export")) {
            return;
        }
        OpenURLCommand command = new OpenURLCommand();
        try {
            // The output path is turned into a file URL and passed to OpenURLCommand. A malformed
            // URL only shows a message.
            command.setURL(new File(outputPath).toURI().toURL());
            command.execute();
        } catch (MalformedURLException e) {
            MessageBox.showErrorMessage("app", "tell_open_fail.message");
        }
    }

    public void setOutputPath(String path) {
        // Null or empty makes exportWorkbook fall back to the default path in the home directory.
        this.outputPath = path;
    }

    public void setWorkbook(HSSFWorkbook workbook) {
        // Once set, filePath is no longer read during export.
        this.workbook = workbook;
    }

    public void setAttributeList(List attributeList) {
        this.attributeList = attributeList;
    }
}
