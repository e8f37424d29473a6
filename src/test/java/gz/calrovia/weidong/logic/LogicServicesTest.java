package gz.calrovia.weidong.logic;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gz.calrovia.weidong.start.Journey;

/** LogicServices, the app's one place to get its managers: each manager it names is made on first use and then kept. */
@RunWith(RobolectricTestRunner.class)
public class LogicServicesTest {

    @Test
    public void everyManagerItNamesIsCreatedOnceAndKept() throws Exception {
        Journey.registerNewUser();
        LogicServices services = LogicServices.getInstance();
        int managers = 0;
        for (Method getter : LogicServices.class.getDeclaredMethods()) {
            if (!Modifier.isPublic(getter.getModifiers()) || Modifier.isStatic(getter.getModifiers())
                    || getter.getParameterTypes().length > 0 || !getter.getName().startsWith("get")
                    || getter.getName().equals("getManager")) continue;
            Object manager = getter.invoke(services);
            assertNotNull(getter.getName() + " made no manager", manager);
            assertSame(getter.getName() + " made a second manager", manager, getter.invoke(services));
            managers++;
        }
        System.out.println("[LogicServices] managers: " + managers);
        // getters that name the same class hand out the same manager
        assertSame(services.getGroupManager(), services.getGroupMessageManager());
        assertSame(services.getStepManager(), services.getStepLogicManager());
    }
}
