/* Stand-in for the engine library (org.obbevel.core.engine), written from its callers. */
package org.obbevel.core.engine.tools.settings;

public interface ValidateFunction {
    boolean isValueValid(String value);
}
