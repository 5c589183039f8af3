/*
 * Handles miscellaneous requests under ServerSettings.MISC_URL. It creates universal and plain
 * data records through Utils.putPassthrough and reads a group's news and dynamic images, both
 * returned as NewsList, through the shared NetworkManager.
 */
package org.brasaro.client.serverManager;

import org.fenvatro.data.UData;
import org.fenvatro.data.UniversalData;
import org.fenvatro.server.connection.NewsList;
import org.fenvatro.server.connection.ServerConstants.Attr;
import org.fenvatro.server.connection.ServerConstants.Cmd;
import org.brasaro.client.IMiscManager;
import org.brasaro.client.ServerSettings;
import org.brasaro.client.Utils;

public class MiscManager implements IMiscManager{

	@Override
	public synchronized UniversalData createUniversalData(UniversalData uniData) {
		return Utils.putPassthrough(UniversalData.class, uniData, ServerSettings.MISC_URL+"/"+Cmd.CREATE_UNIVERSALDATA);
	}

	@Override
	public synchronized UData createData(UData data) {
		return Utils.putPassthrough(UData.class, data, ServerSettings.MISC_URL+"/"+Cmd.CREATE_DATA);
	}

	@Override
	public NewsList getNews(int groupID, int amount) {
		// The amount parameter name is written literally as "amount" rather than taken from an
		// Attr constant.
		return NetworkManager.getInstance().httpGET(ServerSettings.MISC_URL+"/"+Cmd.GET_NEWS+"?"+Attr.GROUPID+"="+groupID+"&amount="+amount, NewsList.class, NetworkManager.ACCEPT_JSON);
	}

	@Override
	public NewsList getDynamicImages(int groupID) {
		return NetworkManager.getInstance().httpGET(ServerSettings.MISC_URL+"/"+Cmd.GET_DYNAMIC_IMAGES+"?"+Attr.GROUPID+"="+groupID, NewsList.class,NetworkManager.ACCEPT_JSON);
	}
	
}
