/*
 * Adds no members; it only combines TreeComponentBase with the FileService type.
 */
package unnamed;

public class BaseView extends TreeComponentBase
        implements FileService {
}
