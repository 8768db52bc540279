package JP.co.obnevio.caddies.jomt.jview;

/**
 * Layout of the form of a property panel: label and field rows (see FormBuilder).
 */
public class PropertyFormLayout extends FormBuilder {
}
