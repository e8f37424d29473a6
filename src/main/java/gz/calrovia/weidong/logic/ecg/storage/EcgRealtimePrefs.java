/*
 * Keeps two values for live ECG data per logged-in user: an id and a running amount. Each method
 * looks up a SharedPreferences file named from the current user's id, so the stored values switch
 * when the user changes, and resetStore sets both back to 0.
 */
package gz.calrovia.weidong.logic.ecg.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.calrovia.foundation.ApplicationHolder;

import gz.calrovia.weidong.application.CalroviaApplication;

public class EcgRealtimePrefs {


    public static void resetStore(){
        Context context = ApplicationHolder.getApplication();
        String name = buildPrefsName(CalroviaApplication.getLoginUserId2());
        SharedPreferences preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();
        // Both keys are reset together in one apply(), so getId and getAmount return 0 afterwards.
        editor.putLong("id", 0);
        editor.putInt("amount", 0);
        editor.apply();
    }

    public static long getId(){
        Context context = ApplicationHolder.getApplication();
        String name = buildPrefsName(CalroviaApplication.getLoginUserId2());

        SharedPreferences preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        // Returns 0 when no id has been stored for this user.
        long id = preferences.getLong("id", 0);
        return id;
    }

    public static void setId(long id){
        Context context = ApplicationHolder.getApplication();
        String name = buildPrefsName(CalroviaApplication.getLoginUserId2());

        SharedPreferences preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("id", id);
        editor.apply();
    }

    public static void addAmount(int amount){
        Context context = ApplicationHolder.getApplication();
        String name = buildPrefsName(CalroviaApplication.getLoginUserId2());

        SharedPreferences preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);

        // Adds to the stored total rather than replacing it: with 3 stored, addAmount(5) leaves 8,
        // and an unset total counts as 0.
        int cur = preferences.getInt("amount", 0);


        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("amount", cur + amount);
        editor.apply();
    }

    public static int getAmount(){
        Context context = ApplicationHolder.getApplication();
        String name = buildPrefsName(CalroviaApplication.getLoginUserId2());

        SharedPreferences preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        // Reads 0 before any addAmount for this user, or after resetStore.
        return preferences.getInt("amount", 0);
    }

    private static String buildPrefsName(long userId){
        return "ecgRealtTime" + userId;
    }

}
