package esign;

import java.io.Serializable;

/**
 * 3D camera data
 */
public final class CameraState implements Serializable
{
    /**
     * position and rotation are changed in place; the setters copy components, so the caller's
     * vectors are never shared.
     */
    public Vec3f position = new Vec3f();
    public Vector4f rotation = new Vector4f();
    public float yaw = 0;
    public float pitch = 0;
    public float roll = 0;

    /**
     * set position
     */
    public final void setPosition(Vec3f pos)
    {
        // A null position is ignored and the current one kept.
        if (pos != null)
        {
            position.x = pos.x;
            position.y = pos.y;
            position.z = pos.z;
        }
    }

    /**
     * Move camera forward by distance; to avoid ground collisions will not 
     * move the camera position below a minimal height.
     * This affects the current camera position but not the current rotation.
     */
    public final void moveForward(float distance)
    {
        //transform motion vector
        Transform3D rot = Transform3D.fromAxisAngle(rotation);
        // Forward is local -z, turned by the full rotation, so pitch tilts forward motion up or
        // down.
        Vec3f move = new Vec3f( 0, 0, -distance);
        rot.transform(move);
        
        //move camera
        position.x += move.x;
        position.y += move.y;
        // The floor is applied after the y move; moveBy uses a lower floor of 0.1.
        if (position.y < 0.15)
            position.y = 0.15f;
        position.z += move.z;
    }

    /**
     * Move camera sidewards by distance, up or down, to avoid ground 
     * collisions will not move position below a minimum height.
     * This affects the current camera position but not the current rotation.
     */
    public final void moveBy(float dx, float dz, float dy)
    {
        //transform motion vector
        Transform3D rot = Transform3D.fromAxisAngle(new Vector4f( 0, 1, 0, yaw - 3.14f));
        // Only yaw turns the move, so it stays horizontal; dz goes to x and dx to z before
        // turning, and dy is added unturned.
        Vec3f move = new Vec3f( dz, 0, dx);
        rot.transform(move);
        
        //move camera
        position.x += move.x;
        position.y += dy; 
        if (position.y < 0.1)
            position.y = 0.1f;
        position.z += move.z;
    }

    /**
     * set rotation in axis/angle format
     */
    public final void setRotation(Vector4f rot)
    {
        if (rot != null)
        {
            rotation.x = rot.x;
            rotation.y = rot.y;
            rotation.z = rot.z;
            rotation.alpha = rot.alpha;
        }
    }

    /**
     * Adjust rotation by yaw and pitch (in radians)
     *
     * Updates the rotation values using the specified deltas, but keeps
     * the previous rotations around the third axis (roll for this class).
     */
    public final void rotateBy(float dyaw, float dpitch)
    {
        //rotate using yaw and pitch
        yaw += dyaw;
        pitch += dpitch;
        // Only yaw and pitch change, so a roll set by setRoll or resetOrientation is kept.
        updateRotation();
    }

    /**
     * set rotation from yaw, pitch and roll angles
     */
    private void updateRotation()
    {
        //build rotation from pitch, roll and yaw
        Transform3D rotv = Transform3D.fromAxisAngle(new Vector4f(1, 0, 0, -pitch));
        // This 3.14 yaw offset must match the one in moveBy and the one added back in
        // resetOrientation.
        Transform3D roth = Transform3D.fromAxisAngle(new Vector4f( 0, 1, 0, yaw - 3.14f));
        roth.multiply(rotv);
      
        Transform3D rot;
        // Roll is composed only when non-zero; a zero roll keeps the yaw and pitch product as it
        // is.
        if (roll != 0)
        {
          //roll in z axis
          Transform3D rotz = Transform3D.fromAxisAngle(new Vector4f(0, 0, 1, roll ));
          rotz.multiply(roth);
          rot = rotz;
        }
        else
          rot = roth;

        float[] pose = rot.toAxisAngle();

        //axis/angle
        rotation.x = pose[0];
        rotation.y = pose[1];
        rotation.z = pose[2];
        rotation.alpha = pose[3];
    }

    /**
     * extract camera yaw, pitch, roll values from axis/angle rotation
     */
    public final void resetOrientation()
    {
        // Reverses updateRotation; rotations within 5e-9 of a main axis are read directly, all
        // others go through Euler angles.
        if (rotation.isAxisX( 5e-9f))
        {
            //rotation around x-axis goes into pitch
            yaw = 3.14f;	//yaw 
            pitch = rotation.alpha;	//pitch axis is positive going down
            roll = 0;
        }
        else if (rotation.isAxisY( 5e-9f))
        {
            //rotation around y-axis goes into yaw
            yaw = rotation.alpha + 3.14f;	//yaw 
            pitch = 0;	//pitch axis is positive going down
            roll = 0;
        }
        else if (rotation.isAxisZ( 5e-9f))
        {
            //rotation around z-axis is reset
            yaw = 3.14f;	//yaw 
            pitch = 0;	//pitch axis is positive going down
            roll = 0;
        }
        else
        {
            //other rotations: derive from euler angles
            float[] pose = Transform3D.fromAxisAngle(rotation).toEulerAngles();
            // Example: Euler angles (0.2, 0.5, 0) give yaw 3.64, pitch -0.2 and roll 0.
            yaw = pose[1] + 3.14f;
            pitch = -pose[0];
            roll = pose[2];
        }
    }

    /**
     * set roll
     */
    public final void setRoll(float rol)
    {
        // Setting roll rebuilds the rotation and keeps yaw and pitch.
        roll = rol;
        updateRotation();
    }
}
