/*
 * A list of UGroup as its own class, so the element type stays readable by reflection.
 */
package org.fenvatro.server.connection;

import java.util.ArrayList;
import org.fenvatro.model.UGroup;

public class GroupList extends ArrayList<UGroup> {
}
