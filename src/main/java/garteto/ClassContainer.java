package garteto;

/**
 * Declarations made in a class.
 */
public final class ClassContainer implements DeclarationContainer {
    public final Class jClass;

    public ClassContainer(Class jClass) {
        this.jClass = jClass;
    }
}
