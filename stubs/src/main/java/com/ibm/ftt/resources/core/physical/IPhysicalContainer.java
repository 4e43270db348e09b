package com.ibm.ftt.resources.core.physical;

/** Stand-in for a physical resource that holds others, such as a partitioned data set. */
public interface IPhysicalContainer extends IPhysicalResource {
}
