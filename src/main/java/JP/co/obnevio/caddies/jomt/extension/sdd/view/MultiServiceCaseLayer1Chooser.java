package JP.co.obnevio.caddies.jomt.extension.sdd.view;

import JP.co.obnevio.caddies.jomt.jview.PrintChooserDialog;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;

import javax.swing.JFrame;

/**
 * Chooses use cases of the project, to print their descriptions.
 */
public class MultiServiceCaseLayer1Chooser extends PrintChooserDialog {

    /**
     * @param owner the owner frame
     */
    public MultiServiceCaseLayer1Chooser(JFrame owner) {
        // Only UUseCase elements are collected for the list the dialog offers.
        super(owner, collect(new Class[] {UUseCase.class}, null));
    }
}
