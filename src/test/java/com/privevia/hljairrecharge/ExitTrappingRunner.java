/*
 * Adds one interceptor to the Robolectric runner so that System.exit, called from instrumented
 * code, reaches the static exit method here, which throws instead of stopping the JVM.
 * findInterceptors keeps the runner's own interceptors and appends ExitInterceptor. The
 * interceptor answers both ways Robolectric can ask for a replacement: handle returns a Function,
 * and getMethodHandle returns a handle bound to exit. Both end in the same throw.
 */
package com.privevia.hljairrecharge;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.Interceptor;
import org.robolectric.internal.bytecode.MethodRef;
import org.robolectric.internal.bytecode.MethodSignature;
import org.robolectric.util.Function;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Robolectric, with System.exit called from the packages a test's @Config(instrumentedPackages) names
 * ending the call (an IllegalStateException "System.exit(status)" thrown to the test) instead of the test JVM.
 */
public class ExitTrappingRunner extends RobolectricTestRunner {
    public ExitTrappingRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    /**
     * The method is static and takes one int, so findStatic can bind it for System.exit's
     * (int)void shape. StartProgram recognises the exception by its "System.exit(" message prefix.
     */
    public static void exit(int status) {
        throw new IllegalStateException("System.exit(" + status + ")");
    }

    /** Made again inside each sandbox, by its no-argument constructor. */
    public static class ExitInterceptor extends Interceptor {
        public ExitInterceptor() {
            super(new MethodRef(System.class, "exit"));
        }

        @Override
        public Function<Object, Object> handle(MethodSignature signature) {
            return (theClass, value, params) -> {
                // params[0] is the boxed exit status. The return below is never reached, because
                // exit always throws.
                exit((Integer) params[0]);
                return null;
            };
        }

        @Override
        public MethodHandle getMethodHandle(String name, MethodType type) throws NoSuchMethodException, IllegalAccessException {
            // The lookup succeeds only when the given type matches exit(int), which returns void.
            return MethodHandles.lookup().findStatic(ExitTrappingRunner.class, "exit", type);
        }
    }

    @Override
    protected Collection<Interceptor> findInterceptors() {
        // The defaults are copied into a new list, so they stay in front and the exit interceptor
        // is added after them.
        List<Interceptor> all = new ArrayList<>(super.findInterceptors());
        all.add(new ExitInterceptor());
        return all;
    }
}
