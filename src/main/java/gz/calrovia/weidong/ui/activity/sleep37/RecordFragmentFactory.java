/*
 * Builds a RestingHeartFragment whose arguments carry the record index under
 * RestingHeartFragment.POSITION, so the index is kept when the system recreates the fragment from
 * its arguments.
 */
package gz.calrovia.weidong.ui.activity.sleep37;

import android.os.Bundle;

import gz.calrovia.weidong.ui.fragment.heartrate.RestingHeartFragment;

/** The morning pulse details' pages: one RestingHeartFragment per record index. */
public class RecordFragmentFactory {

    public static RestingHeartFragment create(int position) {
        RestingHeartFragment fragment = new RestingHeartFragment();
        Bundle args = new Bundle();
        args.putInt(RestingHeartFragment.POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }
}
