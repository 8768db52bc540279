package JP.co.obnevio.caddies.golf.model;

/**
 * Process-wide place of the entity store manager (ProjectContext.entityStore); the stores
 * themselves belong to the open projects.
 */
public class EntityStoreManager {
}
