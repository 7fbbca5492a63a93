/*
 * Serializable base for a named, described symbol that carries a value and a Class. Subclasses
 * supply resolve(), and createResolver builds a declaration container for the class.
 */
package garteto;

import java.io.Serializable;

public abstract class ExpressionBase implements CallableSymbol, Serializable {

    public final Object value;
    public final Class type;
    public final String name;
    public final String description;
    public final boolean isArray;
    /**
     * Transient, so it is not serialized and is null after deserialization.
     */
    public transient CallableSymbol cachedExpression;

    public ExpressionBase(Object value, Class type, String name, String description, boolean isArray) {
        this.value = value;
        this.type = type;
        this.name = name;
        this.description = description;
        this.isArray = isArray;
    }

    public abstract CallableSymbol resolve();

    /**
     * A null type gives null, isArray gives a TopLevelContainer, and otherwise the result is a
     * ClassContainer, all built from the same class.
     */
    public final DeclarationContainer createResolver() {
        Class cls = this.type;
        DeclarationContainer container;
        if (cls == null) {
            container = null;
        } else if (this.isArray) {
            // Calling getClass() throws NullPointerException if the factory is null, before any
            // container is built.
            ReflectionFactoryHolder.factory.getClass();
            container = new TopLevelContainer(cls);
        } else {
            ReflectionFactoryHolder.factory.getClass();
            container = new ClassContainer(cls);
        }
        return container;
    }

    public static final class Default implements Serializable {

        /**
         * Single shared instance of a class with no fields.
         */
        public static final Default INSTANCE = new Default();
    }
}
