package JP.co.obnevio.caddies.jomt.jcontrol;

/**
 * Opens the editor of a CRUD matrix diagram (the diagram's own editor view shows it as a matrix).
 */
public class OpenMatrixEditorCommand extends OpenDiagramEditorCommand {
}
