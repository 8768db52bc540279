/*
 * Dialog adding nothing to BaseDialog; it only passes the owner frame and title through.
 */
package JP.co.obnevio.caddies.jomt.jview;

import javax.swing.JFrame;

public class ViewDialog extends BaseDialog {
    public ViewDialog(JFrame owner, String title) {
        super(owner, title);
    }
}
