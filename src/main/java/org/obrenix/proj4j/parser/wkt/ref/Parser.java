/*
 * Subclass of MathTransformParser that overrides format and parse again, each still returning
 * null, so callers get no parsed object and no buffer back.
 */
package org.obrenix.proj4j.parser.wkt.ref;

import java.text.FieldPosition;
import java.text.ParseException;

import org.obrenix.proj4j.parser.wkt.Element;
import org.obrenix.proj4j.parser.wkt.Symbols;

public class Parser extends MathTransformParser {
	private static final long serialVersionUID = -144097689843465085L;

    public Parser(Symbols symbols) {
    	super(symbols);
    }

	@Override
	public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
		return null;
	}

	@Override
	protected Object parse(Element element) throws ParseException {
		return null;
	}
}
