package garteto;

/**
 * Holds the shared reflection factory, created when the class is first used.
 */
public final class ReflectionFactoryHolder {
    public static final ReflectionFactoryHolder factory = new ReflectionFactoryHolder();
}
