package gz.calrovia.weidong.logic.aerobic.callback;

import gz.calrovia.weidong.logic.aerobic.database.module.AerobicsDictionary;

/**
 * The level or rank table that fits a record, null when none is stored.
 */
public interface AerobicDictionaryListener {
    void onDictionaryLoaded(AerobicsDictionary dictionary);
}
