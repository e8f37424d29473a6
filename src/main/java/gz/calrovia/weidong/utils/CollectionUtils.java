/*
 * Treats a null collection and one of size zero alike as empty.
 */
package gz.calrovia.weidong.utils;

import java.util.Collection;

public class CollectionUtils {

    public static boolean isEmpty(Collection collection) {
        return collection == null || collection.size() == 0;
    }

}
