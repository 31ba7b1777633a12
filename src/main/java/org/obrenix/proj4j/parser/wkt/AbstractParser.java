package org.obrenix.proj4j.parser.wkt;

import java.text.Format;
import java.text.ParseException;
import java.text.ParsePosition;

/**
 * Base of the WKT parsers: turns the text into a tree of Elements (getTree) and hands it to the
 * subclass's parse(Element).
 */
public abstract class AbstractParser extends Format {

    protected final Symbols symbols;

    public AbstractParser(Symbols symbols) {
        this.symbols = symbols;
    }

    /**
     * Parses the WKT element that starts at position. The result is a root element whose single
     * child is that element, so that parsers can peek at its keyword before pulling it.
     */
    protected Element getTree(String text, ParsePosition position) throws ParseException {
        return new Element(new Element(symbols, text, position));
    }

    protected abstract Object parse(Element element) throws ParseException;

    @Override
    public Object parseObject(String text, ParsePosition position) {
        int start = position.getIndex();
        try {
            Element root = getTree(text, position);
            Object result = parse(root);
            root.close();
            return result;
        } catch (ParseException e) {
            position.setIndex(start);
            position.setErrorIndex(e.getErrorOffset());
            return null;
        }
    }
}
