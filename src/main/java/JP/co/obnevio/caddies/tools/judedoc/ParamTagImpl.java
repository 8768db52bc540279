package JP.co.obnevio.caddies.tools.judedoc;

import com.sun.javadoc.ParamTag;

/**
 * An @param tag: the first word of its text names the parameter, the rest describes it.
 */
class ParamTagImpl extends TagImpl implements ParamTag {
    ParamTagImpl(DocImpl docHolder, String name, String text) {
        super(docHolder, name, text);
    }

    /**
     * @return the parameter name
     */
    public String parameterName() {
        // The first word names the parameter: text "x the x" gives "x".
        return divideAtWhite()[0];
    }

    /**
     * @return the description of the parameter
     */
    public String parameterComment() {
        // The rest of the text after the first word: "x the x" gives "the x".
        return divideAtWhite()[1];
    }
}
