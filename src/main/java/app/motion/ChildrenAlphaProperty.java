/*
 * Animates the alpha of a view group's children as one float property named childrenAlpha. set
 * stores the value in a view tag and copies it onto each current child. get reads that tag back,
 * reporting 1.0 when nothing has been set yet.
 */
package app.motion;

import android.util.Property;
import android.view.ViewGroup;

import com.ap.mycollege.R;

public final class ChildrenAlphaProperty extends Property
{
  public static final ChildrenAlphaProperty INSTANCE = new ChildrenAlphaProperty();

  public ChildrenAlphaProperty() {
    super(Float.class, "childrenAlpha");
  }

  @Override
  public final Object get(Object view) {
    Float alpha = (Float)((ViewGroup)view).getTag(R.id.mtrl_internal_children_alpha_tag);
    if (alpha == null) {
      alpha = Float.valueOf(1.0f);
    }
    return alpha;
  }

  @Override
  public final void set(Object view, Object value) {
    ViewGroup group = (ViewGroup)view;
    float alpha = ((Float)value).floatValue();
    group.setTag(R.id.mtrl_internal_children_alpha_tag, Float.valueOf(alpha));
    int count = group.getChildCount();
    for (int i = 0; i < count; ++i) {
      group.getChildAt(i).setAlpha(alpha);
    }
  }
}
