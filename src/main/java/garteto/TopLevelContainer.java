package garteto;

/**
 * Declarations made at the top level of a file, held by the file's class.
 */
public final class TopLevelContainer implements DeclarationContainer {
    public final Class jClass;

    public TopLevelContainer(Class jClass) {
        this.jClass = jClass;
    }
}
