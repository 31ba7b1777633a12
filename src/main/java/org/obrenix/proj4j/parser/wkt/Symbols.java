package org.obrenix.proj4j.parser.wkt;

import java.util.Locale;

/**
 * The punctuation of a WKT text: brackets, separator, quote, and the locale used to compare
 * keywords.
 */
public class Symbols {

    /** Square or round brackets, a comma between items, double quotes around names. */
    public static final Symbols DEFAULT = new Symbols(Locale.US, "[(", "])", ',', '"');

    public final Locale locale;
    final String openingBrackets;
    final String closingBrackets;
    final char separator;
    final char quote;

    private Symbols(Locale locale, String openingBrackets, String closingBrackets, char separator, char quote) {
        this.locale = locale;
        this.openingBrackets = openingBrackets;
        this.closingBrackets = closingBrackets;
        this.separator = separator;
        this.quote = quote;
    }
}
