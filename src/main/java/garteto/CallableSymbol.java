package garteto;

/**
 * A callable declaration, such as a function or property, that an expression refers to.
 */
public interface CallableSymbol {
}
