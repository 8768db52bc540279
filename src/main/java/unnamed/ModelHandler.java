package unnamed;

/**
 * Handler of a model that JomtUtil.createHandler makes; this version's views declare no calls on
 * it.
 */
public interface ModelHandler {
}
