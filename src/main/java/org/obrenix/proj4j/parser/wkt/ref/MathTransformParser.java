/*
 * Stub parser built on AbstractParser from a Symbols set; both overrides return null, so parsing
 * any Element and formatting any object give null instead of a result.
 */
package org.obrenix.proj4j.parser.wkt.ref;

import java.text.FieldPosition;
import java.text.ParseException;

import org.obrenix.proj4j.parser.wkt.AbstractParser;
import org.obrenix.proj4j.parser.wkt.Element;
import org.obrenix.proj4j.parser.wkt.Symbols;

public class MathTransformParser extends AbstractParser
{

    public MathTransformParser(Symbols symbols) {
    	super(symbols);
    }
    
	@Override
	protected Object parse(Element element) throws ParseException
    {
        return null;
    }	

    
	@Override
	public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
		return null;
	}

}
