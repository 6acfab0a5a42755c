package com.belretra.util;

/** a note about a problem or a place, of a type and with named attributes */
public interface IMarker
{
}
