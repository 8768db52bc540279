package JP.co.obnevio.caddies.golf.util;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.XMLFilterImpl;

/**
 * SAX filter that writes the events it receives as XML text to a Writer (standard output in UTF-8
 * when none is given). Element names are the qualified name, or the local name when that is
 * empty; text and attribute values are escaped. An element opened with startEmptyElement is
 * closed with "/>" by its endElement.
 */
public class XMLWriter extends XMLFilterImpl {

    /**
     * Never null after construction. Every write goes through writeRaw, which turns an IOException
     * into a SAXException.
     */
    private Writer output;

    /**
     * For each open element: true when it was opened as an empty element.
     */
    private Stack emptyStack = new Stack();

    /**
     * Names of the open elements.
     */
    private Stack nameStack = new Stack();

    /**
     * Writes to standard output in UTF-8.
     */
    public XMLWriter() throws UnsupportedEncodingException {
        this(null, null);
    }

    /**
     * Filters the given reader and writes to standard output in UTF-8.
     */
    public XMLWriter(XMLReader xmlreader) throws UnsupportedEncodingException {
        this(xmlreader, null);
    }

    /**
     * Writes to the given writer.
     */
    public XMLWriter(Writer writer) throws UnsupportedEncodingException {
        this(null, writer);
    }

    /**
     * Filters the given reader and writes to the given writer.
     */
    public XMLWriter(XMLReader xmlreader, Writer writer) throws UnsupportedEncodingException {
        super(xmlreader);
        // Without a writer, standard output is wrapped in UTF-8 to match the encoding named in the
        // declaration startDocument writes.
        output = (writer != null) ? writer : new OutputStreamWriter(System.out, "UTF-8");
    }

    /**
     * Forgets any open elements, so the writer can start a new document.
     */
    public void reset() {
        // New stacks drop elements left open by an earlier document. An endElement with no open
        // element then fails on the empty stack.
        emptyStack = new Stack();
        nameStack = new Stack();
    }

    /**
     * Writes the text as it is, without escaping.
     */
    public void writeRaw(String text) throws SAXException {
        try {
            output.write(text);
        } catch (IOException e) {
            throw new SAXException(e);
        }
    }

    /**
     * Writes a label as an XML comment ("--" inside becomes "- -").
     */
    public void writeLabel(String label) throws SAXException {
        // An XML comment may not contain "--", so "a--b" is written as "<!-- a- -b -->".
        writeRaw("<!-- " + label.replace("--", "- -") + " -->");
    }

    /**
     * Starts a new document.
     */
    @Override
    public void startDocument() throws SAXException {
        reset();
        writeRaw("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
        super.startDocument();
    }

    /**
     * Ends the document and flushes the writer.
     */
    @Override
    public void endDocument() throws SAXException {
        writeRaw("\r\n");
        super.endDocument();
        // Flushes only after the end has been passed on, so the whole document reaches the writer.
        flush();
    }

    /**
     * Writes a start tag with its attributes.
     */
    @Override
    public void startElement(String namespaceURI, String localName, String qName, Attributes atts)
            throws SAXException {
        String name = nameOf(localName, qName);
        writeRaw("<" + name);
        writeAttributes(atts);
        writeRaw(">");
        // Both stacks are always pushed together, so endElement pops a matching name and kind.
        nameStack.push(name);
        emptyStack.push(Boolean.FALSE);
        super.startElement(namespaceURI, localName, qName, atts);
    }

    /**
     * Writes the open part of an element that has no content; its endElement writes "/>".
     */
    public void startEmptyElement(String namespaceURI, String localName, AttributesImpl atts)
            throws SAXException {
        // No qualified name is given here, so the local name is the tag and is passed on as the
        // qName.
        String name = nameOf(localName, null);
        writeRaw("<" + name);
        // No ">" is written: endElement closes the tag with "/>", so no text or child may come
        // between.
        writeAttributes(atts);
        nameStack.push(name);
        emptyStack.push(Boolean.TRUE);
        super.startElement(namespaceURI, localName, name, atts);
    }

    /**
     * Writes the end tag of the innermost open element.
     */
    @Override
    public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
        // The tag comes from the stack, not from the arguments, so end calls must nest exactly
        // like the starts.
        String name = (String) nameStack.pop();
        boolean empty = ((Boolean) emptyStack.pop()).booleanValue();
        writeRaw(empty ? "/>" : "</" + name + ">");
        super.endElement(namespaceURI, localName, qName);
    }

    /**
     * Writes a whole element without content: start tag, attributes and "/>".
     */
    public void writeElement(String namespaceURI, String localName, String qName, Attributes atts)
            throws SAXException {
        writeRaw("<" + nameOf(localName, qName));
        writeAttributes(atts);
        writeRaw("/>");
        // Handlers further on still get a start and end pair. The stacks are not touched, since
        // the element is already closed.
        super.startElement(namespaceURI, localName, qName, atts);
        super.endElement(namespaceURI, localName, qName);
    }

    /**
     * Writes escaped text.
     */
    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        writeRaw(escape(new String(ch, start, length), false));
        super.characters(ch, start, length);
    }

    /**
     * Flushes the writer.
     */
    public void flush() throws SAXException {
        try {
            output.flush();
        } catch (IOException e) {
            throw new SAXException(e);
        }
    }

    private String nameOf(String localName, String qName) {
        // A null or empty qualified name falls back to the local name.
        return (qName != null && qName.length() > 0) ? qName : localName;
    }

    private void writeAttributes(Attributes atts) throws SAXException {
        // Null attributes write nothing, as startEmptyElement may pass none.
        if (atts == null) {
            return;
        }
        for (int i = 0; i < atts.getLength(); i++) {
            writeRaw(" " + nameOf(atts.getLocalName(i), atts.getQName(i)) + "=\""
                    + escape(atts.getValue(i), true) + "\"");
        }
    }

    private static String escape(String text, boolean inAttribute) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                // Quotes are escaped only in attribute values, which are written inside double
                // quotes, so a"b becomes a&quot;b there. Apostrophes are never escaped.
                case '"': sb.append(inAttribute ? "&quot;" : "\""); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
