package app.parse;

import com.caverock.androidsvg.SVGParser;

import org.xml.sax.Attributes;

public final class SvgAttrs {

  /** Returns the ordinal of the {@code SVGAttr} enum matching the attribute's local name. */
  public static int svgAttrOrdinal(Attributes atts, int i) {
    // The result depends on the enum's declaration order.
    return SVGParser.SVGAttr.fromString(atts.getLocalName(i)).ordinal();
  }

}
