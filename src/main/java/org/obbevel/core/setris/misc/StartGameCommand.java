/*
 * Immutable pairing of a game mode and a level; record equality compares both components.
 */
package org.obbevel.core.setris.misc;

import org.obbevel.core.setris.data.enums.GAME_MODE;
import org.obbevel.core.setris.data.enums.LEVEL;

public record StartGameCommand(GAME_MODE gameMode, LEVEL level) {
}
