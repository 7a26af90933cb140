//////////////////////////////////////////////////////////////////////////////
// Stand-in for the early Processing environment's BFont: the font that
// BApplet.loadFont returns, a Processing 4 PFont read from a .vlw file.
//////////////////////////////////////////////////////////////////////////////

import java.io.IOException;
import java.io.InputStream;

import processing.core.PFont;

public class BFont extends PFont
{
  BFont(InputStream input) throws IOException
  {
    super(input);
  }
}
