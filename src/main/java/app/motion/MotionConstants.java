package app.motion;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import interpolation.FastOutLinearInCurve;
import interpolation.FastOutSlowInCurve;
import interpolation.LinearOutSlowInCurve;

/**
 * Shared interpolator instances, created once and reused instead of building one per animation.
 */
public final class MotionConstants
{
  public static final LinearInterpolator LINEAR_INTERPOLATOR = new LinearInterpolator();
  public static final FastOutSlowInCurve FAST_OUT_SLOW_IN = new FastOutSlowInCurve();
  public static final LinearOutSlowInCurve LINEAR_OUT_SLOW_IN = new LinearOutSlowInCurve();
  public static final FastOutLinearInCurve FAST_OUT_LINEAR_IN = new FastOutLinearInCurve();
  public static final DecelerateInterpolator DECELERATE_INTERPOLATOR = new DecelerateInterpolator();
}
