package org.eclipse.rse.core;

import com.ibm.ftt.resources.zos.zosphysical.impl.ZOSSystemImage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import org.eclipse.rse.core.events.SystemResourceChangeEvent;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemProfile;
import org.eclipse.rse.core.model.ISystemProfileManager;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.subsystems.files.core.subsystems.RemoteFileSubSystem;

/**
 * Stand-in for the RSE core plug-in and its system registry: each stand-in z/OS system is a host of
 * the default private profile, named by the system's name, with a file subsystem of the same name.
 * Events fired at the registry reach its listeners (the views).
 */
public class RSECorePlugin {
	private static final ISystemRegistry REGISTRY = new SystemRegistry();

	public static ISystemRegistry getTheSystemRegistry() {
		return REGISTRY;
	}

	private static class SystemRegistry implements ISystemRegistry {
		private final ISystemProfile privateProfile = new ISystemProfile() {
		};
		private final List<Consumer<SystemResourceChangeEvent>> listeners = new CopyOnWriteArrayList<Consumer<SystemResourceChangeEvent>>();

		public ISubSystem getSubSystem(String name) {
			return ZOSSystemImage.find(name) == null ? null : new RemoteFileSubSystem(name);
		}

		public ISystemProfileManager getSystemProfileManager() {
			return () -> privateProfile;
		}

		public IHost getHost(ISystemProfile profile, String aliasName) {
			return profile == privateProfile && ZOSSystemImage.find(aliasName) != null ? () -> aliasName : null;
		}

		public void fireEvent(SystemResourceChangeEvent event) {
			listeners.forEach(listener -> listener.accept(event));
		}

		public void addSystemResourceChangeListener(Consumer<SystemResourceChangeEvent> listener) {
			listeners.add(listener);
		}

		public void removeSystemResourceChangeListener(Consumer<SystemResourceChangeEvent> listener) {
			listeners.remove(listener);
		}
	}
}
