/*
 * Abstract factory whose subclasses build an ad from a config and context, plus primary and
 * secondary components.
 */
package garteto;

public abstract class AdComponentFactory {
    public abstract AdComponent createAd(AdConfig config, AdContext context);

    public abstract PrimaryComponent createPrimary();

    public abstract SecondaryComponent createSecondary();
}
