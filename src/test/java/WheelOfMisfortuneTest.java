/*
 * Opens one WheelOfMisfortune sketch in a real Processing window, shared by every test, and drives
 * it from the test thread. The tests wait on frameCount, post mouse events and read or set the
 * sketch's fields directly. Each test that touches the window first pauses the frames and then
 * calls loop again at its end, so the next test finds the sketch running. The last test uses an
 * instance that is never started, to check the button bounds, the sphere mapping and the
 * quaternion product on their own.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import processing.event.MouseEvent;

public class WheelOfMisfortuneTest
{
  //////////////////////////////////////////////////////////////////////////////
  // the sketch in its window
  //////////////////////////////////////////////////////////////////////////////

  static WheelOfMisfortune sketch;

  @BeforeClass
  public static void open() throws Exception
  {
    // The named class must extend BApplet for this cast to hold. start returns while the window is
    // still opening, so the 20 frames let setup run before any test reads fields.
    sketch = (WheelOfMisfortune) BApplet.start("WheelOfMisfortune");
    frames(20);
  }

  // lets n more frames run
  static void frames(int n) throws InterruptedException
  {
    // The target is counted from the current frame, so this works whatever frame the sketch has
    // reached. The 30 second deadline turns a stalled window into a failure instead of a hang.
    int last = sketch.applet.frameCount + n;
    for (long end = System.currentTimeMillis() + 30000; sketch.applet.frameCount < last; )
    {
      assertTrue("frames stopped", System.currentTimeMillis() < end);
      Thread.sleep(5);
    }
  }

  // stops the frames: a posted event is then handled at once, as the window would between frames
  static void pause() throws InterruptedException
  {
    sketch.applet.noLoop();
    // The sleep lets a frame already under way finish before the test reads or changes fields.
    Thread.sleep(200);
  }

  // draws one frame while paused
  static void redraw() throws InterruptedException
  {
    sketch.applet.redraw();
    frames(1);
  }

  static void mouse(int action, int x, int y)
  {
    // The arguments are: no native event, a time, the action, no modifier keys, x, y, button 37
    // (Processing's LEFT) and a click count of 1.
    sketch.applet.postEvent(new MouseEvent(null, System.currentTimeMillis(), action, 0, x, y, 37, 1));
  }

  //////////////////////////////////////////////////////////////////////////////
  // jobs
  //////////////////////////////////////////////////////////////////////////////

  @Test
  public void wheelTurnsSlowsAndHighlightsTheFacingName() throws Exception
  {
    pause();
    assertEquals(400, sketch.applet.width);
    assertEquals(15, sketch.nStudents);
    assertNotNull(sketch.fontA);
    assertEquals(95, sketch.fontA.getGlyphCount());
    assertTrue(sketch.rot > 0);

    float step = BApplet.TWO_PI / 15;
    // The name slot of sel is at angle rot + sel·step, with step = 2π/15 ≈ 0.419. The assertion
    // accepts facing angles from 2π − step to 2π, each within 1e-4, so the selected slot is the
    // one in the last step before a full turn.
    float facing = (sketch.rot + sketch.sel * step) % BApplet.TWO_PI;
    // If rot + sel·step lands exactly on 2π, % gives about 0, which would fail the range. Treating
    // it as 2π keeps that boundary inside.
    if(facing < 1e-4f) facing += BApplet.TWO_PI;
    assertEquals(BApplet.TWO_PI - step / 2, facing, step / 2 + 1e-4f);

    int frame = sketch.applet.frameCount;
    float angVel = sketch.angVel;
    sketch.applet.loop();
    frames(10);
    pause();
    // The frames are counted from frameCount, not taken as 10, since frames may run between loop()
    // and the pause. For example, if slowing were 0.99 and 10 frames ran, angVel would be 0.99¹⁰ ≈
    // 0.904 of its start.
    double expected = angVel * Math.pow(sketch.slowing, sketch.applet.frameCount - frame);
    assertEquals(expected, sketch.angVel, expected * 1e-4);
    sketch.applet.loop();
  }

  @Test
  public void spinButtonClickAddsSpeed() throws Exception
  {
    pause();
    // Any speed seen later can only have come from a click that counted.
    sketch.angVel = 0;

    // a press outside, or a press inside dragged out and released outside, spins nothing
    mouse(MouseEvent.PRESS, 200, 200);
    // This release is inside the button, but the press before it was not.
    mouse(MouseEvent.RELEASE, 60, 35);
    mouse(MouseEvent.PRESS, 60, 35);
    // A y of 51 is one pixel below the button, so dragging there clears the highlight.
    mouse(MouseEvent.DRAG, 60, 51);
    assertFalse(sketch.buttonHighlight);
    mouse(MouseEvent.RELEASE, 60, 51);
    assertEquals(0, sketch.angVel, 0);

    // a click on the button, here on its edges, spins
    mouse(MouseEvent.PRESS, 20, 50);
    assertTrue(sketch.buttonHighlight);
    mouse(MouseEvent.RELEASE, 110, 20);
    // angVel started at 0, so the whole speed was added by this click.
    assertTrue(sketch.angVel >= 0.05f && sketch.angVel < 0.45f);
    assertFalse(sketch.buttonHighlight);
    sketch.applet.loop();
  }

  @Test
  public void dragTurnsTheViewAndTheNextPressKeepsIt() throws Exception
  {
    pause();
    // from the unturned view
    sketch.arcball.q_now.reset();

    // from the centre, lifted to (0, 0, 1), to (280, 200), lifted to (0.2, 0, sqrt(0.96))
    mouse(MouseEvent.PRESS, 200, 200);
    mouse(MouseEvent.DRAG, 280, 200);
    mouse(MouseEvent.RELEASE, 280, 200);
    // q_now is read only after a frame has run.
    redraw();
    float[] turned = sketch.arcball.q_now.getValue();
    // The sketch's ball has radius 400: (280 − 200) / 400 = 0.2. The dot product of the two points
    // is √0.96, so the half-angle is acos √0.96 ≈ 0.201 rad. The cross product points along +y.
    // getValue gives the angle first, then the axis.
    assertArrayEquals(new float[] { 2 * (float) Math.acos(Math.sqrt(0.96)), 0, 1, 0 }, turned, 1e-4f);

    mouse(MouseEvent.PRESS, 100, 300);
    redraw();
    // A press with no drag must keep the earlier turn, not drop back to the identity.
    assertArrayEquals(turned, sketch.arcball.q_now.getValue(), 1e-6f);
    mouse(MouseEvent.RELEASE, 100, 300);
    sketch.applet.loop();
  }

  //////////////////////////////////////////////////////////////////////////////
  // rules the jobs rest on
  //////////////////////////////////////////////////////////////////////////////

  @Test
  public void buttonEdgesSphereAndQuaternions()
  {
    // This instance is never started, so only its fields and inner classes are used, without a
    // window.
    WheelOfMisfortune wheel = new WheelOfMisfortune();

    // the button's edges are inside, a pixel past them is not
    int[][] inside = { { 20, 20 }, { 110, 50 } };
    // The button spans 20..110 in x and 20..50 in y, edges included. Each of these points is one
    // pixel past one edge.
    int[][] outside = { { 19, 35 }, { 111, 35 }, { 60, 19 }, { 60, 51 } };
    for (int[] p : inside)
    {
      wheel.mouseX = p[0];
      wheel.mouseY = p[1];
      assertTrue(wheel.mouseInButton());
    }
    for (int[] p : outside)
    {
      wheel.mouseX = p[0];
      wheel.mouseY = p[1];
      assertFalse(wheel.mouseInButton());
    }

    // inside the circle a point is lifted onto the sphere; outside it is pulled onto the rim
    WheelOfMisfortune.ArcBall ball = wheel.new ArcBall(200, 200, 400);
    // (440 − 200) / 400 = 0.6 lies inside the circle, and z = √(1 − 0.36) = 0.8.
    WheelOfMisfortune.Vec3 lifted = ball.mouse_to_sphere(440, 200);
    assertArrayEquals(new float[] { 0.6f, 0, 0.8f }, new float[] { lifted.x, lifted.y, lifted.z }, 1e-6f);
    // (1000 − 200) / 400 = 2 is outside the circle, so the point is scaled to unit length on the
    // rim, with screen-down mapping to +y.
    WheelOfMisfortune.Vec3 rim = ball.mouse_to_sphere(200, 1000);
    assertArrayEquals(new float[] { 0, 1, 0 }, new float[] { rim.x, rim.y, rim.z }, 1e-6f);

    // i j = k, j i = -k
    WheelOfMisfortune.Quat i = new WheelOfMisfortune.Quat(0, 1, 0, 0);
    WheelOfMisfortune.Quat j = new WheelOfMisfortune.Quat(0, 0, 1, 0);
    // The constructor takes w first, so (0, 1, 0, 0) is i. The two products differ in sign, which
    // shows that mul keeps its argument order.
    assertEquals(1, WheelOfMisfortune.Quat.mul(i, j).z, 0);
    assertEquals(-1, WheelOfMisfortune.Quat.mul(j, i).z, 0);

    // the identity turns by nothing, about a finite axis
    assertArrayEquals(new float[] { 0, 0, 0, 0 }, new WheelOfMisfortune.Quat().getValue(), 0);
  }
}
