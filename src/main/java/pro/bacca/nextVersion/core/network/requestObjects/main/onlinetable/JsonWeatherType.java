/*
 * Five weather conditions: clear, overcast, rain, snow and fog.
 */
package pro.bacca.nextVersion.core.network.requestObjects.main.onlinetable;

public enum JsonWeatherType {
    CLEAR,
    OVERCAST,
    RAIN,
    SNOW,
    FOG
}
