//////////////////////////////////////////////////////////////////////////////
// Stand-in for the early Processing environment's BApplet, the base class of
// a sketch, with only the members that WheelOfMisfortune uses. It renders
// nothing itself: it owns a Processing 4 PApplet run with the P3D renderer
// and hands each call on to it.
//////////////////////////////////////////////////////////////////////////////

import java.io.IOException;
import java.io.UncheckedIOException;

import processing.core.PApplet;
import processing.event.MouseEvent;

public class BApplet
{
  //////////////////////////////////////////////////////////////////////////////
  // fields
  //////////////////////////////////////////////////////////////////////////////

  static final float TWO_PI = PApplet.TWO_PI;

  int width;
  int height;

  int mouseX;
  int mouseY;

  // the Processing 4 sketch that opens the window and draws
  final PApplet applet = new PApplet()
  {
    public void settings()
    {
      BApplet.this.setup();
    }

    public void draw()
    {
      BApplet.this.loop();
    }

    public void mousePressed(MouseEvent event)
    {
      copyPointer(event);
      BApplet.this.mousePressed();
    }

    public void mouseDragged(MouseEvent event)
    {
      copyPointer(event);
      BApplet.this.mouseDragged();
    }

    public void mouseReleased(MouseEvent event)
    {
      copyPointer(event);
      BApplet.this.mouseReleased();
    }
  };

  //////////////////////////////////////////////////////////////////////////////
  // the start
  //////////////////////////////////////////////////////////////////////////////

  public static void main(String[] args) throws ReflectiveOperationException
  {
    start(args[0]);
  }

  // creates the named sketch with its constructor and opens its window
  static BApplet start(String name) throws ReflectiveOperationException
  {
    BApplet sketch = (BApplet) Class.forName(name).getConstructor().newInstance();
    PApplet.runSketch(new String[] { name }, sketch.applet);
    return sketch;
  }

  //////////////////////////////////////////////////////////////////////////////
  // methods for the sketch to override
  //////////////////////////////////////////////////////////////////////////////

  void setup() { }

  void loop() { }

  void mousePressed() { }

  void mouseDragged() { }

  void mouseReleased() { }

  //////////////////////////////////////////////////////////////////////////////
  // environment, handed on to the PApplet
  //////////////////////////////////////////////////////////////////////////////

  // the pointer in window pixels, as the event gives it: Processing moves its own
  // mouseX and mouseY on a press or drag, not on a release
  void copyPointer(MouseEvent event)
  {
    mouseX = event.getX();
    mouseY = event.getY();
  }

  void size(int w, int h)
  {
    width = w;
    height = h;
    applet.size(w, h, PApplet.P3D);
  }

  BFont loadFont(String name)
  {
    try
    {
      return new BFont(applet.createInput(name));
    }
    catch(IOException e)
    {
      throw new UncheckedIOException(e);
    }
  }

  void background(float gray) { applet.background(gray); }

  void push() { applet.pushMatrix(); }

  void pop() { applet.popMatrix(); }

  void translate(float x, float y) { applet.translate(x, y); }

  void translate(float x, float y, float z) { applet.translate(x, y, z); }

  void rotateY(float angle) { applet.rotateY(angle); }

  void rotate(float angle, float x, float y, float z) { applet.rotate(angle, x, y, z); }

  void line(float x1, float y1, float x2, float y2) { applet.line(x1, y1, x2, y2); }

  void stroke(float r, float g, float b, float a) { applet.stroke(r, g, b, a); }

  void fill(float r, float g, float b, float a) { applet.fill(r, g, b, a); }

  // the sketch's only kind, 64, is its three-vertex wedge: drawn as a filled polygon
  void beginShape(int kind) { applet.beginShape(); }

  void vertex(float x, float y, float z) { applet.vertex(x, y, z); }

  void endShape() { applet.endShape(); }

  void rect(float x, float y, float w, float h) { applet.rect(x, y, w, h); }

  void text(String s, float x, float y) { applet.text(s, x, y); }

  void textFont(BFont font, float size) { applet.textFont(font, size); }

  float alpha(int rgb) { return applet.alpha(rgb); }

  float random(float high) { return applet.random(high); }

  float cos(float angle) { return PApplet.cos(angle); }

  float sin(float angle) { return PApplet.sin(angle); }

  float sqrt(float a) { return PApplet.sqrt(a); }
}
