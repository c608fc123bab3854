/*
 * Single-method callback taking a command name and JSON arguments, returning a boolean.
 */
package app.ads;

import kotlinx.serialization.json.JsonObject;

public interface CommandHandler {

    boolean processCommand(String cmd, JsonObject args);
}
