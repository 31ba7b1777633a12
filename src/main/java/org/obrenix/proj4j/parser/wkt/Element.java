package org.obrenix.proj4j.parser.wkt;

import java.text.ParseException;
import java.text.ParsePosition;
import java.util.LinkedList;
import java.util.List;

/**
 * One WKT element, KEYWORD[item, item, ...], whose items are quoted strings (String), numbers
 * (Double), nested elements (Element) and bare words (String). Parsers take the items out with
 * the pull methods; close() then checks that nothing is left.
 */
public class Element {

    public final String keyword;
    private final int offset;
    private final List<Object> list = new LinkedList<Object>();

    /** A root element around one parsed element. */
    Element(Element child) {
        this.keyword = "";
        this.offset = child.offset;
        list.add(child);
    }

    /** Parses the element that starts at position and moves position past it. */
    Element(Symbols symbols, String text, ParsePosition position) throws ParseException {
        int i = skipSpaces(text, position.getIndex());
        offset = i;
        int start = i;
        while (i < text.length() && (Character.isLetterOrDigit(text.charAt(i)) || text.charAt(i) == '_')) {
            i++;
        }
        if (i == start) {
            throw new ParseException("Keyword expected", i);
        }
        keyword = text.substring(start, i);
        i = skipSpaces(text, i);
        if (i >= text.length() || symbols.openingBrackets.indexOf(text.charAt(i)) < 0) {
            throw new ParseException("Opening bracket expected after " + keyword, i);
        }
        i++;
        while (true) {
            i = skipSpaces(text, i);
            if (i >= text.length()) {
                throw new ParseException("Closing bracket missing for " + keyword, i);
            }
            char c = text.charAt(i);
            if (c == symbols.quote) {
                int end = text.indexOf(symbols.quote, i + 1);
                if (end < 0) {
                    throw new ParseException("Closing quote missing", i);
                }
                list.add(text.substring(i + 1, end));
                i = end + 1;
            } else if (c == '-' || c == '+' || c == '.' || Character.isDigit(c)) {
                int s = i;
                while (i < text.length() && "+-.eE0123456789".indexOf(text.charAt(i)) >= 0) {
                    i++;
                }
                try {
                    list.add(Double.valueOf(text.substring(s, i)));
                } catch (NumberFormatException e) {
                    throw new ParseException("Number expected: " + text.substring(s, i), s);
                }
            } else if (Character.isLetter(c)) {
                int s = i;
                while (i < text.length() && (Character.isLetterOrDigit(text.charAt(i)) || text.charAt(i) == '_')) {
                    i++;
                }
                int after = skipSpaces(text, i);
                if (after < text.length() && symbols.openingBrackets.indexOf(text.charAt(after)) >= 0) {
                    ParsePosition p = new ParsePosition(s);
                    list.add(new Element(symbols, text, p));
                    i = p.getIndex();
                } else {
                    list.add(text.substring(s, i));
                }
            } else if (!list.isEmpty() || symbols.closingBrackets.indexOf(c) < 0) {
                throw new ParseException("Unexpected character '" + c + "' in " + keyword, i);
            }
            i = skipSpaces(text, i);
            if (i >= text.length()) {
                throw new ParseException("Closing bracket missing for " + keyword, i);
            }
            c = text.charAt(i);
            if (symbols.closingBrackets.indexOf(c) >= 0) {
                position.setIndex(i + 1);
                return;
            }
            if (c != symbols.separator) {
                throw new ParseException("Separator expected in " + keyword, i);
            }
            i++;
        }
    }

    private static int skipSpaces(String text, int i) {
        while (i < text.length() && Character.isWhitespace(text.charAt(i))) {
            i++;
        }
        return i;
    }

    /** The next item, left in place; null when none is left. */
    public Object peek() {
        return list.isEmpty() ? null : list.get(0);
    }

    /** Takes out the first nested element with this keyword (case ignored). */
    public Element pullElement(String key) throws ParseException {
        Element e = pullOptionalElement(key);
        if (e == null) {
            throw new ParseException("Missing " + key + " in " + keyword, offset);
        }
        return e;
    }

    /** Takes out the first nested element with this keyword, or returns null. */
    public Element pullOptionalElement(String key) {
        for (Object o : list) {
            if (o instanceof Element && ((Element) o).keyword.equalsIgnoreCase(key)) {
                list.remove(o);
                return (Element) o;
            }
        }
        return null;
    }

    /** Takes out the first quoted string; key names it in the error. */
    public String pullString(String key) throws ParseException {
        for (Object o : list) {
            if (o instanceof String) {
                list.remove(o);
                return (String) o;
            }
        }
        throw new ParseException("Missing " + key + " in " + keyword, offset);
    }

    /** Takes out the first number; key names it in the error. */
    public double pullDouble(String key) throws ParseException {
        for (Object o : list) {
            if (o instanceof Double) {
                list.remove(o);
                return (Double) o;
            }
        }
        throw new ParseException("Missing " + key + " in " + keyword, offset);
    }

    /** Ends the reading of this element: every item must have been taken out. */
    public void close() throws ParseException {
        if (!list.isEmpty()) {
            throw new ParseException("Unexpected " + list.get(0) + " in " + keyword, offset);
        }
    }

    /** A ParseException at this element, with message (or the cause's) and the cause attached. */
    public ParseException parseFailed(Exception cause, String message) {
        if (message == null) {
            message = cause != null ? cause.getMessage() : "Cannot parse " + keyword;
        }
        ParseException e = new ParseException(message, offset);
        if (cause != null) {
            e.initCause(cause);
        }
        return e;
    }

    @Override
    public String toString() {
        return keyword + list;
    }
}
