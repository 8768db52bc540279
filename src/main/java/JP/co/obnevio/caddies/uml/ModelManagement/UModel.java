package JP.co.obnevio.caddies.uml.ModelManagement;

/**
 * A model: the top package of a project (or of an ER model).
 */
public interface UModel extends UPackage {
}
