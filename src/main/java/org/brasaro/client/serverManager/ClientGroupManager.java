/*
 * Gives the client access to user groups under ServerSettings.GROUP_URL. Groups are created
 * through Utils.putPassthrough and read with GETs through the shared NetworkManager. Members are
 * added with a PUT that carries both ids in the path. The string parameters of the type lookup are
 * URL-encoded with ClientUserManager.encodeParam.
 */
package org.brasaro.client.serverManager;

import org.codehaus.jackson.map.ObjectMapper;
import org.fenvatro.model.UGroup;
import org.fenvatro.model.User;
import org.fenvatro.server.connection.GroupList;
import org.fenvatro.server.connection.NewBoolean;
import org.fenvatro.server.connection.ServerConstants.Attr;
import org.fenvatro.server.connection.ServerConstants.Cmd;
import org.brasaro.client.IClientGroupManager;
import org.brasaro.client.ServerSettings;
import org.brasaro.client.Utils;

public class ClientGroupManager implements IClientGroupManager {

	private ObjectMapper objMapper = new ObjectMapper();

	public UGroup createGroup(UGroup grp) {
		return Utils.putPassthrough(UGroup.class, grp, ServerSettings.GROUP_URL+"/"+Cmd.CREATE);
	}


	
	
	public GroupList getAllGroups(){
		return NetworkManager.getInstance().httpGET(ServerSettings.GROUP_URL,GroupList.class,NetworkManager.ACCEPT_JSON);
	}

	public void addUserToGroup(UGroup grp, User user) {
			// The ids are read right after this check, so a null group or user is rejected here
			// with a message showing both values.
			if(grp == null || user == null){
				throw new RuntimeException("Tried to add user to group with User:"+user+" grp:"+grp);
			}
		NetworkManager.getInstance().httpPUT(ServerSettings.GROUP_URL + "/" +Cmd.ADD_USER_TO_GROUP+"/"+Attr.GROUPID+"/"+grp.getId()+"/"+Attr.USERID+"/"+user.getId(), "",NetworkManager.ACCEPT_JSON);
		}
	
	
	public UGroup getGroupByType(String type, String typeValue) {
		// Uses the httpGET overload without an accept argument. A null type or value is sent as
		// the text "null".
		return NetworkManager.getInstance().httpGET(ServerSettings.GROUP_URL+"/"+Cmd.GET_GROUP_BY_TYPE
				+"?"+Attr.TYPE+"="+ClientUserManager.encodeParam(type)
				+"&"+Attr.TYPEVALUE+"="+ClientUserManager.encodeParam(typeValue), UGroup.class);
	}
	
	@Override
	public NewBoolean userExist(UGroup grp, User user) {
		// Both grp and user must be non-null, since their ids go straight into the query. The
		// answer comes back wrapped in NewBoolean.
		return NetworkManager.getInstance().httpGET(ServerSettings.GROUP_URL+"/"+Cmd.USER_EXISTS+"?"+Attr.GROUPID+"="+grp.getId()+"&"+Attr.USERID+"="+user.getId(), NewBoolean.class);
	}
}
