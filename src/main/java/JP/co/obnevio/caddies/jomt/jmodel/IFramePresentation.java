package JP.co.obnevio.caddies.jomt.jmodel;

/**
 * The frame around a diagram, with the diagram kind and name in its tab.
 */
public interface IFramePresentation extends ILabelPresentation {

    /** Returns the short diagram kind shown in the tab, with a space. */
    String getAbbreviateType();

    /** Returns the width of the short diagram kind. */
    double getAbbreviateTypeWidth();
}
