/*
 * A list of Integer as its own class, so the element type stays readable by reflection.
 */
package org.fenvatro.server.connection;

import java.util.ArrayList;

public class IntegerList extends ArrayList<Integer> {
}
