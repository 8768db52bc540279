package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jcontrol.tools.CPlusPlusExporter;
import JP.co.obnevio.caddies.jomt.jcontrol.tools.ModelCodeGenerator;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;

/**
 * File > Export > C++: the header and source file of each class of the current project
 * (CPlusPlusExporter, after the settings ui.export_cplus.*), in a folder that the user chooses.
 */
public class JudeToCPlusCommand extends JudeToCodeCommand {

    /**
     * Called by JudeToCodeCommand.execute once the folder is chosen; each call makes a new
     * exporter over the store.
     */
    @Override
    protected ModelCodeGenerator createGenerator(JomtEntityStore store) {
        return new CPlusPlusExporter(store);
    }
}
