package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.jomt.extension.sdd.view.UCLimitationEditor;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import unnamed.DesktopAccess;

/**
 * The window of a use case description: the table of its description items.
 */
public class UseCaseView extends TableWindow {

    private final UUseCase useCase;

    private final DesktopAccess desktop;

    private final UCLimitationEditor editor;

    /**
     * @param useCase the use case described
     * @param desktop the desktop the window belongs to
     */
    public UseCaseView(UUseCase useCase, DesktopAccess desktop) {
        this.useCase = useCase;
        this.desktop = desktop;
        // The window's table comes from this editor, which is made once for the use case.
        this.editor = new UCLimitationEditor(useCase);
    }

    /** Puts the description table into the window, names it after the use case and puts it on the desktop. */
    @Override
    public void initialize() {
        super.initialize();
        attachTo(desktop == null ? null : desktop.getComponent());
    }

    /** The use case described. */
    public UUseCase getUseCase() {
        return useCase;
    }

    /** The use case described. */
    public UModelElement getElement() {
        // The described element is the use case itself.
        return useCase;
    }

    /** The desktop the window belongs to. */
    public DesktopAccess getDesktop() {
        return desktop;
    }

    /** The table view of the description. */
    protected TableProjectView getTableView() {
        return editor.getTableView();
    }
}
