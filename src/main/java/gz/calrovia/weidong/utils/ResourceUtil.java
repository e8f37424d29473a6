/*
 * Hands out resource values through the application context held by a lazily created singleton,
 * mapping a missing context, a zero id or, for most getters, an unknown resource to an empty value
 * instead of throwing.
 */
package gz.calrovia.weidong.utils;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.ColorRes;

import com.calrovia.foundation.ApplicationHolder;

public class ResourceUtil
{
  /**
   * Static and filled only while still null, so the first non-null application context is kept.
   */
  private static Context appContext;
  private static ResourceUtil instance;

  private ResourceUtil()
  {
    init();
  }

  public synchronized static ResourceUtil getInstance()
  {
    if (instance == null)
      instance = new ResourceUtil();
    return instance;
  }

  private static void init()
  {
    Application app = ApplicationHolder.getApplication();
    // init runs only from the one-time constructor, so a null application here leaves appContext
    // null for the singleton's life and each getter returns its empty default.
    if (app == null)
      return;
    if (appContext == null)
      appContext = app.getApplicationContext();
  }

  public String getString(int resId)
  {
    if ((appContext == null) || (resId == 0))
      return "";
    try
    {
      return appContext.getString(resId);
    }
    catch (Resources.NotFoundException e)
    {
    }
    return "";
  }

  public String getSpaceString(int resId)
  {
    return " ";
  }

  public String[] getStringArray2(int id)
  {
    if ((appContext == null) || (id == 0))
      return new String[0];
    try
    {
      return appContext.getResources().getStringArray(id);
    }
    catch (Resources.NotFoundException arg2)
    {
    }
    return new String[0];
  }

  public int getColor4(@ColorRes int id)
  {
    if ((appContext == null) || (id == 0))
      return 0;
    try
    {
      // 0 is also a valid color value (fully transparent), so callers cannot tell a missing color
      // from a transparent one.
      return appContext.getResources().getColor(id);
    }
    catch (Resources.NotFoundException arg2)
    {
    }
    return 0;
  }

  public int getDimensionPixelSize2(int id)
  {
    if ((appContext == null) || (id == 0))
      return 0;
    // Unlike the other getters, a NotFoundException for an unknown id reaches the caller.
    return appContext.getResources().getDimensionPixelSize(id);
  }
}
