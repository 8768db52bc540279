package JP.co.obnevio.caddies.jomt.jview;

/**
 * Layout of the item rows of a property panel: label and field rows (see FormBuilder).
 */
public class ItemLayout extends FormBuilder {
}
