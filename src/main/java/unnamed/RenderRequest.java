package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;

/**
 * One render pass over a tree of diagram objects: the render state to draw on, the camera that
 * maps the model to the screen, an optional clip in model coordinates and the output style.
 */
public class RenderRequest {

    /** Style of a pass drawn on the screen. */
    public static final int STYLE_SCREEN = 0;

    /** Style of a pass that prints or exports: objects that are not printable are left out. */
    public static final int STYLE_PRINT = 1;

    private final RenderState state;

    private final Camera camera;

    private Rectangle2d clip;

    private int style = STYLE_SCREEN;

    /**
     * A pass through a camera that does not move or scale the model.
     *
     * @param state the surface to draw on
     */
    public RenderRequest(RenderState state) {
        this(state, new Camera());
    }

    /**
     * @param state the surface to draw on; its transform already maps the model through the camera
     * @param camera the camera of the view
     */
    public RenderRequest(RenderState state, Camera camera) {
        this.state = state;
        this.camera = camera;
    }

    /** The surface to draw on. */
    public RenderState getState() {
        return state;
    }

    /** The camera: its scale is the zoom of the pass. */
    public Camera getTransform() {
        return camera;
    }

    /** Limits the pass to objects meeting the model rectangle; null draws everything. */
    public void setClip(Rectangle2d r) {
        clip = r;
    }

    /** The clip in model coordinates, or null. */
    public Rectangle2d getClip() {
        return clip;
    }

    /** Same as getClip. */
    public Rectangle2d getClipBounds() {
        return clip;
    }

    /** True when a clip is set. */
    public boolean hasClip() {
        return clip != null;
    }

    /** Same as hasClip. */
    public boolean isClipped() {
        return hasClip();
    }

    /** Sets the output style, STYLE_SCREEN or STYLE_PRINT. */
    public void setStyle(int s) {
        style = s;
    }

    /** True when the pass prints or exports. */
    public boolean isPrinting() {
        return style == STYLE_PRINT;
    }
}
