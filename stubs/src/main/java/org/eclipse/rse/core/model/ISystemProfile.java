package org.eclipse.rse.core.model;

/** Stand-in for an RSE system profile, which holds hosts. */
public interface ISystemProfile {
}
