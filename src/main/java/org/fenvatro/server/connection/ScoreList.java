/*
 * A list of Score as its own class, so the element type stays readable by reflection.
 */
package org.fenvatro.server.connection;

import java.util.ArrayList;
import org.fenvatro.model.competition.Score;

public class ScoreList extends ArrayList<Score> {
}
