package JP.co.obnevio.caddies.jomt.jutil;

import java.io.Serializable;

/**
 * Base of the classes whose objects are saved in project files with Java serialization.
 */
public class SerialBase implements Serializable {

    /**
     * Changing it makes objects in existing project files unreadable.
     */
    private static final long serialVersionUID = 1L;
}
