/*
 * Tests drive IndentingXmlWriter with SAX-style calls over a StringWriter and compare the whole
 * text written. One test covers indenting and escaping with a declaration; the other covers pretty
 * printing, where a comment naming each element is written above it.
 */
package JP.co.obnevio.caddies.golf.util;

import static org.junit.Assert.assertEquals;

import java.io.StringWriter;

import org.junit.Test;
import org.xml.sax.helpers.AttributesImpl;

/**
 * IndentingXmlWriter puts each nested element on its own indented line and keeps text inline.
 */
public class IndentingXmlWriterTest {

    /**
     * One CDATA attribute with an empty namespace and the same local and qualified name.
     */
    private static AttributesImpl attribute(String name, String value) {
        AttributesImpl atts = new AttributesImpl();
        atts.addAttribute("", name, name, "CDATA", value);
        return atts;
    }

    @Test
    public void nestedElementsAreIndentedAndTextStaysInline() throws Exception {
        StringWriter out = new StringWriter();
        IndentingXmlWriter writer = new IndentingXmlWriter(out);
        writer.setIndentSize(2);
        writer.startDocument();
        writer.startElement("", "model", "model", new AttributesImpl());
        writer.startElement("", "class", "class", attribute("name", "A<B>"));
        // writeElement gives an element with no content, expected as the self-closing <attr
        // type="int"/>.
        writer.writeElement("", "attr", "attr", attribute("type", "int"));
        writer.startElement("", "note", "note", new AttributesImpl());
        // The text stays on note's line with & escaped; the < and > of the class's name attribute
        // are escaped as well.
        writer.characters("x & y".toCharArray(), 0, 5);
        writer.endElement("", "note", "note");
        writer.endElement("", "class", "class");
        writer.endElement("", "model", "model");
        writer.endDocument();

        // Every line ends with CR LF, and each nesting level adds the indent size of 2 spaces.
        assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n"
                + "<model>\r\n"
                + "  <class name=\"A&lt;B&gt;\">\r\n"
                + "    <attr type=\"int\"/>\r\n"
                + "    <note>x &amp; y</note>\r\n"
                + "  </class>\r\n"
                + "</model>\r\n", out.toString());
    }

    @Test
    public void prettyPrintWritesTheNameOrElseTheLabelAboveTheElement() throws Exception {
        StringWriter out = new StringWriter();
        IndentingXmlWriter writer = new IndentingXmlWriter(out);
        writer.setIndentSize(1);
        writer.enablePrettyPrint();
        // A capitalised "Name" attribute is also read for the comment.
        writer.startElement("", "a", "a", attribute("Name", "top"));
        // An empty name, so the comment falls back to the label "inner".
        AttributesImpl atts = attribute("name", "");
        atts.addAttribute("", "label", "label", "CDATA", "inner");
        writer.startElement("", "b", "b", atts);
        writer.endElement("", "b", "b");
        writer.endElement("", "a", "a");
        // Without startDocument and endDocument there is no declaration and no final line end;
        // flush pushes the text out to the StringWriter.
        writer.flush();

        // The outermost comment shares <a>'s line while the nested one gets its own indented line;
        // b, started and ended with nothing between, is written as open and close tags, not
        // self-closing.
        assertEquals("<!-- top --><a Name=\"top\">\r\n"
                + " <!-- inner -->\r\n"
                + " <b name=\"\" label=\"inner\"></b>\r\n"
                + "</a>", out.toString());
    }
}
