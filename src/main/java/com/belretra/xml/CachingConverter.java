package com.belretra.xml;

import com.thoughtworks.xstream.converters.Converter;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of converters that share the objects they read through a cache, so that
 * later elements can refer to earlier ones by their code.
 */
public abstract class CachingConverter implements Converter {
    /**
     * Objects read so far, by code. Converters of one XStream share one map.
     */
    public Map cache = new HashMap();
}
