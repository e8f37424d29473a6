/*
 * Checks that module list items saved through the DAO manager can be read back, and that saving a
 * list again with the same flags swaps out only that list's items. Each lookup goes through
 * storedDaoClasses, which drops the manager's cache for the list before it calls findListItems.
 */
package com.calrovia.businesslogic.modulelist;

import static org.junit.Assert.assertEquals;

import com.calrovia.businesslogic.modulelist.database.daomanager.impl.ModuleListItemDaoManagerImpl;
import com.calrovia.businesslogic.modulelist.database.module.ModuleListItem;
import com.calrovia.foundation.ApplicationHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Module lists kept through the ORMLite layer (BusinessDaoPortal, tables from Modules.xml): a saved
 * list is read back from the database, and saving with deleteOld replaces it.
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleListItemDaoManagerTest {

    private ModuleListItemDaoManagerImpl manager;

    @Before
    public void setUp() {
        // Registers the Robolectric application in the holder before the manager is built and
        // before it touches the database.
        ApplicationHolder.setApplication(RuntimeEnvironment.getApplication());
        manager = new ModuleListItemDaoManagerImpl();
    }

    /**
     * Static, so it keeps counting across every item() call in the class. The first item gets
     * order 0 and the next gets 1, so no two items built here share an order.
     */
    private static int order;

    private static ModuleListItem item(int listId, String daoClass) {
        ModuleListItem item = new ModuleListItem();
        item.setmListId(listId);
        // "<list>-<order>" is an item's key: orders differ within a list
        item.setmOrder(order++);
        item.setmItemDaoClass(daoClass);
        return item;
    }

    /**
     * Collects the dao class names in the order findListItems returns them. deleteCacheListItems
     * runs first so the answer does not come from a cached copy of the list.
     */
    private List<String> storedDaoClasses(int listId) {
        manager.deleteCacheListItems(listId);
        List<String> classes = new ArrayList<>();
        for (ModuleListItem item : manager.findListItems(listId)) {
            classes.add(item.getmItemDaoClass());
        }
        return classes;
    }

    @Test
    public void savedListIsReadBackAndReplacedWhenOldItemsAreDeleted() {
        manager.saveListItems(7, Arrays.asList(item(7, "a"), item(7, "b")), true, false);
        // List 8 is saved next to list 7, so the test can later show that replacing list 7 leaves
        // list 8 alone.
        manager.saveListItems(8, Arrays.asList(item(8, "other")), true, false);
        assertEquals(2, storedDaoClasses(7).size());

        // List 7 is saved again with the same flags. Afterwards only c remains, which shows the
        // earlier a and b rows were removed, not merged.
        manager.saveListItems(7, Arrays.asList(item(7, "c")), true, false);

        assertEquals(Arrays.asList("c"), storedDaoClasses(7));
        assertEquals(Arrays.asList("other"), storedDaoClasses(8));
    }
}
