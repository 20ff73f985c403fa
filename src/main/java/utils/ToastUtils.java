/*
 * Shows short toasts with a custom layout through one Toast built on first use and then reused.
 * setContext must run before the first showToast, which builds the ToastHolder from the weakly
 * held context; later calls only set new text and show the same toast again.
 */
package utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;

import melon.android.R;

public class ToastUtils  {

  private static ToastUtils instance = new ToastUtils();

  /**
   * A weak reference, so a stored Activity can still be garbage-collected; it is replaced only
   * once it is empty or cleared.
   */
  private static WeakReference<Context> contextRef;

  /**
   * A non-static inner class, so holders are created through the static instance field.
   */
  private  class ToastHolder{
    private final Toast toast;

    private View view;

    private TextView textView;

    public ToastHolder(Context context){
      this.toast = new Toast(context);
      this.toast.setDuration(Toast.LENGTH_SHORT);
      LayoutInflater inflater = LayoutInflater.from(context);
      view = inflater.inflate(R.layout.toast_view,null);
      textView = (TextView)view.findViewById(R.id.title_text);
      toast.setView(view);
    }

    public void show(int  resId){
      textView.setText(resId);
      toast.show();
    }

    public void show(CharSequence text){
      textView.setText(text);
      toast.show();
    }
  }

  private static ToastHolder toastHolder;

  public static void setContext(Context context)
  {
    // A live reference is never replaced, so calls with other contexts are ignored until it is
    // collected.
    if(contextRef == null || contextRef.get() ==null){
      contextRef = new WeakReference<Context>(context);
    }
  }

  public static void showNoNetworkToast(){
    ToastUtils.showToast(R.string.no_network_toast);
  }

  /**
   * Synchronized on the class, so two threads cannot both build a holder.
   */
  public static synchronized void showToast(int  resId){
    if(toastHolder == null && contextRef.get() != null){
      toastHolder = instance.new ToastHolder(contextRef.get());
    }
    toastHolder.show(resId);
  }

  public static synchronized void showToast(CharSequence text){
    if(toastHolder == null && contextRef.get() != null){
      toastHolder = instance.new ToastHolder(contextRef.get());
    }
    toastHolder.show(text);
  }
}
