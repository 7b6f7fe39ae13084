package cc.lorderio.lib.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * An animation that rotates the view on the Y axis between two specified angles.
 * This animation also adds a translation on the Z axis (depth) to improve the effect.
 */
public class Flip3dAnimation extends Animation {
    private final float mFromDegrees;
    private final float mToDegrees;//起始，终止角度

    /**
     * Created in initialize, so applyTransformation needs initialize to have run first.
     */
    private Camera mCamera;
    
    private final float mCenterX;
    private final float mCenterY;
    
    private final boolean mreverse;

    /**
     * 
     * @param fromDegrees 起始角度
     * @param toDegrees 终止角度
     * @param centerX 源点
     * @param centerY 源点
     * @param reverse 是否反向平移深度
     */
    public Flip3dAnimation(float fromDegrees, float toDegrees, float centerX, float centerY, boolean reverse) {
    	mFromDegrees = fromDegrees;
        mToDegrees = toDegrees;
        mCenterX = centerX;
        mCenterY = centerY;
        mreverse = reverse;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        mCamera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        final float fromDegrees = mFromDegrees;
        // Linear in the interpolated time. For example, 0 to 90 degrees at time 0.5 gives 45
        // degrees.
        float degrees = fromDegrees + ((mToDegrees - fromDegrees) * interpolatedTime);

        final float centerX = mCenterX;
        final float centerY = mCenterY;
        
        final Camera camera = mCamera;

        final Matrix matrix = t.getMatrix();

        // save/restore stop the translation and rotation from piling up on the camera from one
        // frame to the next.
        camera.save();
        if(mreverse){
        	// With reverse, the depth goes from 300 at the start down to 0, so the view comes
        	// forward. Otherwise it goes from 0 up to 300. At time 0.5 both give 150.
        	camera.translate(0.0f, 0.0f, 300.0f * (1.0f - interpolatedTime));//立体
        }else{
        	camera.translate(0.0f, 0.0f, 300.0f * (interpolatedTime));
        }
        
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();
        
        // Moves the rotation pivot from the view's top-left corner to (centerX, centerY).
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
    
}
