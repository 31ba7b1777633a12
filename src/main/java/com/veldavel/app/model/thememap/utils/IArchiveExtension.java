/*
 * Holds the file extensions of the map archive types; DataSourceBase inherits them by implementing
 * this interface.
 */
package com.veldavel.app.model.thememap.utils;

public interface IArchiveExtension {
    static final String EXT_MAP = ".map";
    static final String EXT_PTP = ".ptp";
    static final String EXT_EMP = ".emp";
    static final String EXT_XML = ".xml";
}
