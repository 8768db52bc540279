/*
 * Exports every ER entity of the project as an Excel report. execute gets the entity list, asks
 * for the target file through chooseFile, loads the .xls template from the classpath into a POI
 * workbook, and passes the workbook, entities and path to ExportEntityReportCommand, which writes
 * the file. Each early return (no entities, cancelled dialog, template missing or unreadable) ends
 * the command with nothing written.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.er.util.ERUtilities;
import JP.co.obnevio.caddies.jomt.jsystem.JudeResources;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jutil.ExtensionFileFilter;
import JP.co.obnevio.caddies.jomt.jview.MessageBox;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.swing.JFileChooser;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;

import unnamed.Command;

/**
 * The menu's ER entity report: every ER entity of the project written by ExportEntityReportCommand
 * from the shipped template (named by JudeResources.getEntityReportTemplateName()) into the .xls
 * file the user picks (proposed: JudeResources.getDefaultReportFileName() in the last folder).
 */
public class ExportEntityReportToFileCommand extends Command {

    /** The folder of the template among the resources. */
    private static final String TEMPLATE_FOLDER = "/JP/co/obnevio/caddies/jomt/resource/";

    public void execute() {
        List entities = ERUtilities.getEREntityList();
        // With no entities the command ends before any dialog appears.
        if (entities.isEmpty()) {
            return;
        }
        File file = chooseFile();
        if (file == null) {
            return;
        }
        HSSFWorkbook template;
        InputStream in = getClass().getResourceAsStream(
            TEMPLATE_FOLDER + JudeResources.getEntityReportTemplateName());
        try {
            // getResourceAsStream gives null when the template is not on the classpath; this case
            // shows the same error as a read failure.
            if (in == null) {
                MessageBox.showErrorMessage("app", "fail_to_export_entity.message");
                return;
            }
            template = new HSSFWorkbook(in);
        } catch (IOException e) {
            MessageBox.showErrorMessage("app", "fail_to_export_entity.message");
            return;
        } finally {
            // The stream is closed on every path, including the early returns, once the workbook
            // has been read into memory.
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                // read already
            }
        }
        ExportEntityReportCommand export = new ExportEntityReportCommand();
        export.setWorkbook(template);
        export.setEntities(entities);
        export.setOutputPath(file.getPath());
        export.execute();
    }

    /** Asks for the report file; null when cancelled. ".xls" is added when missing. */
    private File chooseFile() {
        String dir = ProjectContext.getLastDirectory();
        JFileChooser chooser = new JFileChooser(dir);
        ExtensionFileFilter filter = new ExtensionFileFilter("xls", "Excel (*.xls)");
        chooser.addChoosableFileFilter(filter);
        chooser.setFileFilter(filter);
        chooser.setSelectedFile(new File(chooser.getCurrentDirectory(), JudeResources.getDefaultReportFileName()));
        if (chooser.showSaveDialog(null) != JFileChooser.APPROVE_OPTION || chooser.getSelectedFile() == null) {
            return null;
        }
        File file = chooser.getSelectedFile();
        // The check ignores case: "Report.XLS" is kept, while "report" becomes "report.xls".
        if (!file.getName().toLowerCase().endsWith(".xls")) {
            file = new File(file.getPath() + ".xls");
        }
        // The folder is remembered before the overwrite question, so it is kept even when the user
        // declines.
        ProjectContext.setLastDirectory(file.getParent());
        // Any answer other than the first option (index 0) cancels the export over an existing
        // file.
        if (file.exists() && MessageBox.confirm("app", "ask_overwrite_file.message") != 0) {
            return null;
        }
        return file;
    }
}
