// Stand-in for the Bukkit API, which no registry here serves: only the members the project calls.
package org.bukkit.configuration.serialization;

import java.util.Map;

public interface ConfigurationSerializable {

    Map<String, Object> serialize();
}
