/*
 * Makes Robolectric's sandbox class loader load javax.microedition classes itself, so they see the
 * same shadowed Android classes and per-test state as the game. The parent runner's
 * instrumentation configuration is rebuilt field by field through reflection, and only the acquire
 * rule is overridden.
 */
package javax.microedition.host;

import java.lang.reflect.Field;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric never loads javax.* classes in its sandbox, taking them for the JDK's. The runtime
 * lives in javax.microedition, so this runner has the sandbox load that package too.
 */
public class HostRunner extends RobolectricTestRunner
{

    public HostRunner(final Class<?> testClass) throws InitializationError
    {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(final FrameworkMethod method)
    {
        final InstrumentationConfiguration config = super.createClassLoaderConfig(method);
        // The arguments follow the constructor's order, each one read from the parent's private
        // field of that name, so a field renamed in Robolectric fails here with an
        // IllegalStateException.
        return new InstrumentationConfiguration(get(config, "classNameTranslations"), get(config, "interceptedMethods"),
                get(config, "instrumentedPackages"), get(config, "instrumentedClasses"), get(config, "classesToNotAcquire"),
                get(config, "packagesToNotAcquire"), get(config, "classesToNotInstrument"), get(config, "packagesToNotInstrument"),
                get(config, "classesToNotInstrumentRegex"))
        {
            @Override
            public boolean shouldAcquire(final String name)
            {
                // Every other name keeps Robolectric's own decision.
                return name.startsWith("javax.microedition.") || super.shouldAcquire(name);
            }
        };
    }

    @SuppressWarnings("unchecked")
    private static <T> T get(final InstrumentationConfiguration config, final String name)
    {
        try
        {
            final Field field = InstrumentationConfiguration.class.getDeclaredField(name);
            field.setAccessible(true);
            // An unchecked cast; T is inferred from the constructor parameter the value is passed
            // to.
            return (T) field.get(config);
        }
        catch (ReflectiveOperationException ex)
        {
            throw new IllegalStateException(ex);
        }
    }
}
