/*
 * An empty class whose only information is its type.
 */
package weather.temp.zero.model;

public class AltitudeUpdateEvent {}
