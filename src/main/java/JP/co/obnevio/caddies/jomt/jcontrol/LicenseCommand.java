/*
 * Shows the license dialog again and again until the user cancels or a license loads. Result 3
 * ends the loop. Result 2 sets the chosen path on the license manager and loads it, saving the
 * license type to that path on success. If the load fails, it shows a message, points the manager
 * back at a per-type file in the user's home directory, reloads it and leaves the loop.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import java.awt.Frame;
import java.io.File;

import unnamed.LicenseType;
import unnamed.LicenseManager;
import unnamed.ErrorReporter;
import unnamed.Command;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import unnamed.LicenseDialog;
import unnamed.WindowProvider;

/**
 * ライセンス画面。
 */
public class LicenseCommand extends Command {


    /**
     * コンストラクタ。
     * */
    public LicenseCommand() {
        super();
    }

    /**
    * 処理を実行する。
    */
    public void execute() {

        boolean isLoop = true;
        while(isLoop){

            // The frame is looked up again on each pass.
            Frame pFrame = 
                (Frame)((WindowProvider)AppContext.ui.getMainView().getParentWindow()).getFrame();

            LicenseDialog licDialog = new LicenseDialog(pFrame);
            licDialog.setSize(680, 400);
            licDialog.setLocationRelativeTo(pFrame);
            licDialog.setVisible(true);

            // Any result other than 3 or 2 shows the dialog again.
            if(licDialog.getResult() == 3){
                    isLoop = false;
            }else if(licDialog.getResult() == 2){

                String selectedPath = licDialog.getSelectedLicensePath();
                AppContext.licenseManager.setLicensePath(selectedPath);

                if(AppContext.licenseManager.loadLicense()){
                    String licType = LicenseType.getType();
                    // The license is saved only when the manager still holds a path after loading.
                    if(AppContext.licenseManager.getLicensePath() != null){
                        LicenseManager.saveLicense(licType,
                            new File(AppContext.licenseManager.getLicensePath()));
                    }

                    isLoop = false;
                }else{
                    ErrorReporter.showMessage("app", "resetLincese");
                    String licName = System.getProperty("user.home") + File.separator;
                    String licType = LicenseType.getType();
                    // The default file name is chosen by the license type code. J and P map to the
                    // same file, and an unknown code leaves just the home directory path with its
                    // separator.
                    licName = licType.equals("J") ? licName + "JUDE_License_User_Professional.xml"
                                 : licType.equals("P") ? licName + "JUDE_License_User_Professional.xml"
                                 : licType.equals("E") ? licName + "JUDE_License_User_Enterprise.xml"
                                 : licType.equals("Z") ? licName + "JUDE_License_User_ZIPC-J.xml"
                                 : licType.equals("S") ? licName + "JUDE_License_User_Server.xml"
                                 : licType.equals("ZS") ? licName + "JUDE_License_User_ZIPC-J_Server.xml"
                                 : licName;

                    AppContext.licenseManager.setLicensePath(licName);
                    AppContext.licenseManager.loadLicense();
                    // break leaves the loop directly; the result of the fallback load is not
                    // checked.
                    break;
                }
            }
        } // while
    }

}
