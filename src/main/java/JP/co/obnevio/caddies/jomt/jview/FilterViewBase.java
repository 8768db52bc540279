package JP.co.obnevio.caddies.jomt.jview;

/**
 * Base of the views that filter the model by settings (the alias view).
 */
public abstract class FilterViewBase extends ViewBase {
}
