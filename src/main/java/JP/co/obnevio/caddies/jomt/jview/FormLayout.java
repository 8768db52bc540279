package JP.co.obnevio.caddies.jomt.jview;

/**
 * Layout of a dialog form: label and field rows (see FormBuilder).
 */
public class FormLayout extends FormBuilder {
}
