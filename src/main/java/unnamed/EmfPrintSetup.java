/*
 * Builds a tabbed pane that always adds a FontSettings tab, plus a ConstraintTab only when
 * JomtUtil reports a non-Japanese edition.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jutil.JomtUtil;

public class EmfPrintSetup extends SelectableTabbedPane {
    
    public EmfPrintSetup(){
        this.addTab(new FontSettings());
        
        if (JomtUtil.isNonJapaneseEdition()) {
            ConstraintTab constraint = new ConstraintTab();
            this.addTab(constraint);
        }
    }
    
}
