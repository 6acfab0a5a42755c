package com.belretra.xml;

/**
 * The document that the drawing elements belong to. Each element that
 * changes marks its document as modified, so that the view knows it has to
 * be drawn again.
 */
public class Document {

    /** Set when an element of this document has changed. */
    public boolean modified;
}
