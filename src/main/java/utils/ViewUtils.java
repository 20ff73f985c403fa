/*
 * Switches a view between VISIBLE and GONE, so a hidden view also gives up its layout space.
 */
package utils;

import android.view.View;

public class ViewUtils
{

  /** 设置View的可见性 */
  public static final void setVisible (View view,boolean visible){
    view.setVisibility(visible ? View.VISIBLE : View.GONE);
  }
}
