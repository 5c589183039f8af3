/*
 * A list of UData records as its own class, so the element type stays readable by reflection.
 */
package org.fenvatro.server.connection;

import java.util.ArrayList;
import org.fenvatro.data.UData;

public class NewsList extends ArrayList<UData> {
}
