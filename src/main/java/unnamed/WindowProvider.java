package unnamed;

import java.awt.Frame;

/**
 * Something that stands for a top-level window and can hand out its frame.
 */
public interface WindowProvider {

    /** Returns the frame. */
    Frame getFrame();
}
