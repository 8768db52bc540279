/*
 * Adds line breaks and space indentation to XMLWriter output by wrapping its element and character
 * calls. depth counts the open elements and sets the indent width. stateStack and lastState record
 * whether the element now closing held child elements, and only then is its end tag put on a new
 * indented line. With pretty printing on, a name or label attribute is first written on its own
 * line through writeLabel. Only endElement lowers depth and pops the stack, so every startElement
 * and startEmptyElement call needs a matching endElement.
 */
package JP.co.obnevio.caddies.golf.util;

import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.AttributesImpl;

public class IndentingXmlWriter extends XMLWriter
{
    public IndentingXmlWriter () throws UnsupportedEncodingException
    {
        super ();
    }

    public IndentingXmlWriter (final XMLReader xmlreader) throws UnsupportedEncodingException
    {
        super (xmlreader);
    }

    public IndentingXmlWriter (final Writer writer) throws UnsupportedEncodingException
    {
        super (writer);
    }

    public IndentingXmlWriter (final XMLReader xmlreader, final Writer writer) throws UnsupportedEncodingException
    {
        super (xmlreader, writer);
    }
    
    public int getIndentSize(){
        return indentSize;
    }
    
    /**
     * Spaces per nesting level; the default of 0 writes no indentation but still writes line
     * breaks.
     */
    public void setIndentSize(int size){
        indentSize = size;
    }
    
	@Override
	public void reset() {
        // Clears this class's nesting state along with the superclass state, so a reused writer
        // starts again at depth 0 with an empty stack.
        depth = 0;
		lastState = IndentingXmlWriter.INLINE_MARK;
		stateStack = new Stack();
        super.reset ();
	}

	@Override
	public void startElement(final String namespaceURI, final String localName, final String qName, final Attributes atts) throws SAXException {
		stateStack.push(IndentingXmlWriter.BLOCK_MARK);
		lastState = IndentingXmlWriter.INLINE_MARK;
        // No break is written before the root element, so the output does not open with a blank
        // line.
        if(this.depth > 0){
            super.writeRaw("\r\n");
        }
        if(prettyPrint){
            String nameOrLabel = findNameOrLabel(atts);
            if(nameOrLabel != null && nameOrLabel.length() > 0){
                indent();
                super.writeLabel(nameOrLabel);
                if(depth > 0){
                    super.writeRaw("\r\n");
                }
            }
        }
        indent();
        super.startElement(namespaceURI, localName, qName, atts);
        depth++;
	}

	@Override
	public void startEmptyElement(final String namespaceURI, final String localName, final AttributesImpl atts) throws SAXException {
		stateStack.push(IndentingXmlWriter.BLOCK_MARK);
		lastState = IndentingXmlWriter.INLINE_MARK;
		indent();
        super.startEmptyElement(namespaceURI, localName, atts);
        depth++;
	}

	@Override
	public void endElement(final String namespaceURI, final String localName, final String qName) throws SAXException {
		depth--;
		// lastState is BLOCK_MARK only right after a child element has closed. After text, or
		// after the spaces that indent writes through characters, it is TEXT_MARK, and the end tag
		// stays on the same line.
		if (lastState == IndentingXmlWriter.BLOCK_MARK) {
            super.writeRaw("\r\n");
		    indent();
        }        
        super.endElement(namespaceURI, localName, qName);
		// Restores the mark pushed at this element's start, which tells the parent that it now
		// holds a child element.
		lastState = (Object)(stateStack.pop());
	}
	
	@Override
	public void writeElement(final String namespaceURI, final String localName, final String qName, final Attributes atts) throws SAXException {
		stateStack.push(IndentingXmlWriter.BLOCK_MARK);
		lastState = IndentingXmlWriter.INLINE_MARK;
		if(depth > 0){
			super.writeRaw("\r\n");
        }
        indent();
		super.writeElement(namespaceURI, localName, qName, atts);
		// Pushing and popping at once leaves BLOCK_MARK in lastState, so the parent's end tag goes
		// on a new line; depth does not change because nothing stays open.
		lastState = (Object)(stateStack.pop());
	}

	@Override
	public void characters(final char[] ch, final int start, final int length) throws SAXException {
		lastState = IndentingXmlWriter.TEXT_MARK;
        super.characters(ch, start, length);
	}
    
    private boolean prettyPrint = false;
    public void enablePrettyPrint(){
        prettyPrint = true;
    }
    
    public void disablePrettyPrint(){
        prettyPrint = false;
    }
    
    /**
     * Prefers a non-empty name attribute, matched case-insensitively by local name, and falls back
     * to label; for example, name="" label="Start" yields Start.
     */
    private String findNameOrLabel(final Attributes atts){
        String result = null;
        
        for(int i = 0; i < atts.getLength(); i++){
            if(atts.getLocalName(i).equalsIgnoreCase("name")){
                result = atts.getValue(i);
                break;
            }
        }
        if(result == null || result.length() == 0){
            for(int i = 0; i < atts.getLength(); i++){
                if(atts.getLocalName(i).equalsIgnoreCase("label")){
                    result = atts.getValue(i);
                    break;
                }
            }
        }
        return result;
    }
    
    private void indent() throws SAXException{
        // Widths beyond the 30-space buffer are written in chunks: indentSize 4 at depth 9 gives
        // 36, written as 30 and then 6.
        if(indentSize > 0 && this.depth > 0){
            int amt = indentSize * this.depth;
            if(amt < indentChars.length){
                characters(indentChars, 0, amt);
            } else{
                while(amt > 0){
                    characters(indentChars, 0, amt < indentChars.length ? amt : indentChars.length);
                    amt -= indentChars.length;
                }
            }
        }
    }
    
    private char[] indentChars = "                              ".toCharArray();
    private final static Object INLINE_MARK = new Object();
	private final static Object BLOCK_MARK = new Object();
	private final static Object TEXT_MARK = new Object();
    private Object lastState = IndentingXmlWriter.INLINE_MARK;
	private Stack stateStack = new Stack();
    private int indentSize = 0;
    private int depth = 0;
}
