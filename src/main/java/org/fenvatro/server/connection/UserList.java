/*
 * A list of User objects that adds nothing to ArrayList.
 */
package org.fenvatro.server.connection;

import java.util.ArrayList;
import org.fenvatro.model.User;

public class UserList extends ArrayList<User> {
}
