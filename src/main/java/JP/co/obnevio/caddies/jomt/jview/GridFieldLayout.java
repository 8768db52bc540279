package JP.co.obnevio.caddies.jomt.jview;

/**
 * Layout of the field grid of a property panel: label and field rows (see FormBuilder).
 */
public class GridFieldLayout extends FormBuilder {
}
