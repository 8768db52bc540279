package unnamed;

/**
 * The holder of the main window's frame (the main view's getFrameProvider()); getComponent()
 * is the frame, the owner of dialogs.
 */
public interface FrameProvider extends ComponentProvider {
}
