package org.eclipse.rse.core.model;

import java.util.function.Consumer;

import org.eclipse.rse.core.events.SystemResourceChangeEvent;
import org.eclipse.rse.core.subsystems.ISubSystem;

/** Stand-in for the RSE system registry: profiles, hosts and subsystems, and the events of the views. */
public interface ISystemRegistry {
	/** The subsystem of that name (the alias of its host); null when there is none. */
	ISubSystem getSubSystem(String name);

	ISystemProfileManager getSystemProfileManager();

	/** The host of that alias in the profile; null when there is none. */
	IHost getHost(ISystemProfile profile, String aliasName);

	void fireEvent(SystemResourceChangeEvent event);

	void addSystemResourceChangeListener(Consumer<SystemResourceChangeEvent> listener);

	void removeSystemResourceChangeListener(Consumer<SystemResourceChangeEvent> listener);
}
