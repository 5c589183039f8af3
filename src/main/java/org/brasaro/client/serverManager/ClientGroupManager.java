package org.brasaro.client.serverManager;

import org.codehaus.jackson.map.ObjectMapper;
import org.fenvatro.model.UGroup;
import org.fenvatro.model.User;
import org.fenvatro.server.connection.GroupList;
import org.fenvatro.server.connection.NewBoolean;
import org.brasaro.client.IClientGroupManager;
import org.brasaro.client.ServerSettings;
import org.brasaro.client.Utils;

public class ClientGroupManager implements IClientGroupManager {

	private ObjectMapper objMapper = new ObjectMapper();

	public UGroup createGroup(UGroup grp) {
		return Utils.putPassthrough(UGroup.class, grp, ServerSettings.GROUP_URL+"/"+"create");
	}


	
	
	public GroupList getAllGroups(){
		return NetworkManager.getInstance().httpGET(ServerSettings.GROUP_URL,GroupList.class,"application/json");
	}

	public void addUserToGroup(UGroup grp, User user) {
			if(grp == null || user == null){
				throw new RuntimeException("Tried to add user to group with User:"+user+" grp:"+grp);
			}
		NetworkManager.getInstance().httpPUT(ServerSettings.GROUP_URL + "/" +"addusertogroup"+"/"+"groupId"+"/"+grp.getId()+"/"+"userid"+"/"+user.getId(), "","application/json");
		}
	
	
	public UGroup getGroupByType(String type, String typeValue) {
		UGroup group = NetworkManager.getInstance().httpGET(ServerSettings.GROUP_URL+"/"+"getgroupbytype"
				+"?"+"type"+"="+ClientUserManager.encodeParam(type)
				+"&"+"typevalue"+"="+ClientUserManager.encodeParam(typeValue), UGroup.class);
		return group;
	}
	
	@Override
	public NewBoolean userExist(UGroup grp, User user) {
		return (NewBoolean) NetworkManager.getInstance().httpGET(ServerSettings.GROUP_URL+"/"+"userexists"+"?"+"groupId"+"="+grp.getId()+"&"+"userid"+"="+user.getId(), NewBoolean.class);
	}
}
