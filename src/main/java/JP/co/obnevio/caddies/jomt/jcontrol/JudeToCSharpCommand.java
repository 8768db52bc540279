package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jcontrol.tools.CSharpCodeGenerator;
import JP.co.obnevio.caddies.jomt.jcontrol.tools.ModelCodeGenerator;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;

/**
 * File > Export > C#: the .cs file of each class of the current project (CSharpCodeGenerator),
 * in a folder that the user chooses.
 */
public class JudeToCSharpCommand extends JudeToCodeCommand {

    /**
     * Called by JudeToCodeCommand.execute after the folder is chosen; each call makes a new
     * generator.
     */
    @Override
    protected ModelCodeGenerator createGenerator(JomtEntityStore store) {
        return new CSharpCodeGenerator(store);
    }
}
