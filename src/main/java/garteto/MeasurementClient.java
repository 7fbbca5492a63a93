package garteto;

/**
 * The client side of the measurement service; service is null until it is bound.
 */
public final class MeasurementClient {
    public MeasurementService service;
}
