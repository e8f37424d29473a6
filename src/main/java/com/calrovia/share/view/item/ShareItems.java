/*
 * Builds the item lists for the share panels from three parallel tables: the ls_shareitems title
 * array, ICON_RES and TYPE_IDS, where one index describes one target. The default list walks every
 * title, while getItems looks up requested ids in TYPE_IDS and keeps the caller's order. The
 * tables must stay aligned in order and length with the string array. More than eight titles makes
 * getDefaultItems index past ICON_RES.
 */
package com.calrovia.share.view.item;

import android.content.Context;

import com.calrovia.share.R;

import java.util.ArrayList;

public class ShareItems {
    /**
     * Indexes 0 and 1 share an icon but carry different ids, 302 and 305.
     */
    static int[] ICON_RES = new int[]{
            R.mipmap.ls_share_wx, R.mipmap.ls_share_wx, R.mipmap.ls_share_wx_moments, R.mipmap.ls_share_wb,
            R.mipmap.ls_share_qq, R.mipmap.ls_share_pic, R.mipmap.ls_share_clipboard, R.mipmap.ls_share_local_save};
    static int[] TYPE_IDS = new int[]{
            302, 305, 303, 306,
            300, 307, 308, 309
    };

    public static ArrayList<ShareItem> getDefaultItems(Context context) {

        final String[] titles = context.getResources().getStringArray(R.array.ls_shareitems);
        ArrayList<ShareItem> out = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            out.add(new ShareItem(titles[i], ICON_RES[i], TYPE_IDS[i]));
        }
        return out;
    }

    /**
     * Example: ids (303, 302) give the items at table index 2, then 0. An unknown id is skipped,
     * and a repeated id is added twice.
     */
    public static ArrayList<ShareItem> getItems(Context context, int... typeIds) {
        final String[] titles = context.getResources().getStringArray(R.array.ls_shareitems);
        ArrayList<ShareItem> out = new ArrayList<>();

        for (int i = 0; i < typeIds.length; i++) {
            final int typid = typeIds[i];
            for (int j = 0; j < TYPE_IDS.length; j++) {
                if (typid == TYPE_IDS[j]) {
                    out.add(new ShareItem(titles[j], ICON_RES[j], TYPE_IDS[j]));
                    break;
                }
            }
        }
        return out;
    }

    public static ArrayList<ShareItem> getDialogItems(Context context) {
        return getItems(context, 302, 303, 300, 309);
    }

    public static ArrayList<ShareItem> getClipboardItems(Context context){
        return getItems(context, 302, 303, 300, 308);
    }

    public static ArrayList<ShareItem> getLocalSaveItems(Context context){
        return getItems(context, 302, 303, 300, 309);
    }
}
