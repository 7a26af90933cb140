public class WheelOfMisfortune extends BApplet
{
  //////////////////////////////////////////////////////////////////////////////
  // fields
  //////////////////////////////////////////////////////////////////////////////

  ArcBall arcball;

  BFont fontA;

  String[] students;
  int nStudents;

  float angVel;
  float slowing;
  float rot;

  int sel;

  int buttonLeft;
  int buttonTop;
  int buttonWidth;
  int buttonHeight;

  boolean trackingPress;
  boolean buttonHighlight;

  //////////////////////////////////////////////////////////////////////////////
  // processing methods
  //////////////////////////////////////////////////////////////////////////////

  void setup()
  {
    size(400, 400);

    // load font
    fontA = loadFont("ISOCPEUR.vlw");

    // students is filled by initDefaults in the constructor, which must run before setup.
    nStudents = students.length;

    // initialise arcball
    arcball = new ArcBall(width / 2, height / 2, width);

    // spin
    spin();
  }

  void loop()
  {
    // fill the background
    background(40);

    push();

      // locate the origin
      translate(width / 2, height / 2, 100);

      // apply arcball
      arcball.run();

      // increment angle
      rot += angVel;
      // Only one turn is subtracted per frame, so rot stays in range only while angVel is below
      // TWO_PI.
      if(rot > TWO_PI) rot -= TWO_PI;

      // slow motion
      angVel *= slowing;

      push();

        // rotate about y axis
        rotateY(rot);

        // calculate which face we are looking at
        sel = (int) (((TWO_PI - rot) / TWO_PI) * nStudents);

        // draw text, indicating current face
        drawStudents();

      pop();

      // line
      line(0, 0, 100, 0);

      stroke(153, 153, 0, 100);
      fill(153, 153, 0, 50);

      // wedge marking the current face
      beginShape(64);
        vertex(0, 0, 0);
        vertex(100, 0, 0);
        // The wedge spans one name's share of the circle in the XZ plane; with 15 names that is 24
        // degrees.
        vertex(100 * cos(TWO_PI / nStudents), 0, 100 * sin(TWO_PI / nStudents));
      endShape();

    pop();

    // draw button
    drawButton();
  }

  //////////////////////////////////////////////////////////////////////////////
  // other methods
  //////////////////////////////////////////////////////////////////////////////

  void spin()
  {
    // This adds to the current speed rather than replacing it, so repeated clicks build up a
    // faster spin.
    angVel += 0.05f + random(0.4f);
  }

  //////////////////////////////////////////////////////////////////////////////

  void drawButton()
  {
    push();

      // translate
      translate(buttonLeft, buttonTop);

      // fill
      if(buttonHighlight) fill(153, 153, 0, 150);
      else fill(153, 153, 0, 50);

      // draw rectangle
      rect(0, 0, buttonWidth, buttonHeight);

      // label
      translate(16, 24);
      text("spin", 0, 0);

    pop();
  }

  //////////////////////////////////////////////////////////////////////////////

  boolean mouseInButton()
  {
    // Edges count as inside: x from 20 to 110 and y from 20 to 50 with the defaults.
    if(mouseX < buttonLeft) return false;
    if(mouseX > buttonLeft + buttonWidth) return false;
    if(mouseY < buttonTop) return false;
    if(mouseY > buttonTop + buttonHeight) return false;

    return true;
  }

  //////////////////////////////////////////////////////////////////////////////

  void drawStudents()
  {
    float angleStep = TWO_PI / nStudents;

    push();

      alpha(100);

      for (int i = 0; i < nStudents; i++)
      {
        // current face?
        if(i == sel)
        {
          // larger font
          textFont(fontA, 64 - 10);

          // fill
          fill(200, 0, 0, 220);
        }

        else
        {
          // regular font
          textFont(fontA, 54 - 10);

          // fill
          fill(255, 255, 255, 70);
        }

        text(students[i], 10, 0);


        // The font goes back to the regular size so the highlight applies only to the selected
        // name.
        textFont(fontA, 54 - 10);

        //fade
        stroke(0, 0, 0, 50);

        // long line
        line(0, 0, 100, 0);

        // rotate
        rotateY(angleStep);
      }

    pop();
  }

  //////////////////////////////////////////////////////////////////////////////
  // special input sensing handlers
  //////////////////////////////////////////////////////////////////////////////

  void mousePressed()
  {
    arcball.mousePressed();

    if(mouseInButton())
    {
      trackingPress = true;
      buttonHighlight = true;
    }
  }

  void mouseDragged()
  {
    arcball.mouseDragged();

    // The highlight follows the pointer while a press that began on the button is held.
    if(trackingPress && mouseInButton())
      buttonHighlight = true;
    else
      buttonHighlight = false;
  }

  void mouseReleased()
  {
    // A spin happens only if the press started on the button and the release is still inside it.
    if(trackingPress && mouseInButton())
      spin();

    trackingPress = false;
    buttonHighlight = false;
  }

  //////////////////////////////////////////////////////////////////////////////
  // default values
  //////////////////////////////////////////////////////////////////////////////

  final private void initDefaults()
  {
    students = new String[]{
      "Avery",
      "Blake",
      "Casey",
      "Dana",
      "Eli",
      "Finn",
      "Gale",
      "Harper",
      "Ira",
      "Jules",
      "Kai",
      "Lane",
      "Morgan",
      "Quinn",
      "Reese"
    };

    angVel = 0.05f;
    slowing = 0.99f;

    buttonLeft = buttonTop = 20;

    buttonHeight = 30;
    buttonWidth = 90;
  }

  //////////////////////////////////////////////////////////////////////////////
  // constructor
  //////////////////////////////////////////////////////////////////////////////

  public WheelOfMisfortune()
  {
    initDefaults();
  }

  //////////////////////////////////////////////////////////////////////////////
  //inner classes
  //////////////////////////////////////////////////////////////////////////////

  class ArcBall
  {
    //Vector3's used to hold two points representing the projection onto the sphere
    Vec3 v_down;
    Vec3 v_drag;

    //Quaterion's used for rotations
    Quat q_now;
    Quat q_down;
    Quat q_drag;

    // ArcBall's center on the screen
    float center_x;
    float center_y;
    float radius;

    //allows contraint of rotation to a an axis of the 3d coordinate system
    Vec3[] axisSet;
    int axis;

    void mousePressed()
    {
      v_down = mouse_to_sphere(mouseX, mouseY);

      q_down.set(q_now);
      // Resetting to identity keeps the view from jumping when a new drag starts.
      q_drag.reset();
    }

    void mouseDragged()
    {
      v_drag = mouse_to_sphere(mouseX, mouseY);

      // For unit vectors this gives w = cos θ and axis times sin θ, a rotation of twice the angle
      // between them.
      q_drag.set(Vec3.dot(v_down, v_drag), Vec3.cross(v_down, v_drag)); //compute quaternion from the dot and cross products
    }

    void run()
    {
      // The order matters because quaternion products do not commute; the drag is applied on top
      // of the orientation held at press time.
      q_now = Quat.mul(q_drag, q_down);
      applyQuat2Matrix(q_now);
    }

    //maps the 2D mouse location to a 3D point on a sphere
    Vec3 mouse_to_sphere(float mouseX, float mouseY)
    {
      Vec3 vec = new Vec3();
      vec.x = ((mouseX - center_x) / radius); //scale with radius so that it's between 0 and +- 1
      vec.y = ((mouseY - center_y) / radius);

      float mag = vec.x * vec.x + vec.y * vec.y;
      if(mag > 1.0f)
      {
        // Outside the circle the point is pulled onto the rim, with z left at 0.
        vec.normalize();
      }
      else
      {
        // Inside the unit circle the point is lifted onto the sphere; x = 0.6, y = 0 gives z =
        // 0.8. With radius equal to the width, points in the window stay within 0.71 of the
        // center.
        vec.z = sqrt(1.0f - mag);
      }

      return (axis == -1) ? vec : constrain_vector(vec, axisSet[axis]); //optionally constrain to the plane perpendicular to the chosen axis
    }

    //casts a 3D vector onto the plane perpendicular to the axis
    Vec3 constrain_vector(Vec3 vec, Vec3 axis)
    {
      Vec3 res = new Vec3();
      // A vector parallel to the axis leaves a zero result, and normalizing it divides by zero.
      res.sub(vec, Vec3.mul(axis, Vec3.dot(axis, vec)));  ///d-(d.a)a
      res.normalize();

      return res;
    }

  void applyQuat2Matrix(Quat q)
  {
    float[] mat = q.getValue();
    rotate(mat[0], mat[1], mat[2], mat[3]);
  }

    // takes the center on the screen and the radius of the ball
    ArcBall(float center_x_, float center_y_, float radius_)
    {
      center_x = center_x_;
      center_y = center_y_;
      radius = radius_;

      //holds current quaternion with current rotation
      q_now = new Quat();
      v_down = new Vec3();
      v_drag = new Vec3();
      q_down = new Quat();
      q_drag = new Quat();

      //no constraint
      axis = -1;

      //Cardinal Axis (x,y,z; indexed 0..2, respectively)
      axisSet = new Vec3[] {new Vec3(1.0f, 0.0f, 0.0f), new Vec3(0.0f, 1.0f, 0.0f), new Vec3(0.0f, 0.0f, 1.0f) };
    }
  }

  //inner class defining a Vector
  static class Vec3
  {
    //x,y,z components
    float x;
    float y;
    float z;

    //defaults to 0,0,0
    Vec3() { }

    Vec3(float x_, float y_, float z_)
    {
      x = x_;
      y = y_;
      z = z_;
    }

    //modifier functions

    //"normalizes" the vector
    void normalize()
    {
      // A zero-length vector makes every component NaN.
      float mag = length();
      x /= mag;
      y /= mag;
      z /= mag;
    }

    //returns the cross product of v1 and v2
    static Vec3 cross(Vec3 v1, Vec3 v2)
    {
      Vec3 res = new Vec3();
      res.x = v1.y * v2.z - v1.z * v2.y;
      res.y = v1.z * v2.x - v1.x * v2.z;
      res.z = v1.x * v2.y - v1.y * v2.x;

      return res;
    }

    //sets this Vector3 to the difference between v1 and v2
    void sub(Vec3 v1, Vec3 v2)
    {
      x = v1.x - v2.x;
      y = v1.y - v2.y;
      z = v1.z - v2.z;
    }

    //info functions

    //returns the length (magnitude) of the Vector3
    float length()
    {
      return (float) Math.sqrt(x * x + y * y + z * z);
    }

    //returns the dot product of v1 and v2
    static float dot(Vec3 v1, Vec3 v2)
    {
      return v1.x * v2.x + v1.y * v2.y + v1.z * v2.z; ///returns the dot product.
    }

    static Vec3 mul(Vec3 v, float d)
    {
      Vec3 res = new Vec3();
      res.x = v.x * d;
      res.y = v.y * d;
      res.z = v.z * d;
      return res;
    }
  }

  /* Quaternion implementation */
  static class Quat
  {
    //our quaternion variables
    float w;
    float x;
    float y;
    float z;

    //default constructor
    Quat() {
      reset();
    }

    //construct given values
    Quat(float w_, float x_, float y_, float z_)
    {
      w = w_;
      x = x_;
      y = y_;
      z = z_;
    }

    //modifier functions

    //reset the Quaternion
    void reset()
    {
      w = 1.0f;
      x = 0.0f;
      y = 0.0f;
      z = 0.0f;
    }

    //set the scalar part to a and the vector part to v
    void set(float a, Vec3 v)
    {
      w = a;
      x = v.x;
      y = v.y;
      z = v.z;
    }

    //set Quaternion equal to another Quaternion
    void set(Quat q)
    {
      w = q.w;
      x = q.x;
      y = q.y;
      z = q.z;
    }

    //returns multiplication of two quaternion
    static Quat mul(Quat a, Quat b)
    {
      Quat res = new Quat();
      res.w = (a.w * b.w) - (a.x * b.x) - (a.y * b.y) - (a.z * b.z);
      res.x = (a.w * b.x) + (a.x * b.w) + (a.y * b.z) - (a.z * b.y);
      res.y = (a.w * b.y) + (a.y * b.w) + (a.z * b.x) - (a.x * b.z);
      res.z = (a.w * b.z) + (a.z * b.w) + (a.x * b.y) - (a.y * b.x);
      return res;
    }

    //info functions

    //returns the Axis / Angle (in radians) of the Quaternion
    float[] getValue()
    {
      float[] res = new float[4];

      float sa = (float) Math.sqrt(1.0f - w * w);

      // Near the identity, sin of the half angle is close to 0 and the axis is undefined, so it is
      // not divided by.
      if(sa < 1e-4f) sa = 1.0f;

      // Angle is 2 acos(w), returned first to match rotate(angle, x, y, z).
      res[0] = 2.0f * (float) Math.acos(w);
      //x-axis
      res[1] = x / sa;
      //y-axis
      res[2] = y / sa;
      //z-axis
      res[3] = z / sa;

      return res;
    }
  }
}
