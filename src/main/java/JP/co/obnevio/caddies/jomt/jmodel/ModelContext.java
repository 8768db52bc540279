package JP.co.obnevio.caddies.jomt.jmodel;

/**
 * The model side of the application state that ProjectContext.modelContext refers to; it has
 * no state of its own in this version.
 */
public class ModelContext {
}
