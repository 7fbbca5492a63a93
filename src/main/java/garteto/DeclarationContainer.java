package garteto;

/**
 * Where a declaration is declared: a class or a file's top level.
 */
public interface DeclarationContainer {
}
