// Stand-in for the row-widget library's ContainerDescriptor (com.tom.widgets.row): the groups a ContainerView shows.
package com.tom.widgets.row;

import java.util.ArrayList;

public class ContainerDescriptor {

	final ArrayList<GroupDescriptor> groups;

	public ContainerDescriptor(ArrayList<GroupDescriptor> groups) {
		this.groups = groups;
	}
}
