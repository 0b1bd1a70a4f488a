/*
 * Game phases; create_Data starts every game in INIT.
 */
package org.obbevel.core.setris.data.enums;

public enum State {
    INIT,
    START_TIMER,
    PLAY,
    PAUSE,
    RESOLVE,
    GAME_OVER_1,
    GAME_OVER_2

}
