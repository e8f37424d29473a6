package com.calrovia.commonlogic.database.example;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The example module names the manager that stores it.
 */
public class DemoModuleTest {

    @Test
    public void daoManagerClassIsTheDemoManager() {
        assertEquals(DemoDaoManager.class, new DemoModule().daoManagerClass());
    }
}
