/*
 * A list of hall of fame rows as its own class, so the element type stays readable by reflection.
 */
package org.fenvatro.server.connection;

import java.util.ArrayList;

public class HallOfFame extends ArrayList<HOFElement> {
}
