// Stand-in for the Bukkit API, which no registry here serves: only the members the project calls.
package org.bukkit.event;

public abstract class Event {
}
