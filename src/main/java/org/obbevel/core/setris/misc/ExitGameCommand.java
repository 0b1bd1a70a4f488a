/*
 * An empty record, so all of its instances are equal and carry no data.
 */
package org.obbevel.core.setris.misc;

public record ExitGameCommand() {
}
