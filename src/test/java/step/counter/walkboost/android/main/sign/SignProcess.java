package step.counter.walkboost.android.main.sign;

import java.lang.reflect.Method;

/**
 * Test help: the sign-in controller's init block (it builds the week in the preferences) runs again over what
 * the preferences hold, as in a new process; the controller is an object that outlives a test in its JVM.
 */
public final class SignProcess {
    private SignProcess() {
    }

    public static void restart() throws Exception {
        for (String name : new String[] {"initSignDataList", "checkHasSignInToday", "resetContinuousSignDay"}) {
            Method init = BoostSignController.class.getDeclaredMethod(name);
            init.setAccessible(true);
            init.invoke(BoostSignController.INSTANCE);
        }
    }
}
