package JP.co.obnevio.caddies.jomt.jmodel;

/**
 * The style template a new mind map layout is made with; the view factory of this version
 * makes no mind map layouts, so it carries nothing yet.
 */
public class MindmapStyleTemplate {
}
